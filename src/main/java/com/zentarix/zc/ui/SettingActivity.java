/*
 * Shows the settings screen: a version label, links to the about, feedback and agreement pages,
 * store rating, and a logout button. updateUi runs once in onCreate, and the launching intent can
 * hide the logout button through its isNoShowQuit extra. Logout first asks for confirmation, then
 * stops push, clears the user and opens MainActivity.
 */
package com.zentarix.zc.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zentarix.zc.R;
import com.zentarix.zc.dialog.AlertDialog;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.AppUtil;
import com.zentarix.zc.util.T;
import com.zentarix.zc.util.UserUtil;

public class SettingActivity extends BaseActivity {
  @BindView(R.id.tv_version)
  TextView mTvVersion;
  @BindView(R.id.btn_quit)
  TextView mBtnQuit;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    QMUIStatusBarHelper.setStatusBarLightMode(this);
    updateUi();
  }

  private void updateUi() {
    Intent intent = getIntent();
    // Any non-empty value of the extra hides the button. A missing extra or an empty string keeps
    // it visible.
    if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("isNoShowQuit"))) {
      mBtnQuit.setVisibility(View.GONE);
    }
    // The label is the version name with a "V " prefix.
    mTvVersion.setText("V " + AppUtil.getVersionName(this));
  }

  @OnClick(R.id.tv_back)
  public void clickBack() {
    onBackPressed();
  }

  @OnClick(R.id.tv_about)
  public void clickAbout() {
    startActivity(new Intent(this, AboutActivity.class));
  }

  @OnClick(R.id.tv_opinion)
  public void clickFeedback() {
    startActivity(new Intent(this, FeedbackActivity.class));
  }

  @OnClick(R.id.tv_score)
  public void clickScore() {
    // If the package named here is installed, a market URI for this app is tried, and any failure
    // to start it shows a toast. Otherwise the store's web page for this package opens.
    if (AppUtil.isAvilible(this, "com.tencent.android.qqdownloader")) {
      try {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK starts the store or browser in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
      } catch (Exception e) {
        T.showToastShort(this, "您的手机没有安装Android应用市场");
        e.printStackTrace();
      }
    } else {
      Uri uri = Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=" + getPackageName());
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }
  }

  @OnClick(R.id.tv_agreement)
  public void agreement() {
    Intent intent = new Intent(this, WebActivity.class);
    intent.putExtra("webUrl", "http://api.rental.example/htm/service.htm");
    startActivity(intent);
  }

  @OnClick(R.id.btn_quit)
  public void clickQuit() {
    AlertDialog.newInstance().setTitle("温馨提示")
        .setMessage("是否退出当前登录账号？")
        .setNegativeButton("取消", null)
        .setPositiveButton("确定", new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Push stops before the user data is cleared, and then MainActivity opens. This
            // activity is not finished here.
            JPushInterface.stopPush(getApplicationContext());
            UserUtil.logout();
            startActivity(new Intent(SettingActivity.this, MainActivity.class));
          }
        })
        .show(getFragmentManager(), "quit");
  }
}
