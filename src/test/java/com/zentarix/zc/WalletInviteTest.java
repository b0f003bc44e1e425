/*
 * Covers two paths. The first is the invite screen: its code, referral count, copying, rules
 * dialog and share buttons. The second runs from a successful WeChat share reply in
 * WXEntryActivity to the coupon dialog on the map screen. Each screen is built with Robolectric
 * after signing in, and server replies are awaited with waitHttp before any text is checked.
 */
package com.zentarix.zc;

import static com.zentarix.zc.PayOrderTest.click;
import static com.zentarix.zc.PayOrderTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zentarix.zc.dialog.GetCouponDialog;
import com.zentarix.zc.ui.InviteActivity;
import com.zentarix.zc.ui.MainActivity;
import com.zentarix.zc.wxapi.WXEntryActivity;

/** Invite code, counts and rules, the shares, and the coupon a successful WeChat share brings. */
public class WalletInviteTest extends AppTestBase {

    @Test
    public void inviteShowsCodeAndCountsCopiesOpensRulesAndShares() {
        signIn("13900000003", "1");
        // The default account signs in last, so it owns the invite screen below.
        signIn();
        WalletListsTest.loadConfig();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        waitHttp();
        shows(text(invite), "你的邀请码：0001（长按可复制）\n", "已成功推荐 1 人，累计获得奖励 3.00 元！\n");

        // performLongClick returns true only when a long-click listener consumed the press, so
        // this proves the code view handles it.
        assertTrue(invite.findViewById(R.id.tv_invite_code).performLongClick());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0001", ((ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        click(invite, R.id.btn_offer);
        DialogFragment rules = (DialogFragment) invite.getFragmentManager().findFragmentByTag("invite");
        shows(text(rules.getDialog().getWindow().getDecorView()), "邀请规则\n");
        rules.getDialog().findViewById(R.id.iv_invite_close).performClick();
        // Dismissal completes on the main looper. Only after idling is the rules dialog no longer
        // added.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rules.isAdded());

        click(invite, R.id.ll_weixin);
        // No WeChat app is installed on the test device, so the WeChat button only shows a toast.
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        click(invite, R.id.ll_qq);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatShareSuccessBringsTheCouponDialogOnTheMap() {
        signIn();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // An ERR_OK reply to a message send counts as a successful share.
        entry.onResp(resp);
        // The reply's request must finish before the map screen looks for the coupon.
        waitHttp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the map screen show the dialog tagged getCoupon.
        shadowOf(Looper.getMainLooper()).idle();
        GetCouponDialog coupon = (GetCouponDialog) main.getFragmentManager().findFragmentByTag("getCoupon");
        shows(text(coupon.getDialog().getWindow().getDecorView()), "恭喜获得优惠券\n", "我知道了\n");
    }
}
