/*
 * Binds the three TextViews of one row in the site's car list from the row view, and clears them
 * again on unbind.
 */
package com.zentarix.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class ByCarPointDialog$ByCarPointAdapter$ByCarPointViewHolder_ViewBinding implements Unbinder {
  private ByCarPointDialog.ByCarPointAdapter.ByCarPointViewHolder target;

  @UiThread
  public ByCarPointDialog$ByCarPointAdapter$ByCarPointViewHolder_ViewBinding(ByCarPointDialog.ByCarPointAdapter.ByCarPointViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from source or is not a
    // TextView, so the row layout must hold all three.
    target.tvCarId = Utils.findRequiredViewAsType(source, R.id.tv_car_id, "field 'tvCarId'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ByCarPointDialog.ByCarPointAdapter.ByCarPointViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarId = null;
    target.tvMileage = null;
    target.tvStart = null;
  }
}
