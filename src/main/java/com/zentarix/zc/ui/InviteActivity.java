/*
 * Invites other users: shows the user's invite code and, from the server, how many people they
 * referred and the reward total. A long press copies the code, and four buttons share a link built
 * from the configured share URL plus the code, two through WeChat scenes and two through the QQ
 * SDK. QQ share results come back through onActivityResult to a single listener that reports
 * completion, error or cancel with a toast.
 */
package com.zentarix.zc.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.dialog.InviteDialog;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.ConfigUtil;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.SharePreUtil;
import com.zentarix.zc.util.T;
import com.zentarix.zc.util.UserUtil;
import com.zentarix.zc.util.WeChatShareUtil;

import java.util.Map;

public class InviteActivity extends BaseActivity {
    @BindView(R.id.tv_invite_code)
    TextView mTvInviteCode;
    @BindView(R.id.tv_invite_conut)
    TextView mTvInviteConut;
    /**
     * QQ SDK handle created once in onCreate; both QQ buttons share it.
     */
    private Tencent mTencent;
    /**
     * One listener instance is used both when sharing and when forwarding results, so the same
     * callbacks report the outcome.
     */
    private BaseUiListener mBaseUiListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        mBaseUiListener = new BaseUiListener();
        updateUi();
    }

    private void updateUi() {
        // The code text is set at once from local user data; the counts fill in only when the
        // request returns.
        mTvInviteCode.setText("你的邀请码：" + UserUtil.getInviteCode() + "（长按可复制）");
        ApiService.inviteinfo(new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                Map<String, Object> map = (Map<String, Object>) object;
                // Both values are read with "0" as the fallback argument, for a reply lacking cnt
                // or total.
                mTvInviteConut.setText("已成功推荐 " + MapUtil.getString(map.get("cnt"), "0") + " 人，累计获得奖励 " + MapUtil.getString(map.get("total"), "0") + " 元！");
            }
        });
    }


    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_offer)
    public void clickOffer() {
        InviteDialog.newInstance().show(getFragmentManager(), "invite");
    }

    @OnLongClick(R.id.tv_invite_code)
    public boolean longClickCode() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies only the bare code, not the surrounding label text.
        cm.setText(UserUtil.getInviteCode());
        T.showToastShort(InviteActivity.this, "复制成功");
        return true;
    }

    @OnClick(R.id.ll_weixin)
    public void clickShareWeixin() {
        weixin(SendMessageToWX.Req.WXSceneSession);
    }

    @OnClick(R.id.ll_pengyou)
    public void clickSharePengyou() {
        weixin(SendMessageToWX.Req.WXSceneTimeline);
    }

    @OnClick(R.id.ll_qq)
    public void clickShareQQ() {
        qq(2);
    }

    @OnClick(R.id.ll_qzone)
    public void onClickShare() {
        qq(1);
    }

    private void weixin(int scene){
        // Installation is checked before API support, so the version toast shows only when the app
        // is present.
        if (!WeChatShareUtil.getInstance(InviteActivity.this).isWXAppInstalled()) {//判断是否安装应用
            T.showToastShort(InviteActivity.this, "您还未安装微信");
        } else if (WeChatShareUtil.getInstance(InviteActivity.this).isSupportWX()) {//判断是否支持SDK API
            // The isInvite flag is saved before sharing starts, so it is set even if the user then
            // cancels.
            SharePreUtil.getPreferences("config").putBoolean("isInvite", true);
            WeChatShareUtil.getInstance(InviteActivity.this).shareUrl(ConfigUtil.getShareUrl() + UserUtil.getInviteCode(), getString(R.string.app_name), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), ConfigUtil.getShareTitle(), scene);
        } else {
            T.showToastShort(InviteActivity.this, "微信版本过低");
        }
    }

    private void qq(int scene) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getString(R.string.app_name));//分享的标题
        params.putString("summary", ConfigUtil.getShareTitle());//分享的消息摘要
        // Same link as the WeChat share: configured share URL with the invite code appended.
        params.putString("targetUrl", ConfigUtil.getShareUrl() + UserUtil.getInviteCode());
        params.putString("imageUrl", ConfigUtil.getShareIco());
        params.putString("appName", getString(R.string.app_name));//应用程序名
        params.putInt("cflag", scene);//分享额外选项
        // The outcome reaches mBaseUiListener through onActivityResult.
        mTencent.shareToQQ(this, params, mBaseUiListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the QQ SDK, which calls back into mBaseUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mBaseUiListener);
    }

    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            T.showToastShort(InviteActivity.this, "分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            T.showToastShort(InviteActivity.this, "分享失败");
        }

        @Override
        public void onCancel() {
            T.showToastShort(InviteActivity.this, "分享取消");
        }
    }

}
