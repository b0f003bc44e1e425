package com.zentarix.zc.util;

import android.content.Context;
import android.widget.Toast;

public class T {

    public static void showToastShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
