/*
 * Gives the ride tests their common setup. ride() signs in, creates an order through ApiService,
 * stores the unlocked state and BLE id the way the order dialog does, and opens UseCarActivity.
 * fix pushes a GPS position through the shadow LocationManager, and overlays reads the map's
 * overlay list by reflection so tests can count markers and lines.
 */
package com.zentarix.zc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import com.amap.api.maps.MapView;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.ui.UseCarActivity;
import com.zentarix.zc.util.SharePreUtil;

import java.util.List;

/** Shared steps of the Ride tests: an open order on the seeded bike 1, clicks and location fixes. */
abstract class RideBase extends AppTestBase {
    /**
     * This BLE id is stored on a successful order, and RideBleTest advertises it so the scan
     * matches bike 1.
     */
    static final String BLE_ID = "A4C138000001";

    /**
     * Opens the ride screen and waits for its requests. Tests call it directly when they need no
     * order.
     */
    protected UseCarActivity rideScreen() {
        UseCarActivity ride = Robolectric.buildActivity(UseCarActivity.class).setup().get();
        waitHttp();
        return ride;
    }

    /** Signs in, orders bike 1 at site 1 as CodeCarDialog does and opens the ride screen. */
    protected UseCarActivity ride() {
        signIn();
        ApiService.createOrder("1", "1", "100001", new ApiService.PostHttpCallback(false) {
            @Override
            public void onSuccess(Object data) {
                // Leaves the bike unlocked and binds BLE_ID, which the later scan is matched
                // against.
                SharePreUtil.getPreferences("config").putBoolean("isLock", false);
                SharePreUtil.getPreferences("config").putString("bleId", BLE_ID);
            }
        });
        waitHttp();
        return rideScreen();
    }

    static void fix(Activity activity, double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // The fix is stamped with the current time. waitHttp then lets any request the new
        // position starts complete.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        waitHttp();
    }

    /** What the screen's map (R.id.map) holds: markers, areas and lines. */
    static List<Object> overlays(Activity activity) {
        // Returns the map's own list object, so a caller that keeps it sees overlays added later;
        // RideFindTest counts a route line this way.
        return ReflectionHelpers.getField(((MapView) activity.findViewById(R.id.map)).getMap(), "mOverlays");
    }
}
