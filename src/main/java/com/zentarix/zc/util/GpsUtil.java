/*
 * Checks whether the GPS provider is on. If it is off, shows a dialog whose confirm button opens
 * the system location settings for a result under REQUEST_CODE, and the caller can check again
 * when that result returns.
 */
package com.zentarix.zc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.zentarix.zc.dialog.AlertDialog;

/**
 * gps定位判断是否开启工具类
 */
public class GpsUtil {

	public static final int REQUEST_CODE = 0x10;

	public static void initGPS(final Activity activity) {
		//管理位置服务
		final LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked, so network-based location being on does not suppress
		// the dialog.
		boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!gpsEnabled) {
			AlertDialog.newInstance()
					.setMessage("定位未打开,是否打开设置界面")
					.setNegativeButton("取消", null)
					.setPositiveButton("设置", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							activity.startActivityForResult(intent, REQUEST_CODE);
						}
					})
					.show(activity.getFragmentManager(), "gps");

		}
	}


}
