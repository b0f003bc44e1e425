/*
 * Shows a VIP purchase screen for the price in the "money" extra and lets the user pick WeChat
 * ("1", the default) or Alipay ("0"). On commit it calls ApiService.createPayVip with the method
 * code and the "vipType" extra, then hands the reply to the matching payment SDK. The Alipay
 * result comes back from a worker thread through mHandler, which toasts the outcome and opens
 * MainActivity on success. The WeChat path sets the "isWxMoney" preference and sends a PayReq,
 * while onResume reads the "isWxMoneySuccess" preference to move on to MainActivity.
 */
package com.zentarix.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zentarix.zc.AppManager;
import com.zentarix.zc.R;
import com.zentarix.zc.aliapi.PayResult;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.LogUtil;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.SharePreUtil;
import com.zentarix.zc.util.T;

import java.util.Map;

public class MoneyVipActivity extends BaseActivity {

	@BindView(R.id.iv_weixin_pay)
	ImageView mIvWeixinPay;
	@BindView(R.id.iv_select_weixin)
	ImageView mIvSelectWeixin;
	@BindView(R.id.iv_ali_pay)
	ImageView mIvAliPay;
	@BindView(R.id.iv_select_ali)
	ImageView mIvSelectAli;
	@BindView(R.id.tv_money)
	TextView mTvMoney;
	/**
	 * Sent as the plan identifier in commit; both defaults are replaced in onCreate by intent
	 * extras.
	 */
	private String vipType = "1";
	/**
	 * Only displayed here, since the request in commit carries vipType and not this amount.
	 */
	private String mMoney = "199";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_vip);

		mMoney = getIntent().getStringExtra("money");
		// Both extras have to be read before updateUi, and vipType has to be read before commit
		// can be tapped.
		vipType = getIntent().getStringExtra("vipType");
		updateUi();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On any resume with the "config" flag set, the user goes to MainActivity and this screen
		// is left.
		if (SharePreUtil.getPreferences("config").getBoolean("isWxMoneySuccess", false)) {
			// Starts from the activity AppManager reports as current.
			startActivity(new Intent(AppManager.getAppManager().currentActivity(), MainActivity.class));
			onBackPressed();
		}
	}

	private void updateUi() {
		mTvMoney.setText("¥" + mMoney);
	}

	/**
	 * "1" routes the reply to WeChat and "0" to Alipay.
	 */
	private String mPay = "1";

	/**
	 * Chooses WeChat and swaps both icon pairs so that only one option looks selected.
	 */
	@OnClick(R.id.fl_weixin_pay)
	public void clickWeixinPay() {
		mPay = "1";
		mIvWeixinPay.setImageResource(R.mipmap.icon_weixin_pre);
		mIvSelectWeixin.setImageResource(R.mipmap.icon_select_pre);

		mIvAliPay.setImageResource(R.mipmap.icon_ali_nor);
		mIvSelectAli.setImageResource(R.mipmap.icon_select_nor);
	}

	/**
	 * Same swap in the other direction, setting the code to "0".
	 */
	@OnClick(R.id.fl_ali_pay)
	public void clickAliPay() {
		mPay = "0";
		mIvAliPay.setImageResource(R.mipmap.icon_ali_pre);
		mIvSelectAli.setImageResource(R.mipmap.icon_select_pre);

		mIvWeixinPay.setImageResource(R.mipmap.icon_weixin_nor);
		mIvSelectWeixin.setImageResource(R.mipmap.icon_select_nor);
	}

	@OnClick(R.id.btn_commit)
	public void commit() {
		// Captured by the callback so the method in effect at tap time is the one used.
		final String pay = mPay;
		// Only success is handled; the reply is an order string source for "0" and a WeChat field
		// map for "1".
		ApiService.createPayVip(pay, vipType, new ApiService.PostHttpCallback() {
			@Override
			public void onSuccess(Object object) {
				// The method chosen at tap time handles the reply.
				LogUtil.log("mPay==" + pay);
				if ("0".equals(pay)) {
					ali(MapUtil.getString(object));
				} else if ("1".equals(pay)) {
					wxpay(object);
				}
			}
		});
	}

	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Built on the main thread with the activity, so the Alipay result posted from the worker
	 * thread is handled where UI calls are allowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj holds the map returned by payV2.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 支付成功
					T.showToastShort(MoneyVipActivity.this, "支付成功");
					// Leaves this activity open underneath MainActivity.
					startActivity(new Intent(MoneyVipActivity.this, MainActivity.class));
				} else {
					// 支付失败
					T.showToastShort(MoneyVipActivity.this, "支付失败");
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Runs the blocking payV2 call off the main thread and posts the result back tagged
	 * SDK_PAY_FLAG.
	 */
	private void ali(final String orderInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(MoneyVipActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				LogUtil.i("msp", result.toString());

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
		// Recorded in "config" before WeChat is launched.
		SharePreUtil.getPreferences("config").putBoolean("isWxMoney", true);
		// Each listed key must map to a String, or the casts below throw ClassCastException.
		Map<String, Object> params = (Map<String, Object>) obj;
		LogUtil.log("===========" + params);

		String APP_ID = (String) params.get("appid");
		// Registers the app id taken from the server reply before sending the request.
		IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.registerApp(APP_ID);

		PayReq req = new PayReq();
		req.appId = (String) params.get("appid");
		req.partnerId = (String) params.get("partnerid");
		req.prepayId = (String) params.get("prepayid");
		req.nonceStr = (String) params.get("noncestr");
		req.timeStamp = (String) params.get("timestamp");
		req.packageValue = (String) params.get("package");
		req.sign = (String) params.get("sign");

		// Passes the request to the WeChat app; this method never receives the payment result.
		api.sendReq(req);
	}

	/**
	 * Just finishes this screen.
	 */
	@OnClick(R.id.tv_back)
	public void clickBack() {
		finish();
	}
}
