/*
 * Binds UseCarActivity's seven TextView fields from a root view and attaches debouncing click
 * listeners that call six of its handler methods. tv_ble_status and tv_use_car are both fields and
 * click targets, so each is found once with findRequiredView and then cast, giving the field and
 * the listener the same View. Every clickable view is kept in its own field so unbind can detach
 * its listener, and unbind also nulls the activity's fields.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class UseCarActivity_ViewBinding implements Unbinder {
  private UseCarActivity target;

  private View tvBleStatusView;

  private View tvUseCarView;

  private View ivUserInfoView;

  private View btnReturnCarView;

  private View tvMapCarView;

  private View tvSoundCarView;

  @UiThread
  public UseCarActivity_ViewBinding(UseCarActivity target) {
    // The one-argument form uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseCarActivity_ViewBinding(final UseCarActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_ble_status, "field 'mTvBleStatus' and method 'clickBleStatus'");
    // castView fails, naming mTvBleStatus, if the view found is not a TextView.
    target.mTvBleStatus = Utils.castView(view, R.id.tv_ble_status, "field 'mTvBleStatus'", TextView.class);
    tvBleStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickBleStatus();
      }
    });
    // Field-only views get no listener, so no View reference is kept for them here.
    target.mTvUseCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'mTvUseCarName'", TextView.class);
    target.mTvUseCarId = Utils.findRequiredViewAsType(source, R.id.tv_use_car_id, "field 'mTvUseCarId'", TextView.class);
    target.mTvCanUseMileage = Utils.findRequiredViewAsType(source, R.id.tv_can_use_mileage, "field 'mTvCanUseMileage'", TextView.class);
    target.mTvUseCarTime = Utils.findRequiredViewAsType(source, R.id.tv_use_car_time, "field 'mTvUseCarTime'", TextView.class);
    target.mTvStartStatus = Utils.findRequiredViewAsType(source, R.id.tv_start_staus, "field 'mTvStartStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_use_car, "field 'mTvUseCar' and method 'clickStart'");
    target.mTvUseCar = Utils.castView(view, R.id.tv_use_car, "field 'mTvUseCar'", TextView.class);
    tvUseCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickStart();
      }
    });
    // Views bound only for clicks, like iv_user_info, are not assigned to any activity field.
    view = Utils.findRequiredView(source, R.id.iv_user_info, "method 'clickUserinfo'");
    ivUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickUserinfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_return_car, "method 'clickReturnCar'");
    btnReturnCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickReturnCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_map_car, "method 'clickMapCar'");
    tvMapCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickMapCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sound_car, "method 'clickSoundCar'");
    tvSoundCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSoundCar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, which makes a second
    // unbind throw.
    UseCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no bound views after unbind.
    target.mTvBleStatus = null;
    target.mTvUseCarName = null;
    target.mTvUseCarId = null;
    target.mTvCanUseMileage = null;
    target.mTvUseCarTime = null;
    target.mTvStartStatus = null;
    target.mTvUseCar = null;

    // Clearing each listener drops its reference to the activity before the View field is
    // released.
    tvBleStatusView.setOnClickListener(null);
    tvBleStatusView = null;
    tvUseCarView.setOnClickListener(null);
    tvUseCarView = null;
    ivUserInfoView.setOnClickListener(null);
    ivUserInfoView = null;
    btnReturnCarView.setOnClickListener(null);
    btnReturnCarView = null;
    tvMapCarView.setOnClickListener(null);
    tvMapCarView = null;
    tvSoundCarView.setOnClickListener(null);
    tvSoundCarView = null;
  }
}
