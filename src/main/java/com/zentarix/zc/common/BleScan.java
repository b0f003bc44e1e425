/*
 * Finds and connects the configured device. The constructor gets the adapter, hands it to the
 * shared BleManager and asks the user to enable Bluetooth if it is off. scanLeDevice(true) runs LE
 * scans in 5-second bursts with 2-second pauses while nothing is connected, and the cycle ends
 * once the state is 100. The first advertisement that carries the CRC32 of BleService.getBleid()
 * with a strong enough smoothed signal stops the scan and starts the connection.
 */
package com.zentarix.zc.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zentarix.zc.util.ByteUtil;
import com.zentarix.zc.util.IoBuffer;
import com.zentarix.zc.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BleScan {
	private BluetoothAdapter mBluetoothAdapter;
	private Handler mHandler = new Handler();
	// 5秒后停止查找搜索.
	private static final long SCAN_PERIOD = 5000;
	/**
	 * True while a scan runs, so a second start cannot stack another scan and another stop timer.
	 */
	private AtomicBoolean mScanning = new AtomicBoolean();
	/**
	 * Set once a device has been chosen, so further matching advertisements in the same burst
	 * start no second connect; cleared when a new scan starts.
	 */
	private AtomicBoolean isstop = new AtomicBoolean();
	/**
	 * Static, so every BleScan shares one connection manager and its state.
	 */
	public static BleManager mbleManager = new BleManager();

	public void initBle() {
		final BluetoothManager bluetoothManager = (BluetoothManager) current
				.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		// 检查设备上是否支持蓝牙
		if (mBluetoothAdapter == null) {
			return;
		} else {
			mbleManager.bluetoothAdapter = mBluetoothAdapter;
			// 请求打开蓝牙设备
			if (!mBluetoothAdapter.isEnabled()) {

				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// Needed to start an activity from a context that may not be an Activity.
				enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mScanning.compareAndSet(true, false);
				mbleManager.disconnect();
				LogUtil.log("initBle==>" + mScanning.get());
				current.startActivity(enableBtIntent);
			}
		}
	}

	private Context current;

	public BleScan(Context view) {
		current = view;
		initBle();
	}

	public void scanLeDevice(final boolean enable) {
		// 设备不支持蓝牙
		if (mBluetoothAdapter == null) {
			return;
		}
		// Locking on the adapter serializes starts and stops, including the delayed calls and the
		// stop issued from the scan callback.
		synchronized (mBluetoothAdapter) {
			LogUtil.d("scanLeDevice==" + enable);
			if (!mBluetoothAdapter.isEnabled()) {
				LogUtil.d("蓝牙已关闭");
				return;
			} else {
				if (enable) {
					if (getBleState() > 0) {
						LogUtil.d("开始搜索但是已连接");
					} else {
						if (mScanning.get()) {
							LogUtil.d("mScanning=" + mScanning);
						} else {
							mScanning.compareAndSet(false, true);
							isstop.compareAndSet(true, false);
							mBluetoothAdapter.startLeScan(mLeScanCallback);
							// Each started scan schedules its own stop, and stopping schedules the
							// next start, which gives the 5 s on, 2 s off cycle.
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									scanLeDevice(false);
								}
							}, SCAN_PERIOD);
						}
					}

				} else {
					if (mScanning.get()) {
						mScanning.compareAndSet(true, false);
						LogUtil.log("stop Scan****");
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
						// After a manual close the cycle ends. Otherwise the restart 2 s later
						// exits at once if a link has come up by then.
						if (getBleState() == 100) {
							LogUtil.d("关闭搜索不重新开启搜索");
						} else {
							// 2秒后重新开始搜索
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									scanLeDevice(true);
								}
							}, 2000);
						}
					}
				}
			}
		}
	}

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		/** 用于平滑信号强度变化 */
		Map<String, Integer> rssiM = new HashMap<String, Integer>();

		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			final String address = device.getAddress();
			int _rssi;
			// Example: a stored -80 and a new reading of -71 give -151/2 = -75, because integer
			// division truncates toward zero. A first sighting averages the reading with itself.
			if (rssiM.get(address) == null) {
				_rssi = rssi;
			} else {
				_rssi = rssiM.get(address);
			}
			_rssi = (_rssi + rssi) / 2;
			rssiM.put(address, _rssi);
			LogUtil.log(_rssi + ":rssi<-搜索byte-->" + IoBuffer.toHexArray(scanRecord));
			synchronized (isstop) {
				String bleid = BleService.getBleid();
				if (!bleid.isEmpty()) {
					// 广播数据中需包含bleid的crc32值
					byte[] flag = ByteUtil.intToByteArray((int) ByteUtil.crc32(bleid.getBytes()));
					LogUtil.d("要搜索广播-->" + ByteUtil.toByteArray(flag));
					// Accepts smoothed readings stronger than -90, so -75 passes and -92 fails.
					if (ByteUtil.contains(scanRecord, flag) && !isstop.get() && Math.abs(_rssi) < 90) {
						LogUtil.log("开始连接==" + _rssi);
						isstop.compareAndSet(false, true);
						BleScan.this.scanLeDevice(false);
						// Resetting the state to 0 first lets connect() pass its state check.
						mbleManager.disconnect();
						mbleManager.connect(address);
					}
				}
			}

		}
	};

	/** 连接状态，大于0表示已连接，100表示手动关闭 */
	public int getBleState() {
		return mbleManager.connectstate.get();
	}
}
