/*
 * Wires a MainViewHolder row to its five text views: the constructor finds each id under the
 * source view and stores it in the holder, and unbind clears those same fields.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class MainActivity$MainAdapter$MainViewHolder_ViewBinding implements Unbinder {
  private MainActivity.MainAdapter.MainViewHolder target;

  @UiThread
  public MainActivity$MainAdapter$MainViewHolder_ViewBinding(
      MainActivity.MainAdapter.MainViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is absent under source
    // or its view is not a TextView, so the row layout must contain all five ids.
    target.tvCarRec = Utils.findRequiredViewAsType(source, R.id.tv_rec, "field 'tvCarRec'", TextView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.tvCarId = Utils.findRequiredViewAsType(source, R.id.tv_car_id, "field 'tvCarId'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.btnBegin = Utils.findRequiredViewAsType(source, R.id.btn_begin, "field 'btnBegin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity.MainAdapter.MainViewHolder target = this.target;
    // The target reference is nulled before the fields are cleared, so a second unbind finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarRec = null;
    target.tvCarName = null;
    target.tvCarId = null;
    target.tvMileage = null;
    target.btnBegin = null;
  }
}
