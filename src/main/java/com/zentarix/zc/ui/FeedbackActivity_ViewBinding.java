/*
 * Binds FeedbackActivity's feedback text box and two image views, and hooks four click handlers:
 * adding an image, tapping the chosen image, going back and committing. Each handler is wrapped in
 * ButterKnife's debouncing listener, so a burst of taps reaches the activity once. The view
 * references are kept in fields only so that unbind, which may run once, can detach every listener
 * and null the activity's fields.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

/**
 * Binds FeedbackActivity's text, image views and click handlers.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * One field per clickable view, used only by unbind.
   */
  private View ivFeedbackAddView;
  private View ivFeedbackImgView;
  private View tvBackView;
  private View btnCommitView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
    // This view serves as both a field and a click target, so it is found once as a plain View and
    // then cast. The cast fails if the layout declares something other than an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_feedback_add, "field 'mIvFeedbackAdd' and method 'clickAddImg'");
    target.mIvFeedbackAdd = Utils.castView(view, R.id.iv_feedback_add, "field 'mIvFeedbackAdd'", ImageView.class);
    ivFeedbackAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_feedback_img, "field 'mIvFeedbackImg' and method 'clickImg'");
    target.mIvFeedbackImg = Utils.castView(view, R.id.iv_feedback_img, "field 'mIvFeedbackImg'", ImageView.class);
    ivFeedbackImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    btnCommitView = view;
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
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtFeedback = null;
    target.mIvFeedbackAdd = null;
    target.mIvFeedbackImg = null;

    // Listeners are removed before the references are dropped, since each one holds the activity
    // and would otherwise outlive unbind.
    ivFeedbackAddView.setOnClickListener(null);
    ivFeedbackAddView = null;
    ivFeedbackImgView.setOnClickListener(null);
    ivFeedbackImgView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
