/*
 * Connects CodeCarDialog to its layout. Three text fields are looked up and stored on the dialog,
 * and the tip, cancel and commit buttons call tip(), cancel(View) and commit(View). unbind clears
 * the same fields and listeners, so the dialog and the views stop referring to each other.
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

/**
 * Binds CodeCarDialog's bike texts and its three buttons.
 */
public class CodeCarDialog_ViewBinding implements Unbinder {
  private CodeCarDialog target;

  /**
   * Kept so that unbind can remove each listener; the buttons are not fields of the dialog.
   */
  private View btnTipView;
  private View ivCancelView;
  private View btnCommitView;

  @UiThread
  public CodeCarDialog_ViewBinding(final CodeCarDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException with the field name when the id is absent
    // or of another type.
    target.mTvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'mTvCarName'", TextView.class);
    target.mTvCarId = Utils.findRequiredViewAsType(source, R.id.tv_car_id, "field 'mTvCarId'", TextView.class);
    target.mTvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'mTvMileage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_tip, "method 'tip'");
    btnTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tip();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'cancel'");
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // cancel and commit get the clicked view; tip gets no argument.
        target.cancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeCarDialog target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCarName = null;
    target.mTvCarId = null;
    target.mTvMileage = null;

    btnTipView.setOnClickListener(null);
    btnTipView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
