/*
 * Drives the payment screens through Robolectric and feeds them WeChat and Alipay answers, then
 * checks the toast, the config flags and which screen opens next. Each WeChat answer goes through
 * a new WXPayEntryActivity whose onResp is called directly, so the outcome depends on the flags
 * the paying screen set earlier in the same test. The first test runs VIP, top-up and deposit in
 * that order: two of them react only on resume, while the deposit reacts inside onResp. The other
 * tests cover the Alipay handler path and failed WeChat answers.
 */
package com.zentarix.zc;

import static com.zentarix.zc.PayOrderTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zentarix.zc.ui.BuyMemberActivity;
import com.zentarix.zc.ui.MainActivity;
import com.zentarix.zc.ui.MoneyActivity;
import com.zentarix.zc.ui.RechargeActivity;
import com.zentarix.zc.ui.StartCarActivity;
import com.zentarix.zc.util.SharePreUtil;
import com.zentarix.zc.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

/** WeChat's payment result, which only the test's own call makes a success. */
public class PayResultTest extends AppTestBase {

    @Test
    public void weChatSuccessForVipTopUpAndDepositOpensTheirScreens() {
        signIn();
        ActivityController<BuyMemberActivity> buy = Robolectric.buildActivity(BuyMemberActivity.class).setup();
        waitHttp();
        ((RecyclerView) buy.get().findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tv_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        waitHttp();
        assertTrue(flag("isWxVip"));
        // Pausing first matches the screen sitting behind WeChat. The success answer clears
        // isWxVip. Only on resume does the screen set RESULT_OK and finish, and isWxVipSuccess is
        // false by then, so nothing is left over for the top-up that follows.
        buy.pause();
        assertEquals("支付成功", weChatAnswers(BaseResp.ErrCode.ERR_OK));
        assertFalse(flag("isWxVip"));
        buy.resume();
        assertEquals(Activity.RESULT_OK, shadowOf(buy.get()).getResultCode());
        assertTrue(buy.get().isFinishing());
        assertFalse(flag("isWxVipSuccess"));

        // For a top-up, the success answer sets isWxMoneySuccess while MoneyActivity is paused.
        // Only its resume opens MainActivity and finishes it.
        ActivityController<MoneyActivity> money = Robolectric.buildActivity(MoneyActivity.class).setup();
        waitHttp();
        click(money.get(), R.id.btn_commit);
        money.pause();
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertTrue(flag("isWxMoneySuccess"));
        money.resume();
        assertEquals(MainActivity.class.getName(), shadowOf(money.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(money.get().isFinishing());

        // The deposit uses a second account. Here the entry screen itself sets isToCard and starts
        // StartCarActivity, and the recharge screen finishes without being resumed.
        signIn("13900000002", "");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        click(recharge, R.id.btn_commit);
        // Built here rather than through weChatAnswers because the started activity has to be read
        // from this entry.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        entry.onResp(resp(BaseResp.ErrCode.ERR_OK));
        assertTrue(flag("isToCard"));
        assertEquals(StartCarActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void alipayDepositSuccessOpensOnlyTheRideStartScreen() {
        signIn("13900000002", "");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        Map<String, String> result = new HashMap<>();
        // This map is posted as message 1 on the screen's handler, the way Alipay's pay thread
        // would deliver it. Idling the main looper runs the handler, and the test shows the screen
        // treating the map as a success.
        result.put("resultStatus", "9000");
        // Alipay's answer, as its pay thread hands it to the screen
        ((Handler) ReflectionHelpers.getField(recharge, "mHandler")).obtainMessage(1, result).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        StartCarActivity start = next(recharge);
        // next() takes StartCarActivity and no further activity is queued on recharge, so only the
        // ride start screen opens. Its cancel button closes it.
        assertNull(shadowOf(recharge).getNextStartedActivity());
        assertTrue(recharge.isFinishing());
        click(start, R.id.tv_cancel);
        assertTrue(start.isFinishing());
    }

    @Test
    public void weChatFailureOrCancelShowsFailed() {
        // A general error and a user cancel give the same failed toast; neither needs a sign-in or
        // a pending payment.
        assertEquals("支付失败", weChatAnswers(BaseResp.ErrCode.ERR_COMM));
        assertEquals("支付失败", weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL));
    }

    private static boolean flag(String key) {
        // The payment screens keep their state flags as booleans in the config preferences.
        return SharePreUtil.getPreferences("config").getBoolean(key);
    }

    private static PayResp resp(int errCode) {
        PayResp resp = new PayResp();
        // Only the error code is set; every other PayResp field keeps its default.
        resp.errCode = errCode;
        return resp;
    }

    /** WeChat opens the result screen and hands it the payment's answer; gives the toast it shows. */
    private static String weChatAnswers(int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // The entry screen is already finishing after setup, so it serves only as a target for
        // onResp. The latest toast is the one onResp showed.
        assertTrue(entry.isFinishing());
        entry.onResp(resp(errCode));
        return ShadowToast.getTextOfLatestToast();
    }
}
