/*
 * Binds StrokeActivity to its layout. The list goes into mRecyclerView, the pull-to-refresh
 * container into mSwipeRefreshLayout, and a click on tv_back calls clickBack. The back view is
 * kept in view2131689618 only so unbind can detach its listener. unbind nulls the two activity
 * fields, and a second call throws because target is already null.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

/**
 * Binds StrokeActivity's list, refresh layout and back button.
 */
public class StrokeActivity_ViewBinding implements Unbinder {
  private StrokeActivity target;

  /**
   * Holds the tv_back view so unbind can reach its listener.
   */
  private View view2131689618;

  @UiThread
  public StrokeActivity_ViewBinding(StrokeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StrokeActivity_ViewBinding(final StrokeActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is missing from the layout or the view has a different type, so
    // a layout mismatch shows up here at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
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
    StrokeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    view2131689618.setOnClickListener(null);
    view2131689618 = null;
  }
}
