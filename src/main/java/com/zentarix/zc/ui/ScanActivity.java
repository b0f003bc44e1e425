/*
 * Takes a vehicle code, either scanned or typed, sends it to the server through
 * ApiService.scanCode and shows the reply in a CodeCarDialog. The screen has two modes: scan mode
 * shows mRlScan and runs recognition on the ZXingView, and input mode shows mRlInput with
 * recognition stopped. isInput records the active mode and decides whether recognition restarts in
 * onStart, after a failed request, or when the dialog is clicked. isLisht holds the single
 * flashlight state that both light buttons toggle. The camera opens in onStart and closes in
 * onStop, and onScanQRCodeSuccess feeds decoded text into the same showResult path as the commit
 * button.
 */
package com.zentarix.zc.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.dialog.CodeCarDialog;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.T;

import java.util.Map;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {
  private Context mContext;
  /**
   * True while the flashlight is on. onStart lights it again because the camera is reopened on
   * every start.
   */
  private boolean isLisht;
  /**
   * True in typed-input mode. While it is set, scan restarts are skipped.
   */
  private boolean isInput;

  @BindView(R.id.rl_scan)
  RelativeLayout mRlScan;
  @BindView(R.id.rl_input)
  RelativeLayout mRlInput;
  @BindView(R.id.zxingview)
  ZXingView mQRCodeView;
  @BindView(R.id.tv_light)
  TextView mTvLight;
  @BindView(R.id.tv_input_light)
  TextView mTvInputLight;
  @BindView(R.id.et_input_code)
  EditText mEtInputCode;
  @BindView(R.id.tv_scan_message)
  TextView mTvScanMessage;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_scan);

    mContext = this;
    // Registers this activity to receive decode results in onScanQRCodeSuccess.
    mQRCodeView.setDelegate(this);
    mEtInputCode.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Picks the hint by length. At 0 characters it asks the user to find the vehicle ID on the
        // bike. From 1 to 9 it says IDs are usually 4 to 9 digits. At 10 or more, for example a
        // 12-character entry, it warns that a wrong ID will not open the lock.
        int len = s.length();
        if (len <= 0) {
          mTvScanMessage.setText("请在电动车上找到车辆ID号");
        } else if (len <= 9) {
          mTvScanMessage.setText("车辆ID一般为4~9位的数字");
        } else {
          mTvScanMessage.setText("温馨提示：如果输错车辆ID，将无法打开车锁");
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @OnClick({ R.id.iv_close, R.id.iv_green_close })
  public void clickBack() {
    onBackPressed();
  }

  @OnClick({ R.id.tv_light, R.id.tv_input_light })
  public void clickLight() {
    // Both light buttons receive the same icon, so they stay in step whichever one was tapped.
    if (isLisht) {
      isLisht = false;
      mQRCodeView.closeFlashlight();
      Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_scan_light_no);
      // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are first
      // set to the drawable's minimum size.
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      mTvLight.setCompoundDrawables(null, drawable, null, null);
      mTvInputLight.setCompoundDrawables(null, drawable, null, null);
    } else {
      isLisht = true;
      mQRCodeView.openFlashlight();
      Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_scan_light_yes);
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      mTvLight.setCompoundDrawables(null, drawable, null, null);
      mTvInputLight.setCompoundDrawables(null, drawable, null, null);
    }
  }

  @OnClick({ R.id.tv_click_input })
  public void clickInput() {
    // The input panel uses a light status bar, and clickCode switches back to a dark one for the
    // camera view.
    QMUIStatusBarHelper.setStatusBarLightMode(this);
    isInput = true;
    // Stops decoding while the user types, so a code in front of the camera does not send a second
    // request.
    mQRCodeView.stopSpot();
    mRlScan.setVisibility(View.GONE);
    mRlInput.setVisibility(View.VISIBLE);
  }

  @OnClick({ R.id.tv_click_code })
  public void clickCode() {
    QMUIStatusBarHelper.setStatusBarDarkMode(this);
    isInput = false;
    mQRCodeView.startSpot();
    mRlScan.setVisibility(View.VISIBLE);
    mRlInput.setVisibility(View.GONE);
  }

  @OnClick({ R.id.btn_commit })
  public void commit() {
    // Whitespace is trimmed first, so an entry of only spaces counts as empty and shows a toast
    // instead of calling the server.
    String code = mEtInputCode.getText().toString().trim();
    if (TextUtils.isEmpty(code)) {
      T.showToastShort(mContext, "请输入车辆ID");
    } else {
      showResult(code);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Opened on every start and closed in onStop, so the camera is released while the screen is
    // hidden. Recognition runs again only in scan mode, and a light left on is lit again.
    mQRCodeView.startCamera();
    mQRCodeView.showScanRect();
    if (!isInput) {
      mQRCodeView.startSpot();
    }
    if (isLisht) {
      mQRCodeView.openFlashlight();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Releasing the camera here pairs with startCamera in onStart. The camera is held only while
    // the screen is visible.
    mQRCodeView.stopCamera();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mQRCodeView.onDestroy();
  }

  private void vibrate() {
    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    vibrator.vibrate(200);
  }

  @Override
  public void onScanQRCodeSuccess(String result) {
    vibrate();
    // Decoded text goes to the same server lookup as a typed ID, after a 200 ms vibration.
    showResult(result);
  }

  @Override
  public void onScanQRCodeOpenCameraError() {

  }

  private void showResult(String code) {
    ApiService.scanCode(code, new ApiService.PostHttpCallback() {
      @Override
      public void onSuccess(Object object) {
        // The reply is cast unchecked to a map, which is handed whole to the dialog.
        Map<String, Object> map = (Map<String, Object>) object;
        CodeCarDialog.newInstance().setInfo(map).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Clicking the dialog resumes recognition only in scan mode. In input mode the camera
            // stays idle.
            if (!isInput) {
              mQRCodeView.startSpot();
            }
          }
        }).show(getFragmentManager(), "codecar");
      }

      @Override
      public void onError(String msg) {
        // PostHttpCallback's own error handling runs first, then recognition resumes in scan mode
        // so the user can try another code.
        super.onError(msg);
        if (!isInput) {
          mQRCodeView.startSpot();
        }
      }
    });
  }
}
