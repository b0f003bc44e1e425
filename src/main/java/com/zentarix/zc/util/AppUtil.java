/*
 * Two lookups through the PackageManager, each turning the not-found exception into a plain value
 * instead of letting it escape.
 */
package com.zentarix.zc.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * The versionName of this app, "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags of 0 request no extra package data; only versionName is read from the result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whether the package is installed.
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // The returned info is ignored; reaching the next line means the package was found.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
