/*
 * Binds the return-car-point screen's widgets and click handlers. The constructor looks up each
 * required view under source and stores five of them in the activity's fields. It wires four
 * clickable views to the activity's click methods through debouncing listeners and keeps those
 * four views in private fields. unbind undoes this once: it clears the activity's fields and
 * detaches the listeners. Every lookup fails if the view is absent, so the binding must be built
 * after the activity's layout is set.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zentarix.zc.R;

public class ReturnCarPointActivity_ViewBinding implements Unbinder {
  private ReturnCarPointActivity target;

  private View view2131689646;

  private View view2131689671;

  private View view2131689752;

  private View view2131689618;

  @UiThread
  public ReturnCarPointActivity_ViewBinding(ReturnCarPointActivity target) {
    // Uses the window's decor view as the search root, so any view anywhere in the activity's
    // window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnCarPointActivity_ViewBinding(final ReturnCarPointActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class, and names the
    // field in the message. A layout change therefore fails here rather than later through a null
    // field.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mRlCarPointNot = Utils.findRequiredViewAsType(source, R.id.rl_car_point_not, "field 'mRlCarPointNot'", RelativeLayout.class);
    target.mTvSite = Utils.findRequiredViewAsType(source, R.id.tv_site, "field 'mTvSite'", TextView.class);
    target.mTvAgain = Utils.findRequiredViewAsType(source, R.id.tv_again, "field 'mTvAgain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'clickLocation'");
    // The view is kept only so unbind can remove its listener. The local variable view is reused
    // for each clickable view.
    view2131689646 = view;
    // The debouncing listener ignores clicks that follow in quick succession, so a rapid double
    // tap normally reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tel, "method 'clickTel'");
    view2131689671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTel();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'clickFeedback'");
    view2131689752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    view2131689618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnCarPointActivity target = this.target;
    // target is nulled right after this check, so a second unbind call throws here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mViewPager = null;
    target.mRlCarPointNot = null;
    target.mTvSite = null;
    target.mTvAgain = null;

    // Removing the listeners releases the anonymous listeners, which reach the activity through
    // target.
    view2131689646.setOnClickListener(null);
    view2131689646 = null;
    view2131689671.setOnClickListener(null);
    view2131689671 = null;
    view2131689752.setOnClickListener(null);
    view2131689752 = null;
    view2131689618.setOnClickListener(null);
    view2131689618 = null;
  }
}
