/*
 * Keeps the app configuration map as one JSON string under "appConfig" in the "config" preferences
 * and reads it back for the share and phone getters. Each getter re-reads and re-parses the whole
 * stored string, and a missing key gives "" or, for the phone number, the app_tel resource.
 */
package com.zentarix.zc.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zentarix.zc.R;

import java.util.HashMap;
import java.util.Map;

public class ConfigUtil {

    public static void save(Map<String, Object> config) {
        SharePreUtil.getPreferences("config").putString("appConfig", JSON.toJSONString(config));
    }

    /**
     * Unparseable JSON falls back to an empty map, so callers never get a null map.
     */
    public static Map<String, Object> getConfigMap() {
        String config = SharePreUtil.getPreferences("config").getString("appConfig");
        Map<String, Object> map;
        try {
            map = JSON.parseObject(config, new TypeReference<HashMap<String, Object>>() {
            });
        } catch (Exception e) {
            map = new HashMap<>(0);
        }
        // Nothing stored yet parses to null.
        return map == null ? new HashMap<String, Object>(0) : map;
    }

    public static String getShareTitle() {
        return MapUtil.getString(getConfigMap().get("shareTitle"));
    }

    public static String getShareUrl() {
        return MapUtil.getString(getConfigMap().get("shareUrl"));
    }

    public static String getShareIco() {
        return MapUtil.getString(getConfigMap().get("shareIco"));
    }

    public static String get400phone(Context context) {
        // The app_tel string is used when the key is absent or its value is null.
        return MapUtil.getString(getConfigMap().get("400phone"), context.getString(R.string.app_tel));
    }

    public static String getRefundMsg(){
        return MapUtil.getString(getConfigMap().get("refundMsg"));
    }
}
