/*
 * Wires FaultRepairActivity's views to its fields and click handlers, looking each view up by id
 * under a root view and failing fast if a required one is absent. Five views get debounced click
 * listeners that forward to the activity's handlers, and each of those views is kept in a field so
 * unbind can detach its listener. The binding holds the activity until unbind, which clears the
 * activity's view fields and the listeners and may run only once.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class FaultRepairActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its already-unbound marker.
   */
  private FaultRepairActivity target;

  /**
   * Kept only so unbind can remove the listener set on it; the same goes for the four view fields
   * below.
   */
  private View viewIvDescAdd;

  private View viewIvDesc;

  private View viewTvBack;

  private View viewTvTel;

  private View viewBtnCommit;

  @UiThread
  public FaultRepairActivity_ViewBinding(FaultRepairActivity target) {
    // Uses the window's decor view as root, so the layout must already be set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaultRepairActivity_ViewBinding(final FaultRepairActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEtDeviceid = Utils.findRequiredViewAsType(source, R.id.et_deviceid, "field 'mEtDeviceid'", EditText.class);
    target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtFeedback'", EditText.class);
    // Looked up once and used twice: cast into the activity field and given a click listener.
    view = Utils.findRequiredView(source, R.id.iv_desc_add, "field 'mIvFeedbackAdd' and method 'clickAddImg'");
    target.mIvFeedbackAdd = Utils.castView(view, R.id.iv_desc_add, "field 'mIvFeedbackAdd'", ImageView.class);
    viewIvDescAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_desc, "field 'mIvFeedbackImg' and method 'clickImg'");
    target.mIvFeedbackImg = Utils.castView(view, R.id.iv_desc, "field 'mIvFeedbackImg'", ImageView.class);
    viewIvDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImg();
      }
    });
    target.mTvDescCount = Utils.findRequiredViewAsType(source, R.id.tv_desc_count, "field 'mTvDescCount'", TextView.class);
    // The back, phone and commit views are bound for clicks only, so the activity gets no field
    // for them.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tel, "method 'clickTel'");
    viewTvTel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    viewBtnCommit = view;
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
    FaultRepairActivity target = this.target;
    // A second unbind finds null here and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEtDeviceid = null;
    target.mEtFeedback = null;
    target.mIvFeedbackAdd = null;
    target.mIvFeedbackImg = null;
    target.mTvDescCount = null;

    viewIvDescAdd.setOnClickListener(null);
    viewIvDescAdd = null;
    viewIvDesc.setOnClickListener(null);
    viewIvDesc = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewTvTel.setOnClickListener(null);
    viewTvTel = null;
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
  }
}
