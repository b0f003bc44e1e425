/*
 * Binds MyWalletActivity's balance text and account log list, and wires the back view, recharge
 * button and refund text to clickBack, clickRecharge and clickRefund through debouncing listeners.
 * Lookups throw at bind time if any id is missing from the layout. unbind, allowed once, nulls the
 * two fields and detaches all three listeners so none of them keeps the activity alive.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  /**
   * Back view reference. This field and the two below are kept only so unbind can clear their
   * listeners.
   */
  private View view2131689618;

  private View btnRecharge;

  private View tvRefund;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    view2131689618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'clickRecharge'");
    btnRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refund, "method 'clickRefund'");
    tvRefund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRefund();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Setting target to null before clearing makes a second unbind fail fast with
    // IllegalStateException instead of a null pointer on the view fields.
    MyWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBalance = null;
    target.mRecyclerView = null;

    view2131689618.setOnClickListener(null);
    view2131689618 = null;
    btnRecharge.setOnClickListener(null);
    btnRecharge = null;
    tvRefund.setOnClickListener(null);
    tvRefund = null;
  }
}
