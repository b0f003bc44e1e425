/*
 * Finds the red dialog's title, money, tip and commit TextViews in its root view and assigns them
 * to the dialog's fields; unbind sets them back to null.
 */
package com.zentarix.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class RedDialog_ViewBinding implements Unbinder {
  private RedDialog target;

  @UiThread
  public RedDialog_ViewBinding(RedDialog target, View source) {
    this.target = target;

    // Each id must exist and be a TextView; otherwise the lookup throws, with the field's name in
    // the message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_red_title, "field 'mTvTitle'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'mBtnCommit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedDialog target = this.target;
    // Throws on a second unbind, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvMoney = null;
    target.mTvTip = null;
    target.mBtnCommit = null;
  }
}
