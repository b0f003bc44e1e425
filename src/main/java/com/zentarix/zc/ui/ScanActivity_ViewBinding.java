/*
 * Connects ScanActivity's annotated fields and click methods to the views of its layout. The
 * constructor fills seven activity fields and attaches debouncing listeners to seven clickable
 * views, each of which is held in a private field. Both light buttons are a field and a click
 * target at once, so each is found once and then cast. clickLight and clickBack are each reached
 * from two different views. unbind clears the seven fields and the seven listeners, and throws if
 * it is called again.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.zentarix.zc.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  private View view2131689763;

  private View view2131689759;

  private View view2131689669;

  private View view2131689755;

  private View view2131689762;

  private View view2131689758;

  private View view2131689634;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target) {
    // Searches from the decor view, which covers every view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    target.mRlScan = Utils.findRequiredViewAsType(source, R.id.rl_scan, "field 'mRlScan'", RelativeLayout.class);
    target.mRlInput = Utils.findRequiredViewAsType(source, R.id.rl_input, "field 'mRlInput'", RelativeLayout.class);
    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mQRCodeView'", ZXingView.class);
    // One lookup serves both the field and the click. castView checks that the found view is a
    // TextView and throws, naming mTvLight, if it is not.
    view = Utils.findRequiredView(source, R.id.tv_light, "field 'mTvLight' and method 'clickLight'");
    target.mTvLight = Utils.castView(view, R.id.tv_light, "field 'mTvLight'", TextView.class);
    // Kept only so unbind can detach this listener.
    view2131689763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLight();
      }
    });
    // This second light button calls the same clickLight as tv_light, so either button flips the
    // one isLisht state.
    view = Utils.findRequiredView(source, R.id.tv_input_light, "field 'mTvInputLight' and method 'clickLight'");
    target.mTvInputLight = Utils.castView(view, R.id.tv_input_light, "field 'mTvInputLight'", TextView.class);
    view2131689759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLight();
      }
    });
    target.mEtInputCode = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'mEtInputCode'", EditText.class);
    target.mTvScanMessage = Utils.findRequiredViewAsType(source, R.id.tv_scan_message, "field 'mTvScanMessage'", TextView.class);
    // iv_close and iv_green_close both lead to clickBack and so to onBackPressed.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickBack'");
    view2131689669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_green_close, "method 'clickBack'");
    view2131689755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_input, "method 'clickInput'");
    view2131689762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_code, "method 'clickCode'");
    view2131689758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCode();
      }
    });
    // commit reads the typed code. The debouncing listener filters rapid repeated taps on the
    // button.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    view2131689634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanActivity target = this.target;
    // this.target is cleared before the fields are, so any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlScan = null;
    target.mRlInput = null;
    target.mQRCodeView = null;
    target.mTvLight = null;
    target.mTvInputLight = null;
    target.mEtInputCode = null;
    target.mTvScanMessage = null;

    // Listeners are removed from the kept views because each anonymous listener holds the
    // activity.
    view2131689763.setOnClickListener(null);
    view2131689763 = null;
    view2131689759.setOnClickListener(null);
    view2131689759 = null;
    view2131689669.setOnClickListener(null);
    view2131689669 = null;
    view2131689755.setOnClickListener(null);
    view2131689755 = null;
    view2131689762.setOnClickListener(null);
    view2131689762 = null;
    view2131689758.setOnClickListener(null);
    view2131689758 = null;
    view2131689634.setOnClickListener(null);
    view2131689634 = null;
  }
}
