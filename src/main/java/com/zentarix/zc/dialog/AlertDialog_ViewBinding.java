/*
 * Looks up the six views that AlertDialog declares with @BindView in the source view and stores
 * them in its fields. unbind nulls those fields and releases the dialog. The constructor is marked
 * to run on the UI thread.
 */
package com.zentarix.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class AlertDialog_ViewBinding implements Unbinder {
  private AlertDialog target;

  @UiThread
  public AlertDialog_ViewBinding(AlertDialog target, View source) {
    this.target = target;

    // Every lookup is required, so a layout missing any of these ids, or with a view of another
    // class, fails here rather than later in setLayout.
    target.lLayout_bg = Utils.findRequiredViewAsType(source, R.id.id_layout_bg, "field 'lLayout_bg'", LinearLayout.class);
    target.btn_neg = Utils.findRequiredViewAsType(source, R.id.id_btn_neg, "field 'btn_neg'", Button.class);
    target.btn_pos = Utils.findRequiredViewAsType(source, R.id.id_btn_pos, "field 'btn_pos'", Button.class);
    target.txt_msg = Utils.findRequiredViewAsType(source, R.id.id_txt_msg, "field 'txt_msg'", TextView.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.id_txt_title, "field 'txt_title'", TextView.class);
    target.img_line = Utils.findRequiredViewAsType(source, R.id.id_img_line, "field 'img_line'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertDialog target = this.target;
    // A second unbind throws IllegalStateException because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lLayout_bg = null;
    target.btn_neg = null;
    target.btn_pos = null;
    target.txt_msg = null;
    target.txt_title = null;
    target.img_line = null;
  }
}
