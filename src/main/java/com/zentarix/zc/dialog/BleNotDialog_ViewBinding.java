/*
 * Binds a BleNotDialog's commit text view and sends clicks on the close icon and the network-start
 * text to its close and netStart methods. The clicked views are kept in fields so that unbind can
 * remove their listeners. unbind then drops those references along with the dialog's field.
 */
package com.zentarix.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class BleNotDialog_ViewBinding implements Unbinder {
  private BleNotDialog target;

  /**
   * Kept only so that unbind can clear the listener set on this view.
   */
  private View closeView;

  private View netStartView;

  @UiThread
  public BleNotDialog_ViewBinding(BleNotDialog target, View source) {
    this.target = target;

    View view;
    target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'mBtnCommit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    closeView = view;
    // The debouncing listener filters out rapid repeat clicks, so a quick double tap does not call
    // close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_net_start, "method 'netStart'");
    netStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.netStart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BleNotDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCommit = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // released dialog.
    closeView.setOnClickListener(null);
    closeView = null;
    netStartView.setOnClickListener(null);
    netStartView = null;
  }
}
