/*
 * Feeds raw lock bytes into CmdUtil.read through one shared IoBuffer and collects the UserEvents
 * it posts on RxBus as "msg:value". The buffer keeps a partial frame between calls, so a frame
 * split over packets yields its event only when its last byte arrives. The subscription opens
 * before each test and closes after it. The last test shows the ride screen acting on events
 * posted from another thread and no longer acting once it is destroyed.
 */
package com.zentarix.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.zentarix.zc.event.UserEvent;
import com.zentarix.zc.ui.UseCarActivity;
import com.zentarix.zc.util.CmdUtil;
import com.zentarix.zc.util.IoBuffer;
import com.zentarix.zc.util.RxBus;
import com.zentarix.zc.util.SharePreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/** Device frames through CmdUtil.read (as BleManager feeds it) into UserEvents, and on to UseCarActivity by regist. */
public class RulesBleFrameTest extends AppTestBase {
    /**
     * JUnit makes a new instance per test, so each test starts with an empty buffer and event
     * list.
     */
    private final IoBuffer mBuffer = IoBuffer.allocate(60);
    private final List<String> mEvents = new ArrayList<>();
    private Subscription mSubscription;

    @Before
    public void listen() {
        mSubscription = RxBus.getDefault().toObservable(UserEvent.class)
                .subscribe(e -> mEvents.add(e.msg + ":" + e.value));
    }

    @After
    public void stopListening() {
        mSubscription.unsubscribe();
    }

    /** One notification packet from the lock, as BleManager.onCharacteristicChanged hands it on. */
    private List<String> packet(int... bytes) {
        // Cleared first so the result holds only what this packet produced. A copy is returned
        // because mEvents is reused.
        mEvents.clear();
        for (int b : bytes) {
            mBuffer.writeByte(b);
        }
        CmdUtil.read(mBuffer);
        return new ArrayList<>(mEvents);
    }

    private static List<String> events(String... events) {
        List<String> list = new ArrayList<>();
        for (String e : events) {
            list.add(e);
        }
        return list;
    }

    @Test
    public void wholeFrames() {
        assertEquals(events("4:"), packet(0x02, 0x91, 0x01));
        assertEquals(events("3:"), packet(0x02, 0x91, 0x02));
        // Worked case: command 0xB1 (177) with value 9 gives 1001, the value's bits. In the 0xBD
        // frame, the little-endian words 16 and 125 come out as "12.5,16".
        assertEquals(events("177:1001"), packet(0x02, 0xB1, 0x09));
        assertEquals(events("189:12.5,16"), packet(0x05, 0xBD, 0x10, 0x00, 0x7D, 0x00));
    }

    @Test
    public void frameSplitAcrossPackets() {
        // The 0x93 frame arrives split and gives its event only with the last byte. The trailing
        // 0x02 after the 0x92 frame starts the next frame, which 0x96 and 0x01 complete.
        assertEquals(events(), packet(0x02, 0x93));
        assertEquals(events("1:蓝牙已连接"), packet(0x01));
        assertEquals(events("4:"), packet(0x02, 0x92, 0x05, 0x02));
        assertEquals(events(), packet(0x96));
        assertEquals(events("5:"), packet(0x01));
    }

    @Test
    public void unknownCommandIsDroppedAndStreamGoesOn() {
        // A frame with an unknown command is consumed whole and posts nothing, so the next frame
        // still parses.
        assertEquals(events(), packet(0x02, 0x50, 0x01));
        assertEquals(events("9:"), packet(0x02, 0x94, 0x01));
    }

    @Test
    public void eventsReachRideScreenUntilDestroyed() throws Exception {
        signIn();
        ActivityController<UseCarActivity> ride = Robolectric.buildActivity(UseCarActivity.class).setup();
        waitHttp();
        TextView state = ride.get().findViewById(R.id.tv_start_staus);
        assertEquals("正在用车", state.getText().toString());
        // The frame is read on a background thread, and the screen's change is checked after the
        // main looper idles.
        Thread radio = new Thread(() -> packet(0x02, 0xB1, 0x00));
        radio.start();
        radio.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已上锁", state.getText().toString());
        assertTrue(SharePreUtil.getPreferences("config").getBoolean("isLock"));

        packet(0x02, 0x93, 0x01);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已连接", ((TextView) ride.get().findViewById(R.id.tv_ble_status)).getText().toString());

        // After destroy, an in-use frame changes neither the shown state nor isLock.
        ride.pause().stop().destroy();
        packet(0x02, 0xB1, 0x01);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已上锁", state.getText().toString());
        assertTrue(SharePreUtil.getPreferences("config").getBoolean("isLock"));
    }
}
