/*
 * Wires the invite dialog's close image to its clickClose method, and removes that listener again
 * on unbind.
 */
package com.zentarix.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class InviteDialog_ViewBinding implements Unbinder {
  private InviteDialog target;

  /**
   * Kept only so that unbind can detach the listener from this view.
   */
  private View ivInviteClose;

  @UiThread
  public InviteDialog_ViewBinding(final InviteDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_invite_close, "method 'clickClose'");
    ivInviteClose = view;
    // The debouncing listener drops repeat taps that arrive in quick succession, so clickClose
    // does not run twice for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops its hold on target, so the view no longer reaches the dialog.
    ivInviteClose.setOnClickListener(null);
    ivInviteClose = null;
  }
}
