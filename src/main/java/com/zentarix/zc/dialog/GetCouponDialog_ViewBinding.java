/*
 * Looks up the coupon dialog's commit TextView and title ImageView in its root view and stores
 * them in the dialog's fields; unbind sets them back to null.
 */
package com.zentarix.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class GetCouponDialog_ViewBinding implements Unbinder {
  private GetCouponDialog target;

  @UiThread
  public GetCouponDialog_ViewBinding(GetCouponDialog target, View source) {
    this.target = target;

    // Throws when either id is missing from source or has another view type, so the layout must
    // hold both.
    target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'mBtnCommit'", TextView.class);
    target.mIvTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'mIvTitle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetCouponDialog target = this.target;
    // Unbinding twice throws, since target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCommit = null;
    target.mIvTitle = null;
  }
}
