/*
 * Looks up the cancel and commit views under a root view and attaches debouncing click listeners
 * that call the activity's clickCancel and commit. Both views are kept in fields so unbind can
 * detach the listeners later. The one-argument constructor uses the window's decor view as that
 * root.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

/**
 * Binds the cancel and commit views of StartCarActivity to its clickCancel and commit methods;
 * unbind may be called only once.
 */
public class StartCarActivity_ViewBinding implements Unbinder {
  private StartCarActivity target;

  private View tvCancelView;

  private View btnCommitView;

  @UiThread
  public StartCarActivity_ViewBinding(StartCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartCarActivity_ViewBinding(final StartCarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming clickCancel if tv_cancel is not in the
    // layout.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    btnCommitView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Removing the listener drops its hold on the activity, which the anonymous listener class
    // captured as target.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
