/*
 * Connects RealNameActivity's annotated fields and click methods to views found under a root view.
 * The constructor looks up each id, casts the view into its target field, and for clickable views
 * keeps the View in a field and installs a DebouncingOnClickListener that calls the matching
 * activity method. unbind reverses this: it nulls every bound field, detaches each listener and
 * drops the kept views. A second unbind throws.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class RealNameActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; set by the constructor and set to null by unbind, where null also
     * marks that unbinding has already happened.
     */
    private RealNameActivity target;

    /**
     * These fields hold every view that got a listener, so unbind can detach them. For iv_back,
     * tv_re_real_name, tv_pay_deposit and btn_commit, they are the only references, since the
     * activity has no field for those views.
     */
    private View view2131689721;
    private View view2131689720;
    private View view2131689731;
    private View view2131689732;
    private View view2131689636;
    private View view2131689706;
    private View view2131689707;
    private View view2131689736;
    private View view2131689737;
    private View view2131689634;

    @UiThread
    public RealNameActivity_ViewBinding(RealNameActivity target) {
        // Searches the window's decor view, so the content view must already be set; a missing id
        // makes findRequiredView throw with the description string.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
        this.target = target;

        View view;
        // The string describes the field and method for the error message if the id is absent;
        // castView then checks that the view is a TextView before assigning it.
        view = Utils.findRequiredView(source, R.id.tv_select_zhima, "field 'mTvSelectZhima' and method 'zhima'");
        target.mTvSelectZhima = Utils.castView(view, R.id.tv_select_zhima, "field 'mTvSelectZhima'", TextView.class);
        view2131689721 = view;
        // The debouncing listener ignores clicks that arrive while an earlier click is still being
        // debounced, so a rapid double tap calls zhima once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.zhima();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_stu, "field 'mTvSelectStu' and method 'stu'");
        target.mTvSelectStu = Utils.castView(view, R.id.tv_select_stu, "field 'mTvSelectStu'", TextView.class);
        view2131689720 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.stu();
            }
        });
        // Views with no click method are looked up and cast in one call and are not kept in the
        // fields above.
        target.mLayoutZhima = Utils.findRequiredViewAsType(source, R.id.layout_zhima, "field 'mLayoutZhima'", LinearLayout.class);
        target.mLayoutStu = Utils.findRequiredViewAsType(source, R.id.layout_stu, "field 'mLayoutStu'", ScrollView.class);
        target.mEtRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'mEtRealName'", EditText.class);
        target.mEtRealCert = Utils.findRequiredViewAsType(source, R.id.et_real_cert, "field 'mEtRealCert'", EditText.class);
        target.mEtRealNameStu = Utils.findRequiredViewAsType(source, R.id.et_real_name_stu, "field 'mEtRealNameStu'", EditText.class);
        target.mEtRealCertStu = Utils.findRequiredViewAsType(source, R.id.et_real_cert_stu, "field 'mEtRealCertStu'", EditText.class);
        target.mEtSchoolStu = Utils.findRequiredViewAsType(source, R.id.et_school_stu, "field 'mEtSchoolStu'", EditText.class);
        target.mEtNumberStu = Utils.findRequiredViewAsType(source, R.id.et_number_stu, "field 'mEtNumberStu'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_add_stu_photo, "field 'mTvAddStuPhoto' and method 'addPhoto'");
        target.mTvAddStuPhoto = Utils.castView(view, R.id.tv_add_stu_photo, "field 'mTvAddStuPhoto'", TextView.class);
        view2131689731 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addPhoto();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_stu_photo, "field 'mIvStuPhoto' and method 'lookPhoto'");
        target.mIvStuPhoto = Utils.castView(view, R.id.iv_stu_photo, "field 'mIvStuPhoto'", ImageView.class);
        view2131689732 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lookPhoto();
            }
        });
        target.mLayoutStuSuccess = Utils.findRequiredViewAsType(source, R.id.layout_stu_success, "field 'mLayoutStuSuccess'", LinearLayout.class);
        target.mLayoutStuFailure = Utils.findRequiredViewAsType(source, R.id.layout_stu_failure, "field 'mLayoutStuFailure'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_tel, "field 'mTvTel' and method 'tel'");
        target.mTvTel = Utils.castView(view, R.id.tv_tel, "field 'mTvTel'", TextView.class);
        view2131689636 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tel();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_real_other, "field 'mTvRealOther' and method 'clickRealOther'");
        target.mTvRealOther = Utils.castView(view, R.id.tv_real_other, "field 'mTvRealOther'", TextView.class);
        view2131689706 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRealOther();
            }
        });
        // The back icon is bound only for its click and gets no activity field.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickCancel'");
        view2131689707 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_re_real_name, "method 'reRealName'");
        view2131689736 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reRealName();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay_deposit, "method 'payDeposit'");
        view2131689737 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.payDeposit();
            }
        });
        // Debouncing matters most here: a quick double tap on commit starts one validation and one
        // network chain rather than two.
        view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
        view2131689634 = view;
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
        // The target is copied to a local variable and the field nulled before clearing, so a
        // repeated unbind sees null and throws instead of clearing twice.
        RealNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the views once bindings are
        // released.
        target.mTvSelectZhima = null;
        target.mTvSelectStu = null;
        target.mLayoutZhima = null;
        target.mLayoutStu = null;
        target.mEtRealName = null;
        target.mEtRealCert = null;
        target.mEtRealNameStu = null;
        target.mEtRealCertStu = null;
        target.mEtSchoolStu = null;
        target.mEtNumberStu = null;
        target.mTvAddStuPhoto = null;
        target.mIvStuPhoto = null;
        target.mLayoutStuSuccess = null;
        target.mLayoutStuFailure = null;
        target.mTvTel = null;
        target.mTvRealOther = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // call back into the activity.
        view2131689721.setOnClickListener(null);
        view2131689721 = null;
        view2131689720.setOnClickListener(null);
        view2131689720 = null;
        view2131689731.setOnClickListener(null);
        view2131689731 = null;
        view2131689732.setOnClickListener(null);
        view2131689732 = null;
        view2131689636.setOnClickListener(null);
        view2131689636 = null;
        view2131689706.setOnClickListener(null);
        view2131689706 = null;
        view2131689707.setOnClickListener(null);
        view2131689707 = null;
        view2131689736.setOnClickListener(null);
        view2131689736 = null;
        view2131689737.setOnClickListener(null);
        view2131689737 = null;
        view2131689634.setOnClickListener(null);
        view2131689634 = null;
    }
}
