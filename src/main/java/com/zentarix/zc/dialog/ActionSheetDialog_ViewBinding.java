/*
 * Finds an ActionSheetDialog's title, cancel and content views in the source view and assigns them
 * to its fields, then clears them again on unbind.
 */
package com.zentarix.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class ActionSheetDialog_ViewBinding implements Unbinder {
  private ActionSheetDialog target;

  @UiThread
  public ActionSheetDialog_ViewBinding(ActionSheetDialog target, View source) {
    this.target = target;

    // Each lookup is required: it fails if source lacks the id or the view found there is not of
    // the given class.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTvTitle'", TextView.class);
    target.mTvCancle = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'mTvCancle'", TextView.class);
    target.mLlayoutContent = Utils.findRequiredViewAsType(source, R.id.lLayout_content, "field 'mLlayoutContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionSheetDialog target = this.target;
    // unbind works once. A second call finds target null and throws, and the nulled fields leave
    // the dialog holding no old views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvCancle = null;
    target.mLlayoutContent = null;
  }
}
