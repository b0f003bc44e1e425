/*
 * Wires ByCarPointDialog to its layout. The constructor fills the dialog's view fields and routes
 * the close icon to close(). unbind undoes both, so the dialog keeps no views after teardown.
 */
package com.zentarix.zc.dialog;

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
 * Binds ByCarPointDialog's bike list, site texts and close button.
 */
public class ByCarPointDialog_ViewBinding implements Unbinder {
  private ByCarPointDialog target;

  private View ivCloseView;

  @UiThread
  public ByCarPointDialog_ViewBinding(final ByCarPointDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is missing or
    // has another view type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvSite = Utils.findRequiredViewAsType(source, R.id.tv_site, "field 'mTvSite'", TextView.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    ivCloseView = view;
    // The debouncing listener drops a click that arrives before the previous one is handled, so a
    // double tap calls close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ByCarPointDialog target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvSite = null;
    target.mTvDistance = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
