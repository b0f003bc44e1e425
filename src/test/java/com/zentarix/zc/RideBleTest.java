/*
 * Tests the lock's Bluetooth link through Robolectric's shadow Bluetooth. A scan advert picks the
 * bike by a CRC of its BLE id, a shadow GATT serves the lock's service with one notify/write
 * characteristic, and notifications stand in for the lock's frames. connect() must run first in
 * every test because it fills mBike, mGatt and mLock, which notify, written and the tests all use.
 * written() returns only the latest write on the shadow GATT, so each check sees only the last
 * frame the app sent.
 */
package com.zentarix.zc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.zentarix.zc.common.BleManager;
import com.zentarix.zc.common.BleScan;
import com.zentarix.zc.ui.UseCarActivity;
import com.zentarix.zc.util.ByteUtil;
import com.zentarix.zc.util.IoBuffer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RideBleTest extends RideBase {
    private BluetoothAdapter mAdapter;
    private BluetoothGattCharacteristic mLock;
    private BluetoothGatt mGatt;
    private BluetoothDevice mBike;

    @Before
    public void bluetoothOn() {
        // Turns the adapter on before each test so the app's scan can start when ride() opens the
        // screen.
        mAdapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(mAdapter).setEnabled(true);
    }

    /** An advert of the given BLE id, its CRC among other advert bytes. */
    private void advert(BluetoothDevice device, String bleid) {
        // The CRC32 of the id's bytes sits in a manufacturer-specific AD structure (type 0xFF,
        // length 7 = type + 4 CRC bytes + 2 zeros), after a 2-byte flags structure.
        byte[] crc = ByteUtil.intToByteArray((int) ByteUtil.crc32(bleid.getBytes()));
        byte[] record = {2, 1, 6, 7, (byte) 0xFF, crc[0], crc[1], crc[2], crc[3], 0, 0};
        // Hands the record, with RSSI -60, to the single LE scan callback the app registered, then
        // idles so the main-thread reaction runs.
        shadowOf(mAdapter).getSingleLeScanCallback().onLeScan(device, -60, record);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lock sends a frame in a notification. */
    private void notify(byte[] frame) {
        mLock.setValue(frame);
        // Calls the app's GATT callback directly, as a value-change notification would.
        shadowOf(mGatt).getGattCallback().onCharacteristicChanged(mGatt, mLock);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] written() {
        return shadowOf(mGatt).getLatestWrittenBytes();
    }

    /** Ride screen with the lock found, connected, its ff00 service discovered and the handshake sent. */
    private UseCarActivity connect() {
        UseCarActivity activity = ride();
        BluetoothDevice other = mAdapter.getRemoteDevice("A4:C1:38:00:00:02");
        // A device with a different id is advertised first and gets no GATT, so the app connects
        // by id CRC and not to the first device it sees.
        advert(other, "A4C138000002");
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
        BluetoothDevice bike = mBike = mAdapter.getRemoteDevice("A4:C1:38:00:00:01");
        advert(bike, BLE_ID);
        assertEquals(1, shadowOf(bike).getBluetoothGatts().size());
        mGatt = shadowOf(bike).getBluetoothGatts().get(0);

        // Uses the UUIDs from BleManager and includes the client config descriptor, so the app can
        // find the characteristic and turn on notifications.
        BluetoothGattService service = new BluetoothGattService(BleManager.serviceuuid,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        mLock = new BluetoothGattCharacteristic(BleManager.chracteruuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        mLock.addDescriptor(new BluetoothGattDescriptor(BleManager.CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(mLock);
        shadowOf(mGatt).addDiscoverableService(service);
        // On connection the app discovers services and first writes the descriptor value that
        // enables notifications. 200 ms later its latest write is empty.
        shadowOf(mGatt).notifyConnection(bike.getAddress());
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, written());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, written().length);
        return activity;
    }

    @Test
    public void lockLinkConnectsAndCarriesState() {
        UseCarActivity activity = connect();
        assertTrue(text(activity).contains("未连接"));
        // In each frame, byte 0 counts the bytes after it and byte 1 is the command. A 0x93 frame
        // with value 1 marks the link connected, sets connectstate to 3 and gets an A1 frame in
        // reply.
        notify(new byte[]{2, (byte) 0x93, 1});
        assertTrue(text(activity).contains("已连接"));
        assertEquals(3, BleScan.mbleManager.connectstate.get());
        assertArrayEquals(new byte[]{6, (byte) 0xA1, 0, 0, 0, 0, (byte) 0xA1}, written());

        // After 0x91 with value 2, the app writes a 20-byte 0x82 frame carrying the signed-in
        // phone number from offset 2.
        notify(new byte[]{2, (byte) 0x91, 2});
        assertEquals(20, written().length);
        assertEquals((byte) 0x82, written()[1]);
        assertEquals("13800000000", new String(written(), 2, 11));

        // 0xB1 reports the lock state: 0 shows locked and 1 shows in use.
        notify(new byte[]{2, (byte) 0xB1, 0});
        assertTrue(text(activity).contains("已上锁"));
        notify(new byte[]{2, (byte) 0xB1, 1});
        assertTrue(text(activity).contains("正在用车"));

        // With a link, the toggle goes to the lock as a 7-byte write. Unlike the unlinked ride in
        // RideTest, the shown state stays as it was.
        click(activity, R.id.tv_use_car);
        assertEquals(7, written().length);
        assertTrue(text(activity).contains("正在用车"));

        // A disconnect closes the GATT and marks the link lost. Two seconds later the app has
        // opened a second GATT on the same bike.
        shadowOf(mBike).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(activity).contains("未连接"));
        assertTrue(shadowOf(mGatt).isClosed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, shadowOf(mBike).getBluetoothGatts().size());
    }

    @Test
    public void failedDiscoveryDropsTheLinkAndRetries() {
        connect();
        // A failed service discovery is handled like a disconnect: the GATT closes and a new one
        // opens after two seconds.
        shadowOf(mGatt).getGattCallback().onServicesDiscovered(mGatt, BluetoothGatt.GATT_FAILURE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(mGatt).isClosed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, shadowOf(mBike).getBluetoothGatts().size());
    }

    /** The lock acknowledges a write 20 ms after it arrives; the next write must wait for that. */
    @Test
    public void writesWaitForTheLastOneToBeAcknowledged() throws InterruptedException {
        connect();
        final BluetoothGattCallback app = shadowOf(mGatt).getGattCallback();
        // Copy-on-write lists, because the ack threads add to them while the test thread reads
        // them.
        final List<String> events = new CopyOnWriteArrayList<>();
        final List<Thread> acks = new CopyOnWriteArrayList<>();
        // Replaces the app's callback on the shadow. Each write is recorded and then acknowledged
        // to the real callback from another thread 20 ms later, as a slow lock would do.
        shadowOf(mGatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic c, int status) {
                final byte sent = c.getValue()[0];
                events.add("sent " + sent);
                Thread lock = new Thread(() -> {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                    events.add("acked " + sent);
                    app.onCharacteristicWrite(gatt, c, BluetoothGatt.GATT_SUCCESS);
                });
                acks.add(lock);
                lock.start();
            }
        });
        BleScan.mbleManager.write(new byte[]{1});
        BleScan.mbleManager.write(new byte[]{2});
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread lock : acks) {
            lock.join();
        }
        // sent 2 comes after acked 1, so the second write went out only after the first one was
        // acknowledged.
        assertEquals(Arrays.asList("sent 1", "acked 1", "sent 2", "acked 2"), events);
    }

    @Test
    public void longFrameGoesOutInTwentyByteWrites() {
        connect();
        // Bytes 0 to 44 in order, so any loss or reordering between chunks fails the final
        // comparison.
        byte[] frame = new byte[45];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) i;
        }
        BleScan.mbleManager.write(IoBuffer.wrap(frame));
        IoBuffer sent = IoBuffer.allocate(45);
        int[] sizes = new int[3];
        for (int i = 0; i < 3; i++) {
            // Each main-looper task sends one chunk: 45 bytes go out as 20, 20 and 5, and rejoined
            // they give the frame back.
            shadowOf(Looper.getMainLooper()).runOneTask();
            sizes[i] = written().length;
            sent.writeBytes(written());
        }
        assertArrayEquals(new int[]{20, 20, 5}, sizes);
        assertArrayEquals(frame, sent.array());
    }
}
