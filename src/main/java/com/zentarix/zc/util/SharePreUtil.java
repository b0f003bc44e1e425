/*
 * Each getPreferences call builds a new wrapper over a named private preferences file of
 * AppContext. The file itself is shared, so wrappers with the same name see the same values.
 */
package com.zentarix.zc.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentarix.zc.AppContext;

/**
 * One named SharedPreferences file of the app.
 */
public class SharePreUtil {
    private final SharedPreferences mPreferences;

    private SharePreUtil(String name) {
        mPreferences = AppContext.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharePreUtil getPreferences(String name) {
        return new SharePreUtil(name);
    }

    public String getString(String key) {
        // A missing key reads as the empty string, just as getBoolean below reads a missing key as
        // false.
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return mPreferences.getString(key, def);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return mPreferences.getBoolean(key, def);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so later reads see
        // the value even before it is saved.
        mPreferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
