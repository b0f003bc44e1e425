/*
 * Tests the ride screen with an open order and no Bluetooth link. The screen shows the bike and
 * order, runs a clock, toggles the lock state on screen and in config, and asks the bike to ring.
 * It also opens the find and return screens with the bike's position. The clock runs on the main
 * looper, so idling simulated time advances it and destroying the screen stops it.
 */
package com.zentarix.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.zentarix.zc.ui.FindCarActivity;
import com.zentarix.zc.ui.ReturnCarPointActivity;
import com.zentarix.zc.ui.UseCarActivity;
import com.zentarix.zc.util.SharePreUtil;

import java.time.Duration;

public class RideTest extends RideBase {

    @Test
    public void rideShowsOrderLocksRingsAndLeads() {
        UseCarActivity activity = ride();
        String shown = text(activity);
        assertTrue(shown, shown.contains("电单车") && shown.contains("ID:100001") && shown.contains("正在用车") && shown.contains("临时停车"));
        assertEquals("45", ((TextView) activity.findViewById(R.id.tv_can_use_mileage)).getText().toString());
        // 61 simulated seconds give one minute on the clock; the check accepts either a colon or a
        // space as the separator.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String clock = ((TextView) activity.findViewById(R.id.tv_use_car_time)).getText().toString();
        assertTrue(clock, clock.matches("00[: ]01"));

        // Without a link, a click toggles the state at once and stores isLock.
        click(activity, R.id.tv_use_car);
        assertTrue(text(activity).contains("已上锁"));
        assertTrue(SharePreUtil.getPreferences("config").getBoolean("isLock"));
        click(activity, R.id.tv_use_car);
        assertTrue(text(activity).contains("正在用车"));

        click(activity, R.id.tv_sound_car);
        assertEquals("已通知车辆鸣笛", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.tv_map_car);
        Intent find = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindCarActivity.class.getName(), find.getComponent().getClassName());
        // The bike's position is passed as string extras.
        assertEquals("30.27398", find.getStringExtra("lat"));
        assertEquals("120.15495", find.getStringExtra("lon"));
        click(activity, R.id.btn_return_car);
        assertEquals(ReturnCarPointActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the clock stops with the screen
        clock = ((TextView) activity.findViewById(R.id.tv_use_car_time)).getText().toString();
        // Destroyed through instrumentation while the object stays readable. Another 61 s leaves
        // the clock text unchanged.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(clock, ((TextView) activity.findViewById(R.id.tv_use_car_time)).getText().toString());
    }

    @Test
    public void rideWithoutOpenOrderCloses() {
        signIn();
        // With no open order, the ride screen finishes during setup.
        assertTrue(rideScreen().isFinishing());
    }
}
