/*
 * Hooks the return dialog's two buttons to clickReturnCar0 and clickReturnCar1, each through a
 * debounced listener, and detaches both on unbind.
 */
package com.zentarix.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class ReturnCarDialog_ViewBinding implements Unbinder {
  private ReturnCarDialog target;

  /**
   * Both button fields are kept only so unbind can remove the listeners set on them.
   */
  private View btnReturnCar0;

  private View btnReturnCar1;

  @UiThread
  public ReturnCarDialog_ViewBinding(final ReturnCarDialog target, View source) {
    this.target = target;

    // One local variable is reused for both lookups. Each lookup throws when its id is absent,
    // naming the method it was meant for.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_return_car0, "method 'clickReturnCar0'");
    btnReturnCar0 = view;
    // Debounced, so quick repeat taps do not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReturnCar0();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_return_car1, "method 'clickReturnCar1'");
    btnReturnCar1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReturnCar1();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnReturnCar0.setOnClickListener(null);
    btnReturnCar0 = null;
    btnReturnCar1.setOnClickListener(null);
    btnReturnCar1 = null;
  }
}
