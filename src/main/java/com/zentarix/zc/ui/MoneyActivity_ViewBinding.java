/*
 * Binds MoneyActivity's two pay check boxes (mCbMoneyWx, mCbMoneyAli), its amount text and its
 * amount list. Taps on the two check boxes, the commit button and the back view are connected to
 * activity methods. Each check box is both a field and a click target, so it is looked up once and
 * then cast. The four stored views are kept only for unbind, which detaches their listeners and
 * nulls the activity's fields; a second unbind throws.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

/**
 * Binds MoneyActivity's pay choices, amount list and click handlers.
 */
public class MoneyActivity_ViewBinding implements Unbinder {
  private MoneyActivity target;

  private View view2131689676;
  private View view2131689677;
  private View view2131689634;
  private View view2131689618;

  @UiThread
  public MoneyActivity_ViewBinding(MoneyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyActivity_ViewBinding(final MoneyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cb_money_wx, "field 'mCbMoneyWx' and method 'clickWeixinPay'");
    // castView throws if the cb_money_wx view is not a CheckBox. The click handler is set on the
    // same view, so the box's own check toggle and the clickWeixinPay call both come from one tap.
    target.mCbMoneyWx = Utils.castView(view, R.id.cb_money_wx, "field 'mCbMoneyWx'", CheckBox.class);
    view2131689676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeixinPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_money_ali, "field 'mCbMoneyAli' and method 'clickAliPay'");
    target.mCbMoneyAli = Utils.castView(view, R.id.cb_money_ali, "field 'mCbMoneyAli'", CheckBox.class);
    view2131689677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAliPay();
      }
    });
    // The amount text and list are plain fields with no listeners, so unbind only nulls them.
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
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
    MoneyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbMoneyWx = null;
    target.mCbMoneyAli = null;
    target.mTvMoney = null;
    target.mRecyclerView = null;

    // Listeners are removed in the same order they were set; that order does not matter. Each view
    // field must be non-null here, which holds only if the constructor finished.
    view2131689676.setOnClickListener(null);
    view2131689676 = null;
    view2131689677.setOnClickListener(null);
    view2131689677 = null;
    view2131689634.setOnClickListener(null);
    view2131689634 = null;
    view2131689618.setOnClickListener(null);
    view2131689618 = null;
  }
}
