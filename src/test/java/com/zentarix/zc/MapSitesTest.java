/*
 * Tests the main map screen end to end. openMap loads the app config, builds MainActivity, grants
 * the three requested permissions and feeds one GPS fix. map, tap and click are reused by the
 * other Map tests, and openMap, map and tap are also used by the ride-start test. The tests then
 * tap markers, page through the site ViewPager, drag and move the camera, render the map into a
 * bitmap and press the screen's buttons. They check card text, overlay counts, pixel colours and
 * the next started activity, calling waitHttp after each interaction so assertions see the state
 * once requests have settled.
 */
package com.zentarix.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.ui.MainActivity;
import com.zentarix.zc.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MapSitesTest extends AppTestBase {

    /** Opens the map, grants its permissions at the prompt and gives it one GPS fix; shared by the Map* tests. */
    static MainActivity openMap(double lat, double lng) {
        // The config is fetched and saved through ConfigUtil before MainActivity is built, so it
        // is in place when the activity starts.
        ApiService.appconfig(new ApiService.GetHttpCallback(false) {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                ConfigUtil.save((Map<String, Object>) data);
            }
        });
        waitHttp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitHttp();
        // The requested permissions must match these three exactly, order included.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA), Arrays.asList(answerPermissions(main, true)));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Both timestamps are set because Android treats a Location without a time and elapsed
        // realtime as incomplete.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putString("city", "杭州市");
        extras.putString("district", "西湖区");
        fix.setExtras(extras);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitHttp();
        // The one-second idle runs delayed main-looper work started by the fix, and the second
        // waitHttp catches any requests that work sends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitHttp();
        return main;
    }

    static AMap map(Activity main) {
        return ((MapView) main.findViewById(R.id.map)).getMap();
    }

    /**
     * A down and an up at the same point 50 ms apart make a plain tap with no movement. p is in
     * view pixels, normally taken from the map projection.
     */
    static void tap(View view, Point p) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        waitHttp();
    }

    @Test
    public void sitesAroundTheFixGiveMarkersPagesAndTheTappedSitesCardWithRoute() {
        MainActivity main = openMap(30.2745, 120.1545);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // The adapter count includes the wrap-around pages, so it is larger than the number of
        // distinct sites.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("东门站点 是离你最近的站点", ((TextView) main.findViewById(R.id.tv_recent_point)).getText().toString());

        AMap map = map(main);
        // toScreenLocation turns the site's coordinate into the pixel to tap, so the tap follows
        // wherever the camera has put the marker.
        tap(main.findViewById(R.id.map), map.getProjection().toScreenLocation(new LatLng(30.274, 120.155)));
        View card = main.findViewById(R.id.cardView);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.VISIBLE, pager.getVisibility());
        String shown = text(card);
        // \d+M accepts any whole-metre distance, since the distance depends on the fix.
        assertTrue(shown, shown.matches("(?s)东门站点\\n\\d+M\\n.*ID:100001\\n.*\\n46\\n.*ID:100002\\n.*\\n54\\n.*"));
        // mOverlays is read by reflection; exactly one Polyline means the tap drew a single route.
        List<?> overlays = ReflectionHelpers.getField(map, "mOverlays");
        int lines = 0;
        for (Object o : overlays) {
            lines += o instanceof Polyline ? 1 : 0;
        }
        assertEquals(1, lines);

        pager.setCurrentItem(3);
        waitHttp();
        // \d{3}M requires a distance of three digits in metres for this site.
        assertTrue(text(card), text(card).matches("(?s)体育馆站点\\n\\d{3}M\\n.*ID:100005\\n.*\\n37\\n.*"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_recent_point).getVisibility());
        // the shortcut, the pager and the card show whole, one above the other, on the screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Rect above = null;
        for (int id : new int[]{R.id.tv_recent_point, R.id.viewPager, R.id.cardView}) {
            View view = main.findViewById(id);
            Rect whole = new Rect();
            // getGlobalVisibleRect returns false for a view wholly off screen. A visible height
            // equal to the view's height means it is not clipped, and comparing with the previous
            // rect's bottom enforces top-to-bottom order without overlap.
            assertTrue(view.getGlobalVisibleRect(whole));
            assertEquals(view.getHeight(), whole.height());
            assertTrue(above == null || above.bottom <= whole.top);
            above = whole;
        }

        // the wrap-around page's image comes from the other API host
        List<View> pages = ReflectionHelpers.getField(main, "viewList");
        ImageView wrap = pages.get(0).findViewById(R.id.iv_img1);
        // The image arrives asynchronously, so instead of a single waitHttp the loop idles the
        // looper and yields for up to 10 real seconds.
        for (long end = System.currentTimeMillis() + 10000; wrap.getDrawable() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertNotNull(wrap.getDrawable());
    }

    @Test
    public void sitesReloadedFewerReplaceEveryPage() {
        MainActivity main = openMap(30.2745, 120.1545);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        pager.setCurrentItem(3);
        waitHttp();
        // only the sports ground is within reach of this point
        map(main).moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.2715, 120.265)));
        waitHttp();
        assertEquals(3, pager.getAdapter().getCount());
        List<View> pages = ReflectionHelpers.getField(main, "viewList");
        // Every page still attached to the pager must come from the new viewList, so no view from
        // the earlier five-page set survives.
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertTrue(pages.contains(pager.getChildAt(i)));
        }
        assertTrue(text(pager).contains("体育馆站点"));
    }

    /**
     * Native graphics mode makes view.draw rasterise real pixels, which pixel() reads back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMapDrawsSiteMarkersAreasAndTheWalkingRoute() {
        MainActivity main = openMap(30.2745, 120.1545);
        MapView view = main.findViewById(R.id.map);
        int orange = Color.parseColor("#FFFF9317");
        // the marker's icon stands above its anchor; the area's left edge
        assertEquals(orange, pixel(view, new LatLng(30.274, 120.155), -12));
        assertEquals(orange, pixel(view, new LatLng(30.274, 120.1546), 0));

        tap(view, view.getMap().getProjection().toScreenLocation(new LatLng(30.274, 120.155)));
        // a quarter of the way from the user to the site
        assertEquals(Color.parseColor("#FF37B44A"), pixel(view, new LatLng(30.274375, 120.154625), 0));
    }

    /**
     * The whole view is redrawn into a fresh ARGB bitmap on every call, so each sample reflects
     * the current map. The point must fall inside the view, or getPixel throws
     * IllegalArgumentException.
     */
    private static int pixel(MapView view, LatLng at, int dy) {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        Point p = view.getMap().getProjection().toScreenLocation(at);
        return shown.getPixel(p.x, p.y + dy);
    }

    @Test
    public void draggingOverAKmReloadsSitesAroundTheCentreAndTheButtonsSignedOutThenIn() {
        MainActivity main = openMap(30.2745, 120.1545);
        View mapView = main.findViewById(R.id.map);
        // Four drags of 300 by 450 pixels toward the lower right pull the map content down, so the
        // centre moves north. The assertion only needs it to end more than 0.005 degrees of
        // latitude north of the fix.
        for (int i = 0; i < 4; i++) {
            long t = SystemClock.uptimeMillis();
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 310, 460, 0));
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 310, 460, 0));
            waitHttp();
        }
        AMap map = map(main);
        assertTrue(map.getCameraPosition().target.latitude > 30.2745 + 0.005);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        waitHttp();
        click(main, R.id.tv_recent_point);
        // Away from the fix, the card's distance line is expected in kilometres as 1KM, instead of
        // the \d+M metres seen near it.
        assertTrue(text(main.findViewById(R.id.cardView)).startsWith("东门站点\n1KM\n"));

        click(main, R.id.iv_close);
        assertEquals(View.GONE, main.findViewById(R.id.cardView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_into_point).getVisibility());
        click(main, R.id.iv_location);
        // iv_location recentres on the GPS fix rather than the dragged centre, to within 1e-6
        // degrees.
        assertEquals(30.2745, map.getCameraPosition().target.latitude, 1e-6);

        click(main, R.id.tv_guide);
        assertEquals("http://www.bikeshare.example/htm/manual.htm",
                shadowOf(main).getNextStartedActivity().getStringExtra("webUrl"));
        // out, in and buttons are parallel arrays: index i gives the screen each button opens
        // signed out and signed in. Only the VIP button opens the same screen both ways.
        String[] out = {".ui.PhoneRegisterActivity", ".ui.PhoneRegisterActivity", ".ui.VipActivity"};
        String[] in = {".ui.FaultRepairActivity", ".ui.UserInfoActivity", ".ui.VipActivity"};
        int[] buttons = {R.id.iv_fault, R.id.iv_user_info, R.id.iv_vip};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            assertEquals(out[i], shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
        // Signing in after the activity is built still changes what the same MainActivity's
        // buttons open.
        signIn();
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            assertEquals(in[i], shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = openMap(30.2745, 120.1545);
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // No clock advance happens between the two presses, so the second press finishes the
        // activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
