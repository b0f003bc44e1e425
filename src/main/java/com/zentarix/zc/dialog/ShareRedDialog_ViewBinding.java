/*
 * Wires a ShareRedDialog to its views: the constructor looks up the commit text view and the close
 * icon in the given root, and unbind later drops those references.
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

public class ShareRedDialog_ViewBinding implements Unbinder {
  private ShareRedDialog target;

  private View view2131689669;

  @UiThread
  public ShareRedDialog_ViewBinding(ShareRedDialog target, View source) {
    this.target = target;

    View view;
    // If the id is absent from source, the lookup fails with an error that quotes this
    // description.
    target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'mBtnCommit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
    view2131689669 = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap does not run
    // clickClose twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareRedDialog target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCommit = null;

    view2131689669.setOnClickListener(null);
    view2131689669 = null;
  }
}
