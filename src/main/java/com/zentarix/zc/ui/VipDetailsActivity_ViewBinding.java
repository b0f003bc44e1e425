/*
 * Connects VipDetailsActivity to its layout. The constructor looks up each annotated view by id,
 * stores it in the activity's field, and attaches click listeners that forward the back and commit
 * views to clickBack and commit. unbind reverses this by nulling the fields and detaching the
 * listeners, and it may run only once per binding.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class VipDetailsActivity_ViewBinding implements Unbinder {
  private VipDetailsActivity target;

  /**
   * Kept so that unbind can remove the listeners attached in the constructor.
   */
  private View backView;
  private View commitView;

  @UiThread
  public VipDetailsActivity_ViewBinding(VipDetailsActivity target) {
    // This form searches from the window's decor view, so setContentView must already have run or
    // the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipDetailsActivity_ViewBinding(final VipDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.mTvAppTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvAppTitle'", TextView.class);
    target.mLayoutVip = Utils.findRequiredViewAsType(source, R.id.layout_vip, "field 'mLayoutVip'", RelativeLayout.class);
    target.mTvVip01 = Utils.findRequiredViewAsType(source, R.id.tv_vip_01, "field 'mTvVip01'", TextView.class);
    target.mTvVip02 = Utils.findRequiredViewAsType(source, R.id.tv_vip_02, "field 'mTvVip02'", TextView.class);
    target.mTvVip03 = Utils.findRequiredViewAsType(source, R.id.tv_vip_03, "field 'mTvVip03'", TextView.class);
    target.mTvVipMoney = Utils.findRequiredViewAsType(source, R.id.tv_vip_money, "field 'mTvVipMoney'", TextView.class);
    target.mTvVipTip = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip, "field 'mTvVipTip'", TextView.class);
    target.mTvVipTip0 = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip_0, "field 'mTvVipTip0'", TextView.class);
    // The description string names the method only so that the error raised for a missing id says
    // which binding failed.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    backView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous click has been
    // handled, so a quick double tap does not call commit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipDetailsActivity target = this.target;
    // A second unbind throws because target was cleared by the first call; target is nulled before
    // the fields are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAppTitle = null;
    target.mLayoutVip = null;
    target.mTvVip01 = null;
    target.mTvVip02 = null;
    target.mTvVip03 = null;
    target.mTvVipMoney = null;
    target.mTvVipTip = null;
    target.mTvVipTip0 = null;

    // Detaching the listeners stops their anonymous classes from keeping a reference to the
    // activity after unbinding.
    backView.setOnClickListener(null);
    backView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
