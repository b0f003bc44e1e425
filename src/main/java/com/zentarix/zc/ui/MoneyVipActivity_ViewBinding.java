/*
 * Wires MoneyVipActivity's annotated view fields and click handlers to views found under a root
 * view. The constructor looks up and casts five views, then attaches debouncing click listeners to
 * four clickable views, which it keeps. unbind nulls the target's fields, removes those listeners,
 * and throws if it is called a second time.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class MoneyVipActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also uses it to detect a repeated call.
   */
  private MoneyVipActivity target;

  /**
   * These four are stored only so unbind can clear their listeners.
   */
  private View view2131689684;
  private View view2131689687;
  private View view2131689634;
  private View view2131689618;

  @UiThread
  public MoneyVipActivity_ViewBinding(MoneyVipActivity target) {
    // The decor view is the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyVipActivity_ViewBinding(final MoneyVipActivity target, View source) {
    this.target = target;

    View view;
    // Throws if a view is missing or has the wrong type, naming the field in the message.
    target.mIvWeixinPay = Utils.findRequiredViewAsType(source, R.id.iv_weixin_pay, "field 'mIvWeixinPay'", ImageView.class);
    target.mIvSelectWeixin = Utils.findRequiredViewAsType(source, R.id.iv_select_weixin, "field 'mIvSelectWeixin'", ImageView.class);
    target.mIvAliPay = Utils.findRequiredViewAsType(source, R.id.iv_ali_pay, "field 'mIvAliPay'", ImageView.class);
    target.mIvSelectAli = Utils.findRequiredViewAsType(source, R.id.iv_select_ali, "field 'mIvSelectAli'", ImageView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_weixin_pay, "method 'clickWeixinPay'");
    view2131689684 = view;
    // Debouncing collapses rapid repeat taps into a single handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeixinPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_ali_pay, "method 'clickAliPay'");
    view2131689687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAliPay();
      }
    });
    // Keeps a double tap on commit from creating two VIP orders.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    view2131689634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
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
    MoneyVipActivity target = this.target;
    // The second call fails here instead of dereferencing the views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvWeixinPay = null;
    target.mIvSelectWeixin = null;
    target.mIvAliPay = null;
    target.mIvSelectAli = null;
    target.mTvMoney = null;

    // Removing each listener drops its captured reference to target.
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
    view2131689687.setOnClickListener(null);
    view2131689687 = null;
    view2131689634.setOnClickListener(null);
    view2131689634 = null;
    view2131689618.setOnClickListener(null);
    view2131689618 = null;
  }
}
