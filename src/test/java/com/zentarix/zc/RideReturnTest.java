/*
 * Tests returning a bike. ReturnCarPointActivity lists nearby sites in a pager. When a fix falls
 * at a site, it opens a sheet pricing the ride with the VIP rate, a Wednesday cut and a coupon
 * picked through CouponActivity. Committing ends the order and opens MainActivity. returnAt opens
 * the return screen from a ride, waits for the site request and only then applies the fix.
 */
package com.zentarix.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.ui.CouponActivity;
import com.zentarix.zc.ui.MainActivity;
import com.zentarix.zc.ui.ReturnCarPointActivity;

import java.util.Calendar;

public class RideReturnTest extends RideBase {

    private ReturnCarPointActivity returnAt(double lat, double lon) {
        Activity ride = ride();
        click(ride, R.id.btn_return_car);
        ReturnCarPointActivity activity = next(ride);
        waitHttp();
        fix(activity, lat, lon);
        return activity;
    }

    private static String shown(Dialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    @Test
    public void returnPricesChoosesCouponAndEndsOrder() {
        signIn();
        // shareAct is called before the ride; the test ends by finding the shareRed fragment on
        // MainActivity.
        ApiService.shareAct(new ApiService.PostHttpCallback(false) {
            @Override
            public void onSuccess(Object data) {
            }
        });
        waitHttp();
        // A fix 11 m from the east gate site opens the sheet for that site.
        ReturnCarPointActivity activity = returnAt(30.27410, 120.15500);
        String pages = text(activity);
        assertTrue(pages, pages.contains("东门站点") && pages.contains("距离11M") && pages.contains("图书馆站点"));

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("东门站点", shown(sheet, R.id.tv_site));
        assertEquals("00时01分钟", shown(sheet, R.id.tv_date));
        assertEquals("您已经是月卡VIP会员  享受 8 折优惠", shown(sheet, R.id.tv_member));
        // 2.00 becomes 1.60 at the VIP 8-off rate (80%). The best coupon of 2.00 covers all of it,
        // so 0.00 is left to pay.
        assertEquals("¥ 2.00", shown(sheet, R.id.tv_money_sub));
        assertEquals("¥ 1.60", shown(sheet, R.id.tv_money));
        // The weekday cut panel shows only on Wednesdays, so some expected values depend on the
        // day the test runs.
        boolean wednesday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY;
        assertEquals(wednesday ? View.VISIBLE : View.GONE, sheet.findViewById(R.id.layout_weekcut).getVisibility());
        assertEquals("-¥2.00", shown(sheet, R.id.tv_coupon));
        assertEquals("¥ 0.00", shown(sheet, R.id.tv_money_real));

        sheet.findViewById(R.id.layout_coupon).performClick();
        // The coupon list is opened for a result with cid 1. Its result is handed back by hand
        // after the 1.00 row is picked.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("1", asked.intent.getStringExtra("cid"));
        CouponActivity coupons = next(activity);
        waitHttp();
        shadowOf(Looper.getMainLooper()).idle();
        View row = find(coupons.getWindow().getDecorView(), "¥1.00");
        ((View) row.getParent()).performClick();
        assertTrue(coupons.isFinishing());
        shadowOf(activity).receiveResult(asked.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("-¥1.00", shown(sheet, R.id.tv_coupon));
        // 1.60 − 1.00 leaves 0.60; on a Wednesday the cut makes it 0.44.
        assertEquals(wednesday ? "¥ 0.44" : "¥ 0.60", shown(sheet, R.id.tv_money_real));

        sheet.findViewById(R.id.btn_commit).performClick();
        waitHttp();
        assertEquals("还车成功", ShadowToast.getTextOfLatestToast());
        MainActivity main = next(activity);
        assertNotNull(main);
        waitHttp();
        assertNotNull(main.getFragmentManager().findFragmentByTag("shareRed"));
    }

    @Test
    public void sitesBeforeTheFirstFixWaitForItAndFewerSitesReplaceThePages() {
        Activity ride = ride();
        click(ride, R.id.btn_return_car);
        ReturnCarPointActivity activity = next(ride);
        waitHttp();
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        // Moving the camera loads the sites around the new centre before any fix. The later fix
        // still opens the sheet for the east gate.
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.2741, 120.155)));
        waitHttp();
        assertTrue(text(activity).contains("东门站点"));
        fix(activity, 30.27410, 120.15500);
        assertEquals("东门站点", shown(ShadowDialog.getLatestDialog(), R.id.tv_site));

        // only the sports ground is within reach of this point
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.2715, 120.265)));
        waitHttp();
        // A smaller site list replaces the pages: the adapter and the pager both end with one.
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, pager.getChildCount());
        assertTrue(text(pager).contains("体育馆站点"));
    }

    @Test
    public void awayFromSitesShowsNotAtSitePanel() {
        // The point is 0.001 degree east of the bike's spot, so no sheet opens. The not-at-site
        // panel names the nearest site and a distance of 96.
        Activity activity = returnAt(30.27400, 120.15600);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_car_point_not).getVisibility());
        assertEquals("东门站点", ((TextView) activity.findViewById(R.id.tv_site)).getText().toString());
        assertEquals("96", ((TextView) activity.findViewById(R.id.tv_again)).getText().toString());
    }
}
