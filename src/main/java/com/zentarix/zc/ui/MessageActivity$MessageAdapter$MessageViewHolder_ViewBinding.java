/*
 * Fills a message row holder's title, content and date text fields from the row's item view.
 * Nothing here is clickable, so unbind only clears those three fields and rejects a second call.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class MessageActivity$MessageAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private MessageActivity.MessageAdapter.MessageViewHolder target;

  /**
   * There is no single-argument form: a view holder has no window, so the caller must pass the
   * inflated item view as the source.
   */
  @UiThread
  public MessageActivity$MessageAdapter$MessageViewHolder_ViewBinding(MessageActivity.MessageAdapter.MessageViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity.MessageAdapter.MessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvDate = null;
  }
}
