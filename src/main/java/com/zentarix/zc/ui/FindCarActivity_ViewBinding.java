/*
 * Connects FindCarActivity to its map view, its end text and five clickable views: location, back,
 * commit, sound-car and service. Each clickable view is routed to the matching activity method
 * through a debouncing listener. The map view is only bound here; this class makes no lifecycle
 * calls on it. unbind clears the two fields, removes all five listeners, and throws if the
 * bindings were already cleared.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zentarix.zc.R;

/**
 * Binds FindCarActivity's map, end text and five click handlers.
 */
public class FindCarActivity_ViewBinding implements Unbinder {
  private FindCarActivity target;

  private View btnLocationView;
  private View tvBackView;
  private View btnCommitView;
  private View tvSoundCarView;
  private View tvServiceView;

  @UiThread
  public FindCarActivity_ViewBinding(FindCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindCarActivity_ViewBinding(final FindCarActivity target, View source) {
    this.target = target;

    View view;
    // MapView comes from the AMap SDK. findRequiredViewAsType throws if the map id is missing or
    // the view has another type, naming mMapView in the message.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mTvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mTvEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_location, "method 'clickLocation'");
    btnLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocation();
      }
    });
    // Each lookup is independent; the local view variable is only a temporary that is reused for
    // every clickable view.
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
    view = Utils.findRequiredView(source, R.id.tv_sound_car, "method 'clickSoundCar'");
    tvSoundCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSoundCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'clickService'");
    tvServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickService();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets the method null the field right away, so a later
    // second call sees null and throws.
    FindCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the map field drops the activity's reference to it; the binding does not destroy the
    // map.
    target.mMapView = null;
    target.mTvEnd = null;

    btnLocationView.setOnClickListener(null);
    btnLocationView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    tvSoundCarView.setOnClickListener(null);
    tvSoundCarView = null;
    tvServiceView.setOnClickListener(null);
    tvServiceView = null;
  }
}
