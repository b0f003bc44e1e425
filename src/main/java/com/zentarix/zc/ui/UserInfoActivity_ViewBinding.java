/*
 * Connects UserInfoActivity to its layout: each annotated field gets its view, and each clickable
 * view gets a listener that calls the matching activity method. The single-argument constructor
 * looks views up in the window's decor view, so setContentView must have run first.
 * findRequiredView fails when an id is absent from the layout. The private view fields keep every
 * view that got a listener so unbind can detach it. unbind clears the activity fields and the
 * listeners and may run only once; a second call throws because target is already null.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private UserInfoActivity target;

  /**
   * Each of these fields holds one view that got a click listener, kept only so unbind can remove
   * that listener later.
   */
  private View view2131689792;

  private View view2131689794;

  private View view2131689797;

  private View view2131689796;

  private View view2131689618;

  private View view2131689801;

  private View view2131689692;

  private View view2131689802;

  private View view2131689804;

  private View view2131689805;

  private View view2131689704;

  private View view2131689803;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the decor view as the search root, which covers all content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // iv_head is both a bound field and a click target, so it is found once, cast to
    // CircleImageView and then given its listener. castView fails if the layout's view has another
    // type.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'mIvHead' and method 'clickHead'");
    target.mIvHead = Utils.castView(view, R.id.iv_head, "field 'mIvHead'", CircleImageView.class);
    view2131689792 = view;
    // The debouncing listener drops a repeat tap that arrives before the previous click has been
    // handled, so a quick double tap opens only one action sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHead();
      }
    });
    target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
    target.mTvTotalRiding = Utils.findRequiredViewAsType(source, R.id.tv_total_riding, "field 'mTvTotalRiding'", TextView.class);
    target.mTvSavingCarbon = Utils.findRequiredViewAsType(source, R.id.tv_saving_carbon, "field 'mTvSavingCarbon'", TextView.class);
    target.mTvSavingFare = Utils.findRequiredViewAsType(source, R.id.tv_saving_fare, "field 'mTvSavingFare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_integral, "field 'mTvIntegral' and method 'clickPoint'");
    target.mTvIntegral = Utils.castView(view, R.id.tv_integral, "field 'mTvIntegral'", TextView.class);
    view2131689794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPoint();
      }
    });
    // tv_member and tv_buy_member each get their own listener, and both call clickBuyMember.
    view = Utils.findRequiredView(source, R.id.tv_member, "field 'mTvMember' and method 'clickBuyMember'");
    target.mTvMember = Utils.castView(view, R.id.tv_member, "field 'mTvMember'", TextView.class);
    view2131689797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBuyMember();
      }
    });
    target.mTvNotMember = Utils.findRequiredViewAsType(source, R.id.tv_not_member, "field 'mTvNotMember'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_member, "field 'mTvBuyMember' and method 'clickBuyMember'");
    target.mTvBuyMember = Utils.castView(view, R.id.tv_buy_member, "field 'mTvBuyMember'", TextView.class);
    view2131689796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBuyMember();
      }
    });
    // From here on the views are click targets only and have no activity field, so only the
    // listener and the saved view are kept.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    view2131689618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stroke, "method 'clicStroke'");
    view2131689801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicStroke();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wallet, "method 'clicWallet'");
    view2131689692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicWallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_news, "method 'clickMessage'");
    view2131689802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "method 'clickInvite'");
    view2131689804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'clickSetting'");
    view2131689805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'clicService'");
    view2131689704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicService();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coupon, "method 'clickCoupon'");
    view2131689803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCoupon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mTvTel = null;
    target.mTvTotalRiding = null;
    target.mTvSavingCarbon = null;
    target.mTvSavingFare = null;
    target.mTvIntegral = null;
    target.mTvMember = null;
    target.mTvNotMember = null;
    target.mTvBuyMember = null;

    // Removing each listener drops the view's reference to the activity, which the anonymous
    // listener held.
    view2131689792.setOnClickListener(null);
    view2131689792 = null;
    view2131689794.setOnClickListener(null);
    view2131689794 = null;
    view2131689797.setOnClickListener(null);
    view2131689797 = null;
    view2131689796.setOnClickListener(null);
    view2131689796 = null;
    view2131689618.setOnClickListener(null);
    view2131689618 = null;
    view2131689801.setOnClickListener(null);
    view2131689801 = null;
    view2131689692.setOnClickListener(null);
    view2131689692 = null;
    view2131689802.setOnClickListener(null);
    view2131689802 = null;
    view2131689804.setOnClickListener(null);
    view2131689804 = null;
    view2131689805.setOnClickListener(null);
    view2131689805 = null;
    view2131689704.setOnClickListener(null);
    view2131689704 = null;
    view2131689803.setOnClickListener(null);
    view2131689803 = null;
  }
}
