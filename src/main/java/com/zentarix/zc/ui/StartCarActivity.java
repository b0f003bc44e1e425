/*
 * Ride-start screen. On create it stores false under isToCard in the config preferences. Cancel
 * goes back, and confirm opens MainActivity without finishing this screen.
 */
package com.zentarix.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import com.zentarix.zc.R;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.SharePreUtil;

/**
 * 开始骑行
 */

public class StartCarActivity extends BaseActivity {
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_start_car);

    // 设置不跳转
    SharePreUtil.getPreferences("config").putBoolean("isToCard", false);
  }

  @OnClick(R.id.tv_cancel)
  public void clickCancel() {
    onBackPressed();
  }

  @OnClick(R.id.btn_commit)
  public void commit() {
    startActivity(new Intent(this, MainActivity.class));
  }
}
