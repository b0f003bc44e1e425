/*
 * Connects RealOtherActivity's @BindView fields and @OnClick methods to the views of its layout,
 * and undoes that in unbind. The one-argument constructor binds against the window's decor view,
 * so it must run after setContentView has inflated the layout. Each lookup fails with an exception
 * naming the field or method if the id is missing or has the wrong type. Views that have click
 * handlers are kept in fields so unbind can detach their listeners. unbind may be called once; a
 * second call throws.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class RealOtherActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null and uses that null as its already-unbound
   * marker.
   */
  private RealOtherActivity target;

  private View view2131689731;
  private View view2131689732;
  private View view2131689636;
  private View view2131689618;
  private View view2131689736;
  private View view2131689737;
  private View view2131689634;

  @UiThread
  public RealOtherActivity_ViewBinding(RealOtherActivity target) {
    // Uses the decor view as the root so any id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealOtherActivity_ViewBinding(final RealOtherActivity target, View source) {
    this.target = target;

    View view;
    // Views that are only read, never clicked, are looked up and cast in a single step.
    target.mEtRealNameStu = Utils.findRequiredViewAsType(source, R.id.et_real_name_stu, "field 'mEtRealNameStu'", EditText.class);
    target.mEtRealCertStu = Utils.findRequiredViewAsType(source, R.id.et_real_cert_stu, "field 'mEtRealCertStu'", EditText.class);
    target.mEtSchoolStu = Utils.findRequiredViewAsType(source, R.id.et_school_stu, "field 'mEtSchoolStu'", EditText.class);
    target.mEtNumberStu = Utils.findRequiredViewAsType(source, R.id.et_number_stu, "field 'mEtNumberStu'", EditText.class);
    // A view that is both a field and a click target is found once, cast for the field and stored
    // for unbind; the description names both so a missing view is reported against each.
    view = Utils.findRequiredView(source, R.id.tv_add_stu_photo, "field 'mTvAddStuPhoto' and method 'addPhoto'");
    target.mTvAddStuPhoto = Utils.castView(view, R.id.tv_add_stu_photo, "field 'mTvAddStuPhoto'", TextView.class);
    view2131689731 = view;
    // The listener is debounced, so a rapid double tap on the photo prompt does not open two
    // pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addPhoto();
      }
    });
    // Tapping the preview calls lookPhoto, which reopens the picker.
    view = Utils.findRequiredView(source, R.id.iv_stu_photo, "field 'mIvStuPhoto' and method 'lookPhoto'");
    target.mIvStuPhoto = Utils.castView(view, R.id.iv_stu_photo, "field 'mIvStuPhoto'", ImageView.class);
    view2131689732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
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
      public void doClick(View clickedView) {
        target.tel();
      }
    });
    // Views bound only for clicks get no activity field; the stored reference is the only way
    // unbind can reach them.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    view2131689618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_re_real_name, "method 'reRealName'");
    view2131689736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.reRealName();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_deposit, "method 'payDeposit'");
    view2131689737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.payDeposit();
      }
    });
    // Submit button; commit validates every input before any network call.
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
    RealOtherActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field references stops the activity from holding views after unbinding.
    target.mEtRealNameStu = null;
    target.mEtRealCertStu = null;
    target.mEtSchoolStu = null;
    target.mEtNumberStu = null;
    target.mTvAddStuPhoto = null;
    target.mIvStuPhoto = null;
    target.mLayoutStuSuccess = null;
    target.mLayoutStuFailure = null;
    target.mTvTel = null;

    // Removing each stored view's listener breaks the link from those views back to the activity.
    view2131689731.setOnClickListener(null);
    view2131689731 = null;
    view2131689732.setOnClickListener(null);
    view2131689732 = null;
    view2131689636.setOnClickListener(null);
    view2131689636 = null;
    view2131689618.setOnClickListener(null);
    view2131689618 = null;
    view2131689736.setOnClickListener(null);
    view2131689736 = null;
    view2131689737.setOnClickListener(null);
    view2131689737 = null;
    view2131689634.setOnClickListener(null);
    view2131689634 = null;
  }
}
