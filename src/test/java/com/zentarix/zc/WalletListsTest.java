/*
 * Checks that the account screens render the server's lists: the wallet balance and log with the
 * deposit refund flow, coupons in browse and pick modes, then points, trips, messages and offers.
 * Each test signs in, often stores the app config through loadConfig, and opens screens with
 * Robolectric. Every request is awaited with waitHttp before the view text is read. The coupon
 * test also prepares server state itself through ApiService calls before it opens the list.
 */
package com.zentarix.zc;

import static com.zentarix.zc.PayOrderTest.click;
import static com.zentarix.zc.PayOrderTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.ui.CouponActivity;
import com.zentarix.zc.ui.MessageActivity;
import com.zentarix.zc.ui.MoneyActivity;
import com.zentarix.zc.ui.MyPointActivity;
import com.zentarix.zc.ui.MyWalletActivity;
import com.zentarix.zc.ui.OfferActivity;
import com.zentarix.zc.ui.PointDescActivity;
import com.zentarix.zc.ui.StrokeActivity;
import com.zentarix.zc.ui.UserInfoActivity;
import com.zentarix.zc.ui.WebActivity;
import com.zentarix.zc.util.ConfigUtil;
import com.zentarix.zc.util.MapUtil;

import java.util.Map;

/** Wallet, coupons, points, trips, messages and offers: the server's lists on the account screens. */
public class WalletListsTest extends AppTestBase {

    @Test
    public void walletShowsBalanceAndLogOpensTopUpAndRefundsAfterConfirm() {
        signIn();
        loadConfig();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitHttp();
        shows(text(wallet), "50.00\n", "骑行消费\n2024-03-02 08:25:00\n-1.60\n");
        click(wallet, R.id.btn_recharge);
        // Only the started intent is checked. MoneyActivity itself is never launched here.
        assertEquals(MoneyActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());

        confirmRefund(wallet);
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
        // A fresh instance is built to show the state after the refund, because the first one is
        // not reloaded.
        MyWalletActivity again = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitHttp();
        shows(text(again), "押金退款\n", "\n199.00\n");
        confirmRefund(again);
        // A second refund is refused with a toast saying no deposit was paid.
        assertEquals("您未缴纳押金", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the dialog tagged refund, checks its title and text, taps the positive button and
     * waits for the request. The caller's toast check therefore sees the reply.
     */
    private static void confirmRefund(Activity wallet) {
        click(wallet, R.id.tv_refund);
        DialogFragment confirm = (DialogFragment) wallet.getFragmentManager().findFragmentByTag("refund");
        shows(text(confirm.getDialog().getWindow().getDecorView()), "押金退款\n", "押金可随时申请退还");
        confirm.getDialog().findViewById(R.id.id_btn_pos).performClick();
        waitHttp();
    }

    @Test
    public void couponsListUsableAndUsedAndAReturnPicksOne() {
        signIn();
        // A one-element array lets the anonymous callback pass the coupon's cid out, since inner
        // classes can capture only effectively final locals.
        final String[] share = new String[1];
        ApiService.shareAct(new ApiService.PostHttpCallback(false) {
            @Override
            public void onSuccess(Object coupon) {
                share[0] = MapUtil.getString(((Map<?, ?>) coupon).get("cid"));
            }
        });
        // An order is opened and the bike returned. Each call is awaited before the next, so
        // returnBike runs after the order exists.
        ApiService.createOrder("1", "1", "", ignore());
        waitHttp();
        ApiService.returnBike("1", "1", "30.274", "120.155", ignore());
        waitHttp();

        CouponActivity list = Robolectric.buildActivity(CouponActivity.class).setup().get();
        waitHttp();
        shows(text(list), "¥1.00\n分享红包\n", "¥2.00\n骑行优惠券\n有效期至 2030-12-31 23:59:59\n已失效\n");
        // Pager child 0 is the usable-coupons page, and its first row is tapped.
        ViewGroup usable = (ViewGroup) ((ViewGroup) list.findViewById(R.id.pager)).getChildAt(0);
        usable.getChildAt(0).performClick();
        // Opened without a cid extra, the list only shows coupons, so a tap leaves it open.
        assertFalse(list.isFinishing());

        // Passing a cid switches the list to picking, and that coupon's row shows 已选择.
        CouponActivity pick = Robolectric.buildActivity(CouponActivity.class,
                new Intent().putExtra("cid", share[0])).setup().get();
        waitHttp();
        RecyclerView rows = (RecyclerView) ((ViewGroup) pick.findViewById(R.id.pager)).getChildAt(0);
        shows(text(rows), "分享红包\n", "已选择\n");
        // Tapping a row while picking finishes the screen with RESULT_OK. It returns that coupon's
        // cid and amount: 1.00 for the share coupon shown as ¥1.00.
        rows.getChildAt(0).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(share[0], shadowOf(pick).getResultIntent().getStringExtra("cid"));
        assertEquals("1.00", shadowOf(pick).getResultIntent().getStringExtra("money"));
    }

    @Test
    public void pointsTripsMessagesAndOffersShowTheServersLists() {
        signIn();
        loadConfig();
        UserInfoActivity me = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitHttp();
        click(me, R.id.tv_integral);
        MyPointActivity points = next(me);
        waitHttp();
        shows(text(points), "当前积分\n20\n", "骑行奖励\n2024-03-02\n+10\n", "实名认证奖励\n2024-03-01\n+10\n");
        click(points, R.id.point_desc);
        PointDescActivity desc = next(points);
        shows(text(desc), "每完成一次骑行可获得10积分");

        click(me, R.id.tv_stroke);
        StrokeActivity trips = next(me);
        waitHttp();
        shows(text(trips), "2024-03-02 \n", "图书馆站点\n", "东门站点\n");
        click(me, R.id.tv_news);
        MessageActivity messages = next(me);
        waitHttp();
        shows(text(messages), "行程结束\n本次骑行15分钟，支付1.60元\n2024-03-02 08:25:00\n");

        OfferActivity offers = Robolectric.buildActivity(OfferActivity.class).setup().get();
        waitHttp();
        RecyclerView rows = offers.findViewById(R.id.recyclerView);
        // getChildCount counts laid-out rows, so both offers must have been bound after the reply.
        assertEquals(2, rows.getChildCount());
        // The second offer opens WebActivity with its page address in webUrl.
        rows.getChildAt(1).performClick();
        Intent page = shadowOf(offers).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.bikeshare.example/htm/offer2.htm", page.getStringExtra("webUrl"));
    }

    /** The app config as the launch screen stores it. */
    static void loadConfig() {
        // Saves the config map exactly as received. waitHttp below means the config is stored by
        // the time this returns.
        ApiService.appconfig(new ApiService.GetHttpCallback(false) {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object config) {
                ConfigUtil.save((Map<String, Object>) config);
            }
        });
        waitHttp();
    }

    private static ApiService.PostHttpCallback ignore() {
        // A callback that discards the reply, for requests made only to set up server state.
        return new ApiService.PostHttpCallback(false) {
            @Override
            public void onSuccess(Object data) {
            }
        };
    }
}
