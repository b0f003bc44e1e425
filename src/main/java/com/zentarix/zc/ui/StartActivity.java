/*
 * Splash screen. It requests app config in the background and fades the logo in over 2 seconds. It
 * then swaps in the configured launch image, shows a skip label and starts a 3-second countdown.
 * initData moves to MainActivity and finishes this activity. initData runs when the countdown
 * ends, when skip is tapped, or when the web page opened by tapping the image returns RESULT_OK.
 * The countdown is cancelled on skip, before the web page opens and in onDestroy. The activity
 * registers with AppManager in onCreate and removes itself in onDestroy.
 */
package com.zentarix.zc.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zentarix.zc.AppManager;
import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.util.ConfigUtil;
import com.zentarix.zc.util.MapUtil;

import java.util.Map;

/**
 * 启动页
 */

public class StartActivity extends Activity {
  private TimeCount mTimeCount;
  @BindView(R.id.iv_logo)
  ImageView mIvLogo;
  @BindView(R.id.tv_close)
  TextView mTvClose;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏
    QMUIStatusBarHelper.translucent(this); // 设置状态栏透明
    AppManager.getAppManager().addActivity(this);

    setContentView(R.layout.activity_start);
    ButterKnife.bind(this);
    // The reply is saved through ConfigUtil, and setImg later reads launchImg and launchUrl from
    // it. If the reply has not arrived when the fade ends, setImg uses whatever ConfigUtil already
    // holds.
    ApiService.appconfig(new ApiService.GetHttpCallback(false) {
      @Override
      public void onSuccess(Object object) {
        ConfigUtil.save((Map<String, Object>) object);
      }

      @Override
      public void onFinish() {
        super.onFinish();
      }
    });

    // 3000 ms in total with a tick every 1000 ms. The timer is created here but started only in
    // setImg, after the fade.
    mTimeCount = new TimeCount(3000, 1000);
    AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
    aa.setDuration(2000);
    mIvLogo.startAnimation(aa);
    // Attaching the listener after startAnimation still catches the end, because the animation
    // runs on later drawing passes.
    aa.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation arg0) {

      }

      @Override
      public void onAnimationRepeat(Animation arg0) {

      }

      @Override
      public void onAnimationEnd(Animation arg0) {
        setImg();
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    AppManager.getAppManager().removeActivity(this);
    // Leaving the splash screen ends its countdown, so it opens nothing afterwards.
    if (mTimeCount != null) {
      mTimeCount.cancel();
    }
  }

  /**
   * 进入首页
   */
  private void initData() {
    startActivity(new Intent(this, MainActivity.class));
    finish();
  }

  private void setImg() {
    mTvClose.setVisibility(View.VISIBLE);
    mTimeCount.start();
    String img = MapUtil.getString(ConfigUtil.getConfigMap().get("launchImg"));
    // A value starting with http is used as is. Anything else, such as a path like /img/a.png, is
    // appended to the API host. icon_start is passed as the fallback image.
    if (img.startsWith("http")) {
      ApiService.setImg(img, mIvLogo, R.mipmap.icon_start);
    } else {
      String url = "http://api.rental.example" + img;
      ApiService.setImg(url, mIvLogo, R.mipmap.icon_start);
    }
    mIvLogo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // An empty launchUrl makes the tap do nothing, and the countdown keeps running.
        String url = MapUtil.getString(ConfigUtil.getConfigMap().get("launchUrl"));
        if (!TextUtils.isEmpty(url)) {
          if (!url.startsWith("http")) {
            url = "http://api.rental.example" + url;
          }
          if (mTimeCount != null) {
            // The countdown stops so the splash waits for the web page instead of moving to
            // MainActivity behind it.
            mTimeCount.cancel();
          }
          Intent intent = new Intent(StartActivity.this, WebActivity.class);
          intent.putExtra("webUrl", url);
          startActivityForResult(intent, 1);
        }
      }
    });
  }

  @OnClick(R.id.tv_close)
  public void clickColse() {
    if (mTimeCount != null) {
      mTimeCount.cancel();
    }
    initData();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK for request 1 moves on. Any other result leaves the splash open with the
    // countdown stopped.
    if (resultCode == RESULT_OK && requestCode == 1) {
      initData();
    }
  }

  /* 定义一个倒计时的内部类 */
  private class TimeCount extends CountDownTimer {
    public TimeCount(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() { // 计时完毕时触发
      initData();
    }

    @Override
    public void onTick(long millisUntilFinished) { // 计时过程显示
      // Integer division rounds the seconds down, so 2400 ms left shows as 2s.
      mTvClose.setText("跳过" +
          millisUntilFinished / 1000 + "s");
    }
  }
}
