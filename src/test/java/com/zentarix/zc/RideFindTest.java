/*
 * Tests the find-bike screen opened from a ride. It marks the bike's stored position, shows the
 * walking distance and a route after a location fix, and its unlock button closes it and returns
 * the ride to in use. Without an order the unlock is refused and the screen stays open.
 */
package com.zentarix.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.zentarix.zc.ui.FindCarActivity;
import com.zentarix.zc.ui.UseCarActivity;

import java.time.Duration;
import java.util.List;

public class RideFindTest extends RideBase {

    @Test
    public void findShowsBikeDistanceRouteAndUnlocks() {
        UseCarActivity ride = ride();
        // Locks the bike first so the unlock on the find screen has something to change.
        click(ride, R.id.tv_use_car);
        assertTrue(text(ride).contains("已上锁"));
        click(ride, R.id.tv_map_car);
        FindCarActivity find = next(ride);
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> overlays = overlays(find);
        // Before any fix, the only overlay is the bike marker at the order's coordinates.
        assertEquals(1, overlays.size());
        assertEquals(30.27398, ((Marker) overlays.get(0)).getPosition().latitude, 1e-9);
        assertEquals(120.15495, ((Marker) overlays.get(0)).getPosition().longitude, 1e-9);

        // The fix is 0.001 degree east at the same latitude, about 111.3 km × cos(30.27°) × 0.001
        // ≈ 96 m, which is the distance shown.
        fix(find, 30.27398, 120.15595);
        assertTrue(text(find), text(find).contains("96米后"));
        // The route arrives after a second, added as one polyline to the list read earlier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int lines = 0;
        for (Object o : overlays) {
            lines += o instanceof Polyline ? 1 : 0;
        }
        assertEquals(1, lines);

        click(find, R.id.btn_commit);
        assertTrue(find.isFinishing());
        assertTrue(text(ride).contains("正在用车"));
    }

    @Test
    public void unlockWithoutOrderKeepsFindScreen() {
        signIn();
        // Opened directly with position extras but with no open order, so the unlock gets the
        // order error toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindCarActivity.class)
                .putExtra("lat", "30.27398").putExtra("lon", "120.15495");
        FindCarActivity find = Robolectric.buildActivity(FindCarActivity.class, intent).setup().get();
        click(find, R.id.btn_commit);
        assertEquals("订单异常", ShadowToast.getTextOfLatestToast());
        assertFalse(find.isFinishing());
    }
}
