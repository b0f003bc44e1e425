/*
 * Shows short toasts. makeText and show run together, so each call displays at once and must come
 * from a thread with a Looper.
 */
package com.zentarix.zc.util;

import android.content.Context;
import android.widget.Toast;

import com.zentarix.zc.AppContext;

public class T {

    /** A callback made with no activity open passes null: the toast then shows over the application. */
    public static void showToastShort(Context context, CharSequence message) {
        Toast.makeText(context == null ? AppContext.getInstance() : context, message, Toast.LENGTH_SHORT).show();
    }
}
