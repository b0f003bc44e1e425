/*
 * Requests CALL_PHONE and READ_PHONE_STATE. When both are granted, it shows a dialog with the
 * configured service number, or the app_tel default, and confirming places the call directly
 * instead of opening the dialer. On denial only a toast is shown.
 */
package com.zentarix.zc.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.zentarix.zc.dialog.AlertDialog;

import rx.functions.Action1;

/**
 * Tel 打电话
 */
public class TelUtil {

    public static void telDialog400(final Activity activity) {
        // RxPermissions emits true only when every requested permission is granted.
        new RxPermissions(activity).request(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE).subscribe(
                new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(!aBoolean){
                            T.showToastShort(activity, "Insufficient permissions");
                        }else {
                            dialogCall(activity, ConfigUtil.get400phone(activity));
                        }
                    }
                }
        );
    }

    private static void dialogCall(final Activity activity, final String tel) {
        AlertDialog.newInstance()
                .setTitle("联系客服")
                .setMessage(tel)
                .setNegativeButton("取消",null)
                .setPositiveButton("拨号", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // ACTION_CALL starts the call immediately and needs the CALL_PHONE
                        // permission requested in telDialog400.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + tel));
                        activity.startActivity(intent);
                    }
                }).show(activity.getFragmentManager(),"tel");
    }


}
