/*
 * Checks what the first bike row's start button does for three kinds of user, after site1 opens
 * the map and taps the first site's marker. Signed in, a confirm dialog tagged car appears and its
 * positive button starts the ride. Signed out, the button opens sign-in; for a user without a real
 * name it opens the real-name screen, and in both of these cases no dialog is added.
 */
package com.zentarix.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.zentarix.zc.ui.MainActivity;
import com.zentarix.zc.util.SharePreUtil;

import org.junit.Test;

public class MapStartRideTest extends AppTestBase {

    /** Opens the map near site 1 and taps its marker, which lists the site's bikes in the card. */
    private static MainActivity site1() {
        MainActivity main = MapSitesTest.openMap(30.2745, 120.1545);
        MapSitesTest.tap(main.findViewById(R.id.map),
                MapSitesTest.map(main).getProjection().toScreenLocation(new LatLng(30.274, 120.155)));
        return main;
    }

    private static void startFirstRow(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.btn_begin).performClick();
        waitHttp();
    }

    /**
     * Returns null instead of throwing when nothing was started, so a missing start shows up as an
     * assertion failure.
     */
    private static String started(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void signedInConfirmOrdersTheBikeAndOpensTheRide() {
        signIn();
        MainActivity main = site1();
        startFirstRow(main);
        DialogFragment confirm = (DialogFragment) main.getFragmentManager().findFragmentByTag("car");
        assertTrue(text(confirm.getView()).contains("确定开始用车吗?"));
        confirm.getView().findViewById(R.id.id_btn_pos).performClick();
        waitHttp();
        assertEquals(".ui.UseCarActivity", started(main));
        assertEquals("A4C138000001", SharePreUtil.getPreferences("config").getString("bleId"));

        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        waitHttp();
        MapSitesTest.click(main, R.id.tv_recent_point);
        String card = text(main.findViewById(R.id.cardView));
        assertTrue(card, card.contains("ID:100002") && !card.contains("ID:100001"));
    }

    @Test
    public void signedOutGoesToSignIn() {
        MainActivity main = site1();
        startFirstRow(main);
        assertEquals(".ui.PhoneRegisterActivity", started(main));
        // No car dialog exists, so the sign-in check comes before the confirm step.
        assertNull(main.getFragmentManager().findFragmentByTag("car"));
    }

    @Test
    public void aUserWithoutRealNameGoesWhereCheckJumpSays() {
        signIn("13900000001", "");
        MainActivity main = site1();
        startFirstRow(main);
        assertEquals(".ui.RealNameActivity", started(main));
        assertNull(main.getFragmentManager().findFragmentByTag("car"));
    }
}
