/*
 * Fills a MoneyViewHolder's six view fields from its item view and clears them again on unbind.
 * Every lookup is required and type-checked, so an item layout that is missing one of these ids,
 * or uses another widget class for it, fails at construction. No listeners are attached, so
 * unbinding only needs to null the fields.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class MoneyActivity$MoneyAdapter$MoneyViewHolder_ViewBinding implements Unbinder {
  private MoneyActivity.MoneyAdapter.MoneyViewHolder target;

  /**
   * Takes the inflated row as the search root, since each holder is bound to its own item view.
   */
  @UiThread
  public MoneyActivity$MoneyAdapter$MoneyViewHolder_ViewBinding(MoneyActivity.MoneyAdapter.MoneyViewHolder target,
      View source) {
    this.target = target;

    target.layoutMoneyMain = Utils.findRequiredViewAsType(source, R.id.layout_money_main, "field 'layoutMoneyMain'", RelativeLayout.class);
    target.ivMoneyRec = Utils.findRequiredViewAsType(source, R.id.iv_money_rec, "field 'ivMoneyRec'", ImageView.class);
    target.tvMoney1 = Utils.findRequiredViewAsType(source, R.id.tv_money1, "field 'tvMoney1'", TextView.class);
    target.layoutMoney = Utils.findRequiredViewAsType(source, R.id.layout_money, "field 'layoutMoney'", LinearLayout.class);
    target.tvMoney2 = Utils.findRequiredViewAsType(source, R.id.tv_money2, "field 'tvMoney2'", TextView.class);
    target.tvMoneyGive = Utils.findRequiredViewAsType(source, R.id.tv_money_give, "field 'tvMoneyGive'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyActivity.MoneyAdapter.MoneyViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMoneyMain = null;
    target.ivMoneyRec = null;
    target.tvMoney1 = null;
    target.layoutMoney = null;
    target.tvMoney2 = null;
    target.tvMoneyGive = null;
  }
}
