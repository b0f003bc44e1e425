/*
 * Connects RechargeActivity's bound fields and click methods to its layout, and removes them again
 * in unbind. The three text views are fields only. The two payment checkboxes are both fields and
 * click targets. The real-name link, back icon and submit button are click targets only. Every
 * click target is stored so unbind can clear its listener, and unbind throws if it is called a
 * second time.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

/**
 * 交押金页面
 */

public class RechargeActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; it becomes null once unbind has run.
     */
    private RechargeActivity target;

    private View view2131689676;
    private View view2131689677;
    private View view2131689745;
    private View view2131689707;
    private View view2131689634;

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target) {
        // Binds against the window's decor view, which requires setContentView to have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with the quoted description if its id is absent or the view has a
        // different type.
        target.mTvNeedDeposit = Utils.findRequiredViewAsType(source, R.id.tv_need_deposit, "field 'mTvNeedDeposit'", TextView.class);
        target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
        target.mTvDepositHint = Utils.findRequiredViewAsType(source, R.id.tv_deposit_hint, "field 'mTvDepositHint'", TextView.class);
        // Each checkbox's own click calls its matching method, which also updates the other box
        // and mPay.
        view = Utils.findRequiredView(source, R.id.cb_money_wx, "field 'mCbMoneyWx' and method 'clickWeixinPay'");
        target.mCbMoneyWx = Utils.castView(view, R.id.cb_money_wx, "field 'mCbMoneyWx'", CheckBox.class);
        view2131689676 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickWeixinPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_money_ali, "field 'mCbMoneyAli' and method 'clickAliPay'");
        target.mCbMoneyAli = Utils.castView(view, R.id.cb_money_ali, "field 'mCbMoneyAli'", CheckBox.class);
        view2131689677 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickAliPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_real_name, "method 'clickRealName'");
        view2131689745 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickRealName();
            }
        });
        // The back icon calls clickCancel, which only calls onBackPressed.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickCancel'");
        view2131689707 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickCancel();
            }
        });
        // Submit goes to commit, which sends the current mPay to the server.
        view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
        view2131689634 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.commit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeActivity target = this.target;
        // A null target marks a binding that has already been unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvNeedDeposit = null;
        target.mTvAccount = null;
        target.mTvDepositHint = null;
        target.mCbMoneyWx = null;
        target.mCbMoneyAli = null;

        // Clearing the listeners stops these views from calling into the activity after unbinding.
        view2131689676.setOnClickListener(null);
        view2131689676 = null;
        view2131689677.setOnClickListener(null);
        view2131689677 = null;
        view2131689745.setOnClickListener(null);
        view2131689745 = null;
        view2131689707.setOnClickListener(null);
        view2131689707 = null;
        view2131689634.setOnClickListener(null);
        view2131689634 = null;
    }
}
