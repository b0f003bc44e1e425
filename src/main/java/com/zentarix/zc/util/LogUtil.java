/*
 * Thin wrappers over android.util.Log: log and d use the fixed tag zc, while i and e take the
 * caller's tag.
 */
package com.zentarix.zc.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "zc";

    public static void log(Object msg) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
