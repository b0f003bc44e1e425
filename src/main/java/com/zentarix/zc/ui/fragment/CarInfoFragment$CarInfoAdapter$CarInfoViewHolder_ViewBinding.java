/*
 * Connects one CarInfoViewHolder to its item layout: the constructor finds each required view by
 * id inside the row's root view and stores it in the holder's field, and unbind clears those
 * fields. No click listeners are attached here; CarInfoFragment sets them each time a row is
 * bound.
 */
package com.zentarix.zc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class CarInfoFragment$CarInfoAdapter$CarInfoViewHolder_ViewBinding implements Unbinder {
  private CarInfoFragment.CarInfoAdapter.CarInfoViewHolder target;

  @UiThread
  public CarInfoFragment$CarInfoAdapter$CarInfoViewHolder_ViewBinding(CarInfoFragment.CarInfoAdapter.CarInfoViewHolder target,
      View source) {
    this.target = target;

    // source is the row's own item view, so each lookup stays within this row, and a missing id
    // makes the lookup throw.
    target.tvCarId = Utils.findRequiredViewAsType(source, R.id.tv_car_id, "field 'tvCarId'", TextView.class);
    target.tvElectricity = Utils.findRequiredViewAsType(source, R.id.tv_electricity, "field 'tvElectricity'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.flExpand = Utils.findRequiredViewAsType(source, R.id.fl_expand, "field 'flExpand'", FrameLayout.class);
    target.btnBegin = Utils.findRequiredViewAsType(source, R.id.btn_begin, "field 'btnBegin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarInfoFragment.CarInfoAdapter.CarInfoViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarId = null;
    target.tvElectricity = null;
    target.tvMileage = null;
    target.flExpand = null;
    target.btnBegin = null;
  }
}
