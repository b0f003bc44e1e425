/*
 * Drives the payment screens: deposit, top-up, preset amount, VIP card and member purchase.
 * ServerLog captures System.out for each test, so has() can find each order line with its label,
 * amount, method and state. The WeChat path is checked by its immediate toast or order line. The
 * Alipay path answers later, so until() pumps the main looper for its failure toast. shows() is
 * the shared substring check.
 */
package com.zentarix.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zentarix.zc.ui.BuyMemberActivity;
import com.zentarix.zc.ui.MoneyActivity;
import com.zentarix.zc.ui.MoneyOfferActivity;
import com.zentarix.zc.ui.MoneyVipActivity;
import com.zentarix.zc.ui.PhoneRegisterActivity;
import com.zentarix.zc.ui.RechargeActivity;
import com.zentarix.zc.ui.VipActivity;
import com.zentarix.zc.ui.VipDetailsActivity;
import com.zentarix.zc.util.SharePreUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Deposit, top-up and VIP payments: the server's payment order goes to the chosen SDK, which answers unpaid. */
public class PayOrderTest extends AppTestBase {
    @Rule
    public final ServerLog mLog = new ServerLog();

    @Test
    public void depositGoesToWeChatThenAlipayWhichAnswersFailed() {
        signIn("13900000001", "");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        shows(text(recharge), "¥199.00\n", "充值账号：13900000001\n");

        click(recharge, R.id.btn_commit);
        assertEquals("正常调起支付", ShadowToast.getTextOfLatestToast());
        mLog.has(" 押金 199.00 (wechat, unpaid)");

        click(recharge, R.id.cb_money_ali);
        click(recharge, R.id.btn_commit);
        // The Alipay failure arrives as a later toast, so until waits for it instead of reading
        // the latest toast at once.
        until("支付失败");
        mLog.has(" 押金 199.00 (alipay, unpaid)");
        // A failed payment starts no further screen.
        assertNull(shadowOf(recharge).getNextStartedActivity());
    }

    @Test
    public void topUpPaysTheChosenTileOrTheGivenAmount() {
        signIn();
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        waitHttp();
        RecyclerView tiles = money.findViewById(R.id.recyclerView);
        // Six amount tiles; 100 is selected at first, and tapping the third tile (index 2)
        // switches the amount to 30.
        assertEquals(6, tiles.getAdapter().getItemCount());
        shows(text(money), "支付金额：100元");
        tiles.getChildAt(2).findViewById(R.id.layout_money_main).performClick();
        waitHttp();
        shows(text(money), "支付金额：30元");

        click(money, R.id.btn_commit);
        mLog.has(" 余额充值 30.00 (wechat, unpaid)");
        // The WeChat path also sets isWxMoney in the config preferences.
        assertTrue(SharePreUtil.getPreferences("config").getBoolean("isWxMoney"));
        click(money, R.id.cb_money_ali);
        click(money, R.id.btn_commit);
        until("支付失败");
        mLog.has(" 余额充值 30.00 (alipay, unpaid)");

        MoneyOfferActivity offer = Robolectric.buildActivity(MoneyOfferActivity.class,
                new Intent().putExtra("money", "50")).setup().get();
        shows(text(offer), "充值账号：13800000000\n", "¥50\n");
        click(offer, R.id.fl_ali_pay);
        click(offer, R.id.btn_commit);
        until("支付失败");
        mLog.has(" 余额充值 50.00 (alipay, unpaid)");
    }

    @Test
    public void theMethodChosenAtTheTapPaysEvenIfSwitchedBeforeTheOrderArrives() {
        signIn();
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        waitHttp();
        click(money, R.id.cb_money_ali);
        // WeChat is selected while the order request is still pending; the alipay order line shows
        // the method was fixed at the tap.
        money.findViewById(R.id.btn_commit).performClick();
        money.clickWeixinPay();
        until("支付失败");
        mLog.has(" 余额充值 100.00 (alipay, unpaid)");

        MoneyOfferActivity offer = Robolectric.buildActivity(MoneyOfferActivity.class,
                new Intent().putExtra("money", "50")).setup().get();
        click(offer, R.id.fl_ali_pay);
        // Clears the earlier failure toast; otherwise until would return at once on the old one.
        ShadowToast.reset();
        offer.findViewById(R.id.btn_commit).performClick();
        offer.clickWeixinPay();
        until("支付失败");
        mLog.has(" 余额充值 50.00 (alipay, unpaid)");
    }

    @Test
    public void vipCardLeadsThroughSignInToItsPayment() {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        waitHttp();
        shows(text(vip), "30.00\n", "30天内骑行享8折\n限时30小时/月\n");
        click(vip, R.id.layout_vip_season);
        VipDetailsActivity details = next(vip);
        shows(text(details), "季卡详情\n", "80.00\n", "90天内骑行享7.5折\n", "限时30小时/月\n");
        click(details, R.id.btn_commit);
        // Signed out, the commit opens sign-in instead of payment; after signIn, the same details
        // screen goes on to MoneyVipActivity.
        assertEquals(PhoneRegisterActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        signIn();
        click(details, R.id.btn_commit);
        MoneyVipActivity pay = next(details);
        shows(text(pay), "¥80.00");
        click(pay, R.id.btn_commit);
        mLog.has(" 季卡 80.00 (wechat, unpaid)");

        BuyMemberActivity buy = Robolectric.buildActivity(BuyMemberActivity.class).setup().get();
        waitHttp();
        RecyclerView cards = buy.findViewById(R.id.recyclerView);
        // getChildCount counts only laid-out rows, so all three cards must be on screen.
        assertEquals(3, cards.getChildCount());
        shows(text(cards.getChildAt(2)), "年卡\n7折\n推荐\n365天内享受\n¥280.00");
        cards.getChildAt(0).findViewById(R.id.tv_buy).performClick();
        // The payment sheet is a dialog, so it is found as the latest one shown and searched
        // through its decor view.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shows(text(sheet), "需要支付：¥30.00");
        sheet.findViewById(R.id.cb_money_ali).performClick();
        sheet.findViewById(R.id.btn_commit).performClick();
        waitHttp();
        until("支付失败");
        mLog.has(" 月卡 30.00 (alipay, unpaid)");
    }

    /** What the server stand-in prints (payment orders, reports), passed on to the console after the test. */
    static class ServerLog extends ExternalResource {
        private final ByteArrayOutputStream mText = new ByteArrayOutputStream();
        private PrintStream mOut;

        @Override
        protected void before() throws Exception {
            // The original stream is kept so after() can restore it and replay the captured text
            // to it.
            mOut = System.out;
            // An autoflushing UTF-8 stream writes non-ASCII text as UTF-8 bytes, matching the
            // decoding in text().
            System.setOut(new PrintStream(mText, true, "UTF-8"));
        }

        @Override
        protected void after() {
            System.setOut(mOut);
            mOut.print(text());
        }

        String text() {
            return new String(mText.toByteArray(), StandardCharsets.UTF_8);
        }

        void has(String part) {
            shows(text(), part);
        }
    }

    /**
     * The whole text is the assertion message, so a failure prints everything that was searched.
     */
    static void shows(String text, String... parts) {
        for (String part : parts) {
            assertTrue(text, text.contains(part));
        }
    }

    /** Runs the main looper until the latest toast says {@code toast} (a payment SDK answers on its own thread). */
    static void until(String toast) {
        // This is real time, not looper time: it gives another thread up to 15 seconds to post the
        // toast.
        long end = System.currentTimeMillis() + 15000;
        while (!toast.equals(ShadowToast.getTextOfLatestToast())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no toast " + toast + ", last " + ShadowToast.getTextOfLatestToast());
            }
            // idle runs everything posted so far; yield gives the other thread a chance to post
            // between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
