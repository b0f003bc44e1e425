/*
 * Receives the WeChat Pay result through the open SDK and turns it into a toast plus flag updates
 * or navigation. onCreate builds the IWXAPI and hands it the launching intent with this activity
 * as handler, and onNewIntent does the same for later intents. onResp then reacts only to pay
 * responses. On success, pending flags in the "config" preferences decide the outcome: a VIP or
 * money purchase swaps its pending flag for a success flag, and otherwise the user's dstate picks
 * the next screen.
 */
package com.zentarix.zc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zentarix.zc.AppManager;
import com.zentarix.zc.ui.MainActivity;
import com.zentarix.zc.ui.RechargeActivity;
import com.zentarix.zc.ui.StartCarActivity;
import com.zentarix.zc.util.LogUtil;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.SharePreUtil;
import com.zentarix.zc.util.T;
import com.zentarix.zc.util.UserUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	// The api is created here and reused by onNewIntent, which depends on onCreate having
    	// already run.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        // Finishing right after handing off the intent means the activity shows no screen of its
        // own.
        finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent makes getIntent return the newest intent rather than the one that created the
		// activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.d("onPayFinish, errCode = " + resp.errCode);

		// Only payment responses are handled. An errCode other than ERR_OK, including a cancel, is
		// shown as a failure.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			if (resp.errCode == BaseResp.ErrCode.ERR_OK){
                T.showToastShort(this,"支付成功");
                // isWxVip is checked before isWxMoney, so if both are set only the VIP flag is
                // converted.
                if (SharePreUtil.getPreferences("config").getBoolean("isWxVip",false)){
                    SharePreUtil.getPreferences("config").putBoolean("isWxVip",false);
                    SharePreUtil.getPreferences("config").putBoolean("isWxVipSuccess",true);
                }else if (SharePreUtil.getPreferences("config").getBoolean("isWxMoney",false)){
                    SharePreUtil.getPreferences("config").putBoolean("isWxMoney",false);
                    SharePreUtil.getPreferences("config").putBoolean("isWxMoneySuccess",true);
                }else {
                    // With neither flag set, the payment counts as a recharge: dstate "0" sets
                    // isToCard and opens StartCarActivity, any other value opens MainActivity, and
                    // both paths close RechargeActivity.
                    if ("0".equals(MapUtil.getString(UserUtil.getUserMap().get("dstate")))) {
                        SharePreUtil.getPreferences("config").putBoolean("isToCard", true);
                        startActivity(new Intent(AppManager.getAppManager().currentActivity(), StartCarActivity.class));
                        AppManager.getAppManager().finishActivity(RechargeActivity.class);
                    } else {
                        startActivity(new Intent(AppManager.getAppManager().currentActivity(), MainActivity.class));
                        AppManager.getAppManager().finishActivity(RechargeActivity.class);
                    }
                }
            }
			else{
                T.showToastShort(this,"支付失败");
            }
		}
	}
}
