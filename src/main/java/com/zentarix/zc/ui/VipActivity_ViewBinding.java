/*
 * Connects VipActivity to its layout. The nine plan text views are looked up by id into the
 * activity's fields, and the back button and the three plan rows get listeners that call
 * clickBack, month, season and year. The views that got listeners are kept in private fields only
 * so unbind can detach them. unbind nulls the fields and listeners and can run only once; a second
 * call throws because target is already cleared.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;

  private View view2131689618;

  private View view2131689806;

  private View view2131689812;

  private View view2131689818;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    // Searches from the window's decor view, so setContentView must already have run or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    // The activity reads and writes these views but they have no click handlers, so
    // findRequiredViewAsType finds and casts each one in a single step.
    target.mTvMonth02 = Utils.findRequiredViewAsType(source, R.id.tv_vip_month_02, "field 'mTvMonth02'", TextView.class);
    target.mTvSeason02 = Utils.findRequiredViewAsType(source, R.id.tv_vip_season_02, "field 'mTvSeason02'", TextView.class);
    target.mTvYear02 = Utils.findRequiredViewAsType(source, R.id.tv_vip_year_02, "field 'mTvYear02'", TextView.class);
    target.mTvMonth03 = Utils.findRequiredViewAsType(source, R.id.tv_vip_month_03, "field 'mTvMonth03'", TextView.class);
    target.mTvSeason03 = Utils.findRequiredViewAsType(source, R.id.tv_vip_season_03, "field 'mTvSeason03'", TextView.class);
    target.mTvYear03 = Utils.findRequiredViewAsType(source, R.id.tv_vip_year_03, "field 'mTvYear03'", TextView.class);
    target.mTvMonthMoney = Utils.findRequiredViewAsType(source, R.id.tv_vip_month_money, "field 'mTvMonthMoney'", TextView.class);
    target.mTvSeasonMoney = Utils.findRequiredViewAsType(source, R.id.tv_vip_season_money, "field 'mTvSeasonMoney'", TextView.class);
    target.mTvYearMoney = Utils.findRequiredViewAsType(source, R.id.tv_vip_year_money, "field 'mTvYearMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    view2131689618 = view;
    // The debouncing listener ignores a repeat tap that lands before the previous one is handled,
    // so a quick double tap on a plan row starts VipDetailsActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_vip_month, "method 'month'");
    view2131689806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.month();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_vip_season, "method 'season'");
    view2131689812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.season();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_vip_year, "method 'year'");
    view2131689818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.year();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the null check above catches a second unbind.
    this.target = null;

    target.mTvMonth02 = null;
    target.mTvSeason02 = null;
    target.mTvYear02 = null;
    target.mTvMonth03 = null;
    target.mTvSeason03 = null;
    target.mTvYear03 = null;
    target.mTvMonthMoney = null;
    target.mTvSeasonMoney = null;
    target.mTvYearMoney = null;

    // Detaching the listeners removes each view's reference to the activity, which the anonymous
    // listener held.
    view2131689618.setOnClickListener(null);
    view2131689618 = null;
    view2131689806.setOnClickListener(null);
    view2131689806 = null;
    view2131689812.setOnClickListener(null);
    view2131689812 = null;
    view2131689818.setOnClickListener(null);
    view2131689818 = null;
  }
}
