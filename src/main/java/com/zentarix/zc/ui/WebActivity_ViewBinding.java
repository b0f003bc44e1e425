/*
 * Binds WebActivity to its layout: the WebView goes into mWebView, and a click on tv_back calls
 * clickBack. That view is kept in view2131689618 so unbind can remove its listener. unbind clears
 * the field and the listener, and it throws if the bindings were already cleared.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View view2131689618;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // Lookups start from the decor view, which holds the content set by setContentView, so this
    // constructor only works once the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    view2131689618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // clickBack leads to onBackPressed, so this click also sets RESULT_OK before the activity
        // closes.
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    view2131689618.setOnClickListener(null);
    view2131689618 = null;
  }
}
