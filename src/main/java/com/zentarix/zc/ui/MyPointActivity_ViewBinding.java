/*
 * Binds MyPointActivity's points list and points text, and routes taps on the point description
 * view and the back view to clickPointDesc and clickBack. The constructor taking only the activity
 * uses its decor view, so it belongs after setContentView. unbind may run once; it nulls the two
 * fields and removes both listeners so the views stop referencing the activity.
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

/**
 * Binds MyPointActivity's list, points text and two click handlers.
 */
public class MyPointActivity_ViewBinding implements Unbinder {
  private MyPointActivity target;

  private View pointDescView;
  private View tvBackView;

  @UiThread
  public MyPointActivity_ViewBinding(MyPointActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPointActivity_ViewBinding(final MyPointActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'mTvPoint'", TextView.class);
    // findRequiredView throws if point_desc is missing from the layout, with the method name in
    // the message, rather than leaving clickPointDesc silently unreachable.
    view = Utils.findRequiredView(source, R.id.point_desc, "method 'clickPointDesc'");
    pointDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPointDesc();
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
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPointActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvPoint = null;

    pointDescView.setOnClickListener(null);
    pointDescView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
