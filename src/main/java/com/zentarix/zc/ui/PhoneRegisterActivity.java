/*
 * Signs a user in with a phone number and an SMS code, plus an optional invite code. Two text
 * watchers use the shared length fields to keep the send-code and submit buttons enabled only
 * while their fields hold text. Sending a code first fetches a token, then requests the code and,
 * on success, starts a 60-second countdown that locks the send button. Submitting logs in, sets
 * the push alias and stores the user; after an optional coupon dialog for new registrations, it
 * checks the user state and finishes with RESULT_OK when that check passes.
 */
package com.zentarix.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.dialog.GetCouponDialog;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.T;
import com.zentarix.zc.util.UserUtil;

import java.util.Map;
import java.util.Set;

public class PhoneRegisterActivity extends BaseActivity {

    @BindView(R.id.et_tel)
    EditText mEtTel;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.et_invite_code)
    EditText mEtInviteCode;
    @BindView(R.id.btn_commit)
    TextView mBtnCommit;
    /**
     * Current lengths of the phone and code fields; each watcher updates its own and reads the
     * other, so submit is enabled only when both are above zero.
     */
    private int mTelLenght;
    private int mCodeLenght;

    private TimeCount mTimeCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // 60000 ms in total with a 1000 ms interval gives roughly one tick per second for a
        // minute.
        mTimeCount = new TimeCount(60000,1000);
        initEvent();
    }

    private void initEvent() {
        // Both buttons start locked because the fields are empty and the watchers only fire on a
        // change.
        mTvGetCode.setClickable(false);
        mBtnCommit.setClickable(false);
        mEtTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTelLenght = s.length();
                if (mTelLenght > 0) {
                    mTvGetCode.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    mTvGetCode.setClickable(true);
                } else {
                    mTvGetCode.setBackgroundColor(0xFFD5D5D5);
                    mTvGetCode.setClickable(false);
                }
                // Example: the phone field holds three digits and the code field is empty, so 3 >
                // 0 passes but 0 > 0 fails and submit stays grey.
                if (mTelLenght > 0 && mCodeLenght > 0) {
                    mBtnCommit.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    mBtnCommit.setClickable(true);
                } else {
                    mBtnCommit.setBackgroundColor(0xFFD5D5D5);
                    mBtnCommit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mCodeLenght = s.length();
                if (mTelLenght > 0 && mCodeLenght > 0) {
                    mBtnCommit.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    mBtnCommit.setClickable(true);
                } else {
                    mBtnCommit.setBackgroundColor(0xFFD5D5D5);
                    mBtnCommit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick(R.id.tv_get_code)
    public void getCode() {
        final String tel = mEtTel.getText().toString().trim();
        // The check runs on the trimmed text, so a phone field of only spaces counts as empty and
        // shows a toast asking for the number.
        if (TextUtils.isEmpty(tel)) {
            T.showToastShort(this, "请输入手机号码");
        } else {
            ApiService.getToken(new ApiService.GetHttpCallback(){

                @Override
                public void onSuccess(Object object) {
                    // The token response is turned into a string and passed with the captured
                    // number to the overload below.
                    getCode(tel, MapUtil.getString(object));
                }
            });
        }
    }

    private void getCode(String tel, String token){
        ApiService.sendCodeByToken(tel, token, new ApiService.GetHttpCallback(){

            @Override
            public void onSuccess(Object object) {
                // The countdown starts only after the send call succeeds, so a failed request
                // leaves the button usable.
                mTimeCount.start();
            }
        });
    }

    @OnClick(R.id.tv_service)
    public void clickService() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("webUrl", "http://api.sample-app.example/htm/service.htm");
        startActivity(intent);
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        final String tel = mEtTel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            T.showToastShort(this, "请输入手机号码");
        } else {
            final String code = mEtCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                T.showToastShort(this, "请输入手机验证码");
            } else {
                // The invite code is sent trimmed and may be empty; only the phone and the code
                // are required.
                ApiService.loginBytel(tel, code, mEtInviteCode.getText().toString().trim(), new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // Push is resumed, and the alias is set to the response's id before the
                        // user is stored locally.
                        JPushInterface.resumePush(getApplicationContext());
                        final Map<String,Object> map = (Map<String, Object>) object;
                        JPushInterface.setAlias(PhoneRegisterActivity.this, MapUtil.getString(map.get("id")), new TagAliasCallback() {
                            @Override
                            public void gotResult(int responseCode, String alias, Set<String> tags) {
                            }
                        });
                        UserUtil.login(map);
                        // Comparing against the literal first keeps a missing register value from
                        // failing; any value other than "true" skips the coupon dialog.
                        if ("true".equals(MapUtil.getString(map.get("register")))) {
                            GetCouponDialog.newInstance().setCommitListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // For a new registration, the state check waits until the
                                    // dialog's commit button is pressed.
                                    initData();
                                }
                            }).show(getFragmentManager(), "red");
                        } else {
                            initData();
                        }
                    }
                });
            }
        }
    }

    private void initData(){
        ApiService.userstate(new ApiService.GetHttpCallback(false){

            @Override
            public void onSuccess(Object object) {
                // The screen closes only when checkJump returns true, handing RESULT_OK back to
                // the activity that started it; otherwise it stays open.
                if (UserUtil.checkJump((Map<String, Object>) object, true)) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void clickCancel() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The code countdown ends with the screen.
        mTimeCount.cancel();
    }

    /**
     * 计时器
     *
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Each tick relocks and greys the send button and shows the seconds left; for example,
            // 59999 ms left gives 59999 / 1000 = 59 by integer division.
            mTvGetCode.setBackgroundColor(0xFFD5D5D5);
            mTvGetCode.setClickable(false);
            mTvGetCode.setText((millisUntilFinished / 1000) + "s后重新获取");
        }

        @Override
        public void onFinish() {
            // At the end the button is unlocked and its label asks to fetch the code again.
            mTvGetCode.setText("重新获取");
            mTvGetCode.setBackgroundColor(getResources().getColor(R.color.colorMain));
            mTvGetCode.setClickable(true);
        }
    }
}
