/*
 * Shows the deposit the user must pay, lets them choose WeChat or Alipay, and starts the chosen
 * payment. commit asks the server, through ApiService.createPayDeposit, for payment data for the
 * method held in mPay. For Alipay, that data is a single order string passed to PayTask on a
 * worker thread. For WeChat, it is a map whose values fill a PayReq sent through the WeChat SDK.
 * The Alipay result returns to the main thread through mHandler, which reports success or failure
 * and chooses the next screen from dstate.
 */
package com.zentarix.zc.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zentarix.zc.R;
import com.zentarix.zc.aliapi.PayResult;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.ConfigUtil;
import com.zentarix.zc.util.LogUtil;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.T;
import com.zentarix.zc.util.UserUtil;

import java.util.Map;

/**
 * 交押金页面
 */

public class RechargeActivity extends BaseActivity {

    @BindView(R.id.tv_need_deposit)
    TextView mTvNeedDeposit;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.tv_deposit_hint)
    TextView mTvDepositHint;
    @BindView(R.id.cb_money_wx)
    CheckBox mCbMoneyWx;
    @BindView(R.id.cb_money_ali)
    CheckBox mCbMoneyAli;

    /**
     * Selected payment method: "1" for WeChat, which is the starting value, and "0" for Alipay.
     * commit sends it to the server and also uses it to pick the client-side flow.
     */
    private String mPay = "1";
    /**
     * Message code for the Alipay result; mHandler ignores every other code.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        T.showToastShort(RechargeActivity.this, "支付成功");
                        // After a successful payment, dstate "0" opens StartCarActivity and
                        // finishes this screen; any other dstate opens MainActivity without
                        // finishing it.
                        if ("0".equals(MapUtil.getString(UserUtil.getUserMap().get("dstate")))) {
                            startActivity(new Intent(RechargeActivity.this, StartCarActivity.class));
                            finish();
                        } else {
                            startActivity(new Intent(RechargeActivity.this, MainActivity.class));
                        }
                    } else {
                        T.showToastShort(RechargeActivity.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        updateUi();
    }

    private void updateUi() {
        // All three texts are read once in onCreate from values cached in UserUtil and ConfigUtil;
        // the deposit is formatted by MapUtil.getStringDouble and prefixed with a yuan sign.
        mTvNeedDeposit.setText("¥" + MapUtil.getStringDouble(UserUtil.getUserMap().get("needDeposit")));
        mTvAccount.setText("充值账号：" + UserUtil.getUserMap().get("tel").toString());
        mTvDepositHint.setText(ConfigUtil.getRefundMsg());
    }

    @OnClick(R.id.cb_money_wx)
    public void clickWeixinPay() {
        // The two boxes behave as a radio pair: each click sets mPay and forces both check states,
        // so after a click exactly one box is checked.
        mPay = "1";
        mCbMoneyWx.setChecked(true);
        mCbMoneyAli.setChecked(false);
    }

    @OnClick(R.id.cb_money_ali)
    public void clickAliPay() {
        mPay = "0";
        mCbMoneyWx.setChecked(false);
        mCbMoneyAli.setChecked(true);
    }

    @OnClick(R.id.tv_real_name)
    public void clickRealName() {
        // Opens RealNameActivity and then calls onBackPressed to leave this screen.
        startActivity(new Intent(this, RealNameActivity.class));
        onBackPressed();
    }

    @OnClick(R.id.iv_back)
    public void clickCancel() {
        onBackPressed();
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // Copies mPay so the callback branches on the method that was actually requested, even if
        // the user switches boxes before the response arrives.
        final String pay = mPay;
        ApiService.createPayDeposit(pay, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {

                LogUtil.log("mPay==" + pay);
                // The shape of the response depends on the method: Alipay gets a string order, and
                // WeChat gets a map of request fields.
                if ("0".equals(pay)) {
                    ali(MapUtil.getString(object));
                } else if ("1".equals(pay)) {
                    wxpay(object);
                }
            }
        });
    }

    private void ali(final String orderInfo) {

        // payV2 blocks until the Alipay flow ends, so it runs on a separate thread; its second
        // argument asks the SDK to show its loading view.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.i("msp", result.toString());
                // The result map travels as msg.obj and is cast back to a map in mHandler.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void wxpay(Object obj) {
        // The response is treated as a map of string values. Its appid is used to create the API,
        // to register it, and as the request's appId.
        Map<String, Object> params = (Map<String, Object>) obj;
        LogUtil.log("===========" + params);
        final String APP_ID = (String) params.get("appid");
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
        // Registers the app id with WeChat before the request is sent.
        api.registerApp(APP_ID);

        PayReq request = new PayReq();
        request.appId = (String) params.get("appid");
        request.partnerId = (String) params.get("partnerid");
        request.prepayId = (String) params.get("prepayid");
        request.nonceStr = (String) params.get("noncestr");
        request.timeStamp = (String) params.get("timestamp");
        request.packageValue = (String) params.get("package");
        request.sign = (String) params.get("sign");
        Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();

        // sendReq hands the request to the WeChat app; this method receives no payment outcome.
        api.sendReq(request);
    }
}
