/*
 * Fills a StorkeViewHolder's four TextView fields from one row view and nulls them again on
 * unbind. Each lookup fails if its id is missing or the view is not a TextView, and the error
 * names the field.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class StrokeActivity$StorkeAdapter$StorkeViewHolder_ViewBinding implements Unbinder {
  private StrokeActivity.StorkeAdapter.StorkeViewHolder target;

  @UiThread
  public StrokeActivity$StorkeAdapter$StorkeViewHolder_ViewBinding(StrokeActivity.StorkeAdapter.StorkeViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDtae = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDtae'", TextView.class);
    target.tvByCar = Utils.findRequiredViewAsType(source, R.id.tv_by_car_point, "field 'tvByCar'", TextView.class);
    target.tvReturnCar = Utils.findRequiredViewAsType(source, R.id.tv_return_car_point, "field 'tvReturnCar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, and the null check
    // makes a second unbind throw.
    StrokeActivity.StorkeAdapter.StorkeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDtae = null;
    target.tvByCar = null;
    target.tvReturnCar = null;
  }
}
