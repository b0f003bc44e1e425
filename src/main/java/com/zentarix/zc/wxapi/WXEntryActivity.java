/*
 * Receives WeChat's answer to a share. The activity creates an IWXAPI, passes its launching intent
 * to it for dispatch to onReq or onResp, and closes itself straight away. A successful send either
 * uses up a pending invite flag or reports the share to the server, and the server's success sets
 * isShareSuccess in the "config" preferences.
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
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.util.LogUtil;
import com.zentarix.zc.util.SharePreUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        // Closed right after the intent is handed on, so the activity never shows anything of its
        // own.
        finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes getIntent return the newest intent instead of the one that first created
		// the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.d("onShareFinish, errCode = " + resp.errCode);

		// Only a successful share counts; an invite share earns nothing here.
		if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The flag is used up here: it is reset to false, so only the one share that set it is
            // treated as an invite, and the next share is reported.
            if (SharePreUtil.getPreferences("config").getBoolean("isInvite", false)) {
                SharePreUtil.getPreferences("config").putBoolean("isInvite", false);
            } else {
                ApiService.shareAct(new ApiService.PostHttpCallback(false) {
                    @Override
                    public void onSuccess(Object object) {
                        // Set only when the server accepts the report. A failed call leaves the
                        // stored flag unchanged.
                        SharePreUtil.getPreferences("config").putBoolean("isShareSuccess", true);
                    }
                });
            }
		}
	}
}
