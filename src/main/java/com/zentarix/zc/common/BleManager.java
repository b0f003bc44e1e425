/*
 * Keeps a single BLE link to the device. connect() opens a GATT client on the handler. The
 * callback then discovers the serviceuuid service, enables notifications on its characteristic and
 * calls BleService.handshake() 200 ms later. connectstate is shared with BleScan: 0 means idle,
 * the connection and discovery steps each add one, and 100 marks a manual close that turns off the
 * automatic 2-second reconnect. Outgoing packets are queued on the handler and paced by a
 * one-permit semaphore that the write and descriptor callbacks release. Incoming notifications are
 * collected in a 60-byte buffer and passed to CmdUtil.read.
 */
package com.zentarix.zc.common;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.zentarix.zc.AppContext;
import com.zentarix.zc.event.UserEvent;
import com.zentarix.zc.util.CmdUtil;
import com.zentarix.zc.util.IoBuffer;
import com.zentarix.zc.util.LogUtil;
import com.zentarix.zc.util.RxBus;

import java.nio.Buffer;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 1.获得远程设备 device = bluetoothAdapter.getRemoteDevice(address);
 * 2.连接gatt bluetoothGatt = device.connectGatt(context, false, gattCallback);
 * 3.发现服务 bluetoothGatt.discoverServices();
 * 4.发现后会调用onServicesDiscovered(); 5.获得Service gattService =
 * bluetoothGatt.getService(serviceuuid);
 * 6.获得Characteristic characteristic = gattService.getCharacteristic(chracteruuid);
 * 7.开启通知 setCharacteristicNotify(true);
 * 8.写数据 characteristic.setValue(data); bluetoothGatt.writeCharacteristic(characteristic);
 * 		通知数据在onCharacteristicChanged()中处理。
 */
@SuppressLint("NewApi")
public class BleManager {
	/**
	 * Set by BleScan.initBle; while it is null, connect() shows a toast instead of connecting.
	 */
	public BluetoothAdapter bluetoothAdapter;
	/**
	 * Client opened by the latest connect(); writes, notification setup and disconnects all go
	 * through it.
	 */
	private BluetoothGatt bluetoothGatt;
	/** BLE服务 */
	private BluetoothGattService gattService;
	/** 特征 */
	private BluetoothGattCharacteristic characteristic;
	/** 连接状态 */
	public AtomicInteger connectstate = new AtomicInteger();
	/**
	 * Context used only for the toast shown when the adapter is missing.
	 */
	public Context view;
	/**
	 * Bound to the looper of the thread that constructs the manager, so the GATT open, the delayed
	 * retries, the handshake and every byte[] write run there one at a time.
	 */
	Handler mhandler = new Handler();

	/**
	 * Starts with one permit: the next writer takes it and the write or descriptor callback gives
	 * it back, so each write waits up to 200 ms for the previous callback.
	 */
	private Semaphore semaphore = new Semaphore(1, true);
	/** 服务、特征等有自己的UUID唯一标识 */
	public static final UUID serviceuuid = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
	public static final UUID chracteruuid = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
	/**
	 * Standard client characteristic configuration descriptor; writing the enable value to it is
	 * what turns on the peer's notifications.
	 */
	public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * Last address passed to connect(); the delayed reconnect reuses it.
	 */
	private String address;

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

		/** 连接状态 状态改变时回调 */
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// A fresh link moves the state from 0 to 1 here, and a successful discovery raises it
			// to 2.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				connectstate.incrementAndGet();
				bluetoothGatt.discoverServices();
				LogUtil.log("onConnect-->" + connectstate.get());
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				RxBus.getDefault().post(new UserEvent(UserEvent.DISCONNECTED, ""));
				LogUtil.log("蓝牙返回断开disconnect->" + connectstate.get());
				// 100 表示手动关闭，不再重连
				if (connectstate.get() != 100) {
					// Resetting to 0 lets connect() pass its state check when the delayed retry
					// runs. The dropped client is closed first, as the retry opens a new one.
					connectstate.set(0);
					gatt.close();
					reConnect();
				}
			} else {
				// Any other new state, such as connecting or disconnecting, is treated as a lost
				// link: the state resets to 0 and a retry is scheduled.
				RxBus.getDefault().post(new UserEvent(UserEvent.DISCONNECTED, "蓝牙未连接"));
				connectstate.set(0);
				reConnect();
			}

		}

		// Retries after 2 s with the saved address; connect() does nothing if the state has
		// meanwhile risen above 0, for example to 100 after artifClose().
		public void reConnect() {
			mhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					connect(address);
				}
			}, 2000);
		}

		@Override
		public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
			super.onMtuChanged(gatt, mtu, status);

			// Only logs success; the new mtu value is not stored.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				LogUtil.log("onMtuChanged");

			}
		}

		/**
		 * 发现服务后，返回数据
		 * 
		 */
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {

			// A failed discovery tears down the link. disconnect() leaves the state at 0 rather
			// than 100, so the resulting disconnect callback schedules the reconnect.
			if (status == BluetoothGatt.GATT_SUCCESS) {

				gattService = bluetoothGatt.getService(serviceuuid);

				// If the service is absent, the state stays at 1 and nothing further happens until
				// the link drops.
				if (gattService != null) {
					connectstate.incrementAndGet();
					LogUtil.log("发现service服务-->" + gattService);
					characteristic = gattService.getCharacteristic(chracteruuid);
					characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
					setCharacteristicNotify(true);
					LogUtil.log("发现characteristic服务-->" + characteristic);
					// Runs on the handler 200 ms later, after setCharacteristicNotify has issued
					// the descriptor write and waited for its permit.
					mhandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							BleService.handshake();
						}
					}, 200);

				}

			} else {
				disconnect();
			}
		}

		/**
		 * 读操作成功
		 * 
		 */
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			System.out.println("onCharacteristicRead");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				LogUtil.log("readVaule-->" + IoBuffer.toHexArray(characteristic.getValue()));
			}
		}

		/**
		 * 写操作完成，释放写入信号量
		 * 
		 */

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);
			// Returns the permit, so the next queued write does not have to wait out its 200 ms
			// timeout.
			semaphore.release();
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			if (characteristic.getValue() != null) {
				byte[] b = characteristic.getValue();
				LogUtil.log("onCharacteristicChanged-->" + IoBuffer.toHexArray(b));
				// When remaining() is smaller than the packet, the underlying buffer is cleared,
				// dropping any bytes not yet consumed, before the new packet is appended.
				if (ioBuffer.remaining() < b.length) {
					((Buffer) ioBuffer.buf).clear();
				}
				ioBuffer.writeBytes(b);
				CmdUtil.read(ioBuffer);
			}
		}

		// One buffer lasts for the life of the callback, so bytes build up across notifications
		// until it is cleared.
		private IoBuffer ioBuffer = IoBuffer.allocate(60);

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			LogUtil.log("onDescriptorWrite");
			// Releases the permit that setCharacteristicNotify took, so the first data write can
			// go through.
			semaphore.release();
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			LogUtil.log("rssi = " + rssi);
		}
	};

	public void connect(final String address) {
		// Goes ahead only when the adapter is missing or enabled and the state is 0 or below. The
		// address is stored before the null check, so a later retry reuses it.
		if ((bluetoothAdapter == null || bluetoothAdapter.isEnabled()) && connectstate.get() <= 0) {
			this.address = address;
			if (bluetoothAdapter == null) {
				Toast.makeText(view, "bluetoothAdapter is null", Toast.LENGTH_SHORT).show();
			} else {
				final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
				mhandler.post(new Runnable() {
					@Override
					public void run() {
						// autoConnect is false, so a direct attempt is made; the outcome arrives
						// in onConnectionStateChange.
						bluetoothGatt = device.connectGatt(AppContext.getInstance(), false, gattCallback);
						if (bluetoothGatt != null) {
							String versionInfo = "版本: " + Build.MODEL + "," + Build.VERSION.SDK + ","
									+ Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT;
							LogUtil.log(versionInfo);
							// requestConnectionPriority exists only from API 21.
							if (Build.VERSION.SDK_INT > 20) {
								bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
							}
						}
					}
				});
			}
		}
	}

	public void sleep(long million) {
		try {
			Thread.sleep(million);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queues the write on the handler and always returns true before it runs. Each queued write
	 * first waits up to 200 ms for the permit that the previous write's callback hands back; on
	 * timeout it is only logged and the write proceeds.
	 */
	public boolean write(final byte[] data) {
		mhandler.post(new Runnable() {

			@Override
			public void run() {
				long begin = System.currentTimeMillis();
				// Data queued before discovery has set the characteristic is dropped without being
				// sent.
				if (characteristic != null) {
					try {
						// 等待上一次写入回调释放信号量，最多200毫秒
						boolean isWin = semaphore.tryAcquire(200, TimeUnit.MILLISECONDS);
						if (!isWin) {
							LogUtil.log("write_await超时");
						}
						characteristic.setValue(data);
						bluetoothGatt.writeCharacteristic(characteristic);
						LogUtil.log("<--synchronized write-->" + IoBuffer.toHexArray(data));
						LogUtil.log("write-->" + (System.currentTimeMillis() - begin));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		});

		return true;

	}

	/** 按20字节分包写入 */
	public void write(IoBuffer data) {
		long begin = System.currentTimeMillis();
		if (data.remaining() >= 20) {
			// Example: 45 bytes give times = 3. Two 20-byte chunks are read, then the last pass
			// takes the remaining 5. Exactly 20 bytes give times = 1 and a single 20-byte write.
			int times = (int) Math.ceil(data.remaining() / 20.0);
			byte[] bout = new byte[20];
			for (int i = 1; i <= times; i++) {
				if (times == i) {
					bout = new byte[data.remaining()]; 
					data.readBytes(bout);
					write(bout);
					break;
				} else {
					data.readBytes(bout);
					// Cloned because bout is refilled on the next pass while the queued write
					// still holds its reference.
					write(bout.clone());
				}
			}
		} else {
			// Fewer than 20 bytes go out as one write.
			write(data.readableBytes());
		}
	}

	/**
	 * 启用或禁用characteristic notification
	 * 
	 */

	public void setCharacteristicNotify(boolean enable) {
		// Called from onServicesDiscovered on the GATT callback thread, so the tryAcquire below
		// can block that thread for up to 200 ms.
		bluetoothGatt.setCharacteristicNotification(characteristic, enable);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		if (descriptor != null) {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			bluetoothGatt.writeDescriptor(descriptor);
			try {
				// The result is not checked, so on a timeout setup continues anyway;
				// onDescriptorWrite later returns the permit.
				semaphore.tryAcquire(200, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 释放gatt，并断开连接
	 * 
	 **/

	public void disconnect() {
		// Sets 0, not 100, so the later disconnect callback still schedules a reconnect. The
		// callback closes the client: closing it here would stop that callback.
		connectstate.set(0);
		if (bluetoothGatt != null) {
			bluetoothGatt.disconnect();
			LogUtil.log("BLE disconnect");
		}
	}

	public void artifClose() {
		// 100 makes the disconnect callback skip its reconnect. It also makes connect() and
		// BleScan's scan cycle refuse to start until disconnect() sets the state back to 0.
		connectstate.set(100);
		if (bluetoothGatt != null) {
			bluetoothGatt.disconnect();
			bluetoothGatt.close();
			LogUtil.log("BLE artifClose");
		}
	}

}
