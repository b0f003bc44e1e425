/*
 * Binds MainActivity's map screen. The constructor resolves the AMap MapView, card, labels, list,
 * pager and a row of icons from the given root, writes them into the activity's fields, and routes
 * each tap to one activity method through debouncing click listeners. Only views that receive a
 * listener are remembered in this object. Unbind first marks the binding cleared, then nulls the
 * activity's fields and removes each listener so no view keeps the activity reachable. Calling
 * unbind twice throws.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zentarix.zc.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which treats null as proof that the binding was
   * already cleared.
   */
  private MainActivity target;
  /**
   * Each of these thirteen fields holds a view whose click listener unbind must remove; views
   * bound only as activity fields are not kept here.
   */
  private View btnIntoPointView;
  private View ivLocationView;
  private View ivTelView;
  private View ivFaultView;
  private View tvRecentPointView;
  private View tvCarTipView;
  private View ivPostView;
  private View tvShopView;
  private View tvGuideView;
  private View ivGuideView;
  private View ivUserInfoView;
  private View ivVipView;
  private View ivCloseView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each field-only lookup also checks the view's class, so an id that points at a different
    // widget type fails here with the quoted field name in the message.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'mCardView'", FrameLayout.class);
    target.mTvSite = Utils.findRequiredViewAsType(source, R.id.tv_site, "field 'mTvSite'", TextView.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvRedDot = Utils.findRequiredViewAsType(source, R.id.iv_red_dot, "field 'mIvRedDot'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // For views that are both a field and a click target, the untyped lookup comes first so the
    // same view can be cast for the field and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_into_point, "field 'mBtnIntoPoint' and method 'clickIntoPoint'");
    target.mBtnIntoPoint = Utils.castView(view, R.id.btn_into_point, "field 'mBtnIntoPoint'", LinearLayout.class);
    btnIntoPointView = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of taps does not start
    // clickIntoPoint more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIntoPoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'mIvLocation' and method 'location'");
    target.mIvLocation = Utils.castView(view, R.id.iv_location, "field 'mIvLocation'", ImageView.class);
    ivLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.location();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tel, "field 'mIvTel' and method 'clickTel'");
    target.mIvTel = Utils.castView(view, R.id.iv_tel, "field 'mIvTel'", ImageView.class);
    ivTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fault, "field 'mIvFault' and method 'clickFault'");
    target.mIvFault = Utils.castView(view, R.id.iv_fault, "field 'mIvFault'", ImageView.class);
    ivFaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFault();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recent_point, "field 'mTvRecentPoint' and method 'clickRecentPoint'");
    target.mTvRecentPoint = Utils.castView(view, R.id.tv_recent_point, "field 'mTvRecentPoint'", TextView.class);
    tvRecentPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecentPoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_tip, "field 'mTvCarTip' and method 'carTip'");
    target.mTvCarTip = Utils.castView(view, R.id.tv_car_tip, "field 'mTvCarTip'", TextView.class);
    tvCarTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.carTip();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_post, "field 'mIvPost' and method 'clickPost'");
    target.mIvPost = Utils.castView(view, R.id.iv_post, "field 'mIvPost'", ImageView.class);
    ivPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPost();
      }
    });
    // From here on the views get only a listener and no activity field, so unbind clears the
    // listener but has no target field to null for them.
    view = Utils.findRequiredView(source, R.id.tv_shop, "method 'clickShop'");
    tvShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShop();
      }
    });
    // Both the tv_guide text and the iv_guide icon call clickQuide, so the two views act as one
    // control; each still has its own listener and its own field to clear.
    view = Utils.findRequiredView(source, R.id.tv_guide, "method 'clickQuide'");
    tvGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_guide, "method 'clickQuide'");
    ivGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_info, "method 'clickUserinfo'");
    ivUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserinfo();
      }
    });
    // Taps on iv_vip go to clickMessage; any change to this id or method name must keep the
    // pairing in step.
    view = Utils.findRequiredView(source, R.id.iv_vip, "method 'clickMessage'");
    ivVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMessage();
      }
    });
    // Taps on iv_close go to the activity's close method.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws instead of nulling fields on a detached
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means later code in the activity sees null rather than a view
    // from a torn-down layout.
    target.mMapView = null;
    target.mCardView = null;
    target.mTvSite = null;
    target.mTvDistance = null;
    target.mRecyclerView = null;
    target.mIvRedDot = null;
    target.mViewPager = null;
    target.mBtnIntoPoint = null;
    target.mIvLocation = null;
    target.mIvTel = null;
    target.mIvFault = null;
    target.mTvRecentPoint = null;
    target.mTvCarTip = null;
    target.mIvPost = null;

    // Each listener is removed before its reference is dropped; the order among views does not
    // matter because none depends on another.
    btnIntoPointView.setOnClickListener(null);
    btnIntoPointView = null;
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
    ivTelView.setOnClickListener(null);
    ivTelView = null;
    ivFaultView.setOnClickListener(null);
    ivFaultView = null;
    tvRecentPointView.setOnClickListener(null);
    tvRecentPointView = null;
    tvCarTipView.setOnClickListener(null);
    tvCarTipView = null;
    ivPostView.setOnClickListener(null);
    ivPostView = null;
    tvShopView.setOnClickListener(null);
    tvShopView = null;
    tvGuideView.setOnClickListener(null);
    tvGuideView = null;
    ivGuideView.setOnClickListener(null);
    ivGuideView = null;
    ivUserInfoView.setOnClickListener(null);
    ivUserInfoView = null;
    ivVipView.setOnClickListener(null);
    ivVipView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
