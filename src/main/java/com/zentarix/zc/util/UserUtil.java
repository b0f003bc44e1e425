/*
 * Keeps the signed-in user's state in the "config" shared preferences and decides which screen
 * follows from it. login, save and logout write the login flag, the token and the user map, which
 * fastjson serializes to JSON. getUserMap, getInviteCode and getTel parse that JSON back, so they
 * read whatever the last login or save stored. checkJump takes either a supplied map or the saved
 * one and walks it through identity, verification, order and balance checks, starting at most one
 * screen from the current activity. The VIP, point and discount accessors are independent entries
 * in the same store.
 */
package com.zentarix.zc.util;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zentarix.zc.AppManager;
import com.zentarix.zc.ui.MoneyActivity;
import com.zentarix.zc.ui.RealNameActivity;
import com.zentarix.zc.ui.RealOtherActivity;
import com.zentarix.zc.ui.RechargeActivity;
import com.zentarix.zc.ui.UseCarActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 用户工具类
 */
public class UserUtil {

    /***
     *登录保存用户信息
     */
    public static void login(Map<String, Object> map) {
        // The token gets its own entry beside the full map; save later rewrites only userMap, so
        // this entry keeps the value from login.
        SharePreUtil.getPreferences("config").putBoolean("isLogin", true);
        SharePreUtil.getPreferences("config").putString("token", MapUtil.getString(map.get("token")));
        SharePreUtil.getPreferences("config").putString("userMap", JSON.toJSONString(map));
    }

    /***
     * 退出清空用户数据
     */
    public static void logout() {
        // Entries are overwritten with false and empty strings rather than removed, so after
        // logout the userMap entry holds an empty string for getUserMap to parse.
        SharePreUtil.getPreferences("config").putBoolean("isLogin", false);
        SharePreUtil.getPreferences("config").putString("token", "");
        SharePreUtil.getPreferences("config").putString("userMap", "");
    }

    /***
     * 刷新保存用户信息
     */
    public static void save(Map<String, Object> map) {
        // Only the map is replaced; isLogin and token keep the values written by login.
        SharePreUtil.getPreferences("config").putString("userMap", JSON.toJSONString(map));
    }

    /***
     * 获取保存的用户信息
     */
    public static Map<String, Object> getUserMap() {
        String t = SharePreUtil.getPreferences("config").getString("userMap");
        // The anonymous TypeReference subclass passes the HashMap<String, Object> generic type to
        // fastjson so the parsed result is a typed map.
        return JSON.parseObject(t, new TypeReference<HashMap<String, Object>>() {
        });
    }

    /***
     * 判断页面跳转
     * @param userMap 用户信息(为空时读取已保存的用户信息,否则先保存)
     * @param isFinish 是否finish
     * @return true表示认证通过且余额充足无需跳转，其他状态都跳转
     */
    public static boolean checkJump(Map<String, Object> userMap, boolean isFinish) {
        // result stays false on every path that starts another screen and when there is no current
        // activity; it becomes true only when every check passes.
        boolean result = false;
        if (userMap == null) {
            userMap = getUserMap();
        } else {
            // Saving first keeps the stored map in step with the one being checked, so later
            // getUserMap calls see the same data.
            save(userMap);
        }
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity != null) {
            // A missing or empty idcard sends the user to real-name entry before any verification
            // state is looked at.
            if ("".equals(MapUtil.getString(userMap.get("idcard")))) {
                activity.startActivity(new Intent(activity, RealNameActivity.class));
                if (isFinish) {
                    activity.finish();
                }
            } else {
                //按认证方式检查对应的认证状态
                if ("0".equals(MapUtil.getString(userMap.get("authtype")))) {
                    // For authtype "0", zmstate "0" together with dstate "0" or "3" leads to
                    // recharge; any other combination falls through to the order check.
                    if ("0".equals(MapUtil.getString(userMap.get("zmstate"))) &&
                            ("0".equals(MapUtil.getString(userMap.get("dstate"))) ||
                                    "3".equals(MapUtil.getString(userMap.get("dstate"))))) {
                        activity.startActivity(new Intent(activity, RechargeActivity.class));
                        if (isFinish) {
                            activity.finish();
                        }
                        // Each early return skips the order and balance checks below and returns
                        // false.
                        return result;
                    }
                } else if ("1".equals(MapUtil.getString(userMap.get("authtype")))) {
                    // Under authtype "1", xstate "0" always reopens real-name entry with isShow
                    // set to "1", while xstate "2" does so only when dstate is "0" or "3".
                    if ("0".equals(MapUtil.getString(userMap.get("xstate")))) {
                        Intent intent = new Intent(activity, RealNameActivity.class);
                        intent.putExtra("isShow","1");
                        activity.startActivity(intent);
                        if (isFinish) {
                            activity.finish();
                        }
                        return result;
                    } else if ("2".equals(MapUtil.getString(userMap.get("xstate"))) &&
                            ("0".equals(MapUtil.getString(userMap.get("dstate"))) ||
                                    "3".equals(MapUtil.getString(userMap.get("dstate"))))) {
                        Intent intent = new Intent(activity, RealNameActivity.class);
                        intent.putExtra("isShow","1");
                        activity.startActivity(intent);
                        if (isFinish) {
                            activity.finish();
                        }
                        return result;
                    }
                } else if ("2".equals(MapUtil.getString(userMap.get("authtype")))) {
                    // Authtype "2" follows the same pattern on cstate but opens RealOtherActivity;
                    // any other authtype value goes straight to the order check.
                    if ("0".equals(MapUtil.getString(userMap.get("cstate")))) {
                        Intent intent = new Intent(activity, RealOtherActivity.class);
                        intent.putExtra("isShow","1");
                        activity.startActivity(intent);
                        if (isFinish) {
                            activity.finish();
                        }
                        return result;
                    } else if ("2".equals(MapUtil.getString(userMap.get("cstate"))) &&
                            ("0".equals(MapUtil.getString(userMap.get("dstate"))) ||
                                    "3".equals(MapUtil.getString(userMap.get("dstate"))))) {
                        Intent intent = new Intent(activity, RealOtherActivity.class);
                        intent.putExtra("isShow","1");
                        activity.startActivity(intent);
                        if (isFinish) {
                            activity.finish();
                        }
                        return result;
                    }
                }
                // hasorder "0" opens the car-use screen without looking at the balance.
                if ("0".equals(MapUtil.getString(userMap.get("hasorder")))) {
                    Intent intent = new Intent(activity, UseCarActivity.class);
                    activity.startActivity(intent);
                    if (isFinish) {
                        activity.finish();
                    }
                } else {
                    // A balance of zero or below, such as money 0.0, shows a toast and opens the
                    // money screen; money 12.5 with a hasorder other than "0" returns true and
                    // starts nothing.
                    if (MapUtil.getDouble(userMap.get("money")) <= 0) {
                        T.showToastShort(activity, "余额不足，请充值");
                        Intent intent = new Intent(activity, MoneyActivity.class);
                        activity.startActivity(intent);
                        if (isFinish) {
                            activity.finish();
                        }
                    } else {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /***
     * 是否登录
     */
    public static boolean isLogin() {
        return SharePreUtil.getPreferences("config").getBoolean("isLogin");
    }
    
    /**
     * 获取邀请码，用户的id不满四位时前面用0补足
     */
    public static String getInviteCode() {
        // The id is parsed as an int and zero-padded to four digits, so id 7 gives "0007" and
        // 12345 stays "12345"; a non-numeric id makes parseInt throw NumberFormatException.
        String code = getUserMap().get("id").toString();
        return String.format(Locale.US, "%04d", Integer.parseInt(code));
    }
    
    /**
     * 获取当前用户手机号
     */
    public static String getTel() {
        return getUserMap().get("tel").toString();
    }

    /***
     * 是否vip
     */
    public static boolean isVip() {
        return SharePreUtil.getPreferences("config").getBoolean("isVip");
    }

    /***
     * 保存vip
     */
    public static void setVip(boolean vip) {
        SharePreUtil.getPreferences("config").putBoolean("isVip", vip);
    }

    /***
     * 获取vip信息
     */
    public static String getVipInfo() {
        return SharePreUtil.getPreferences("config").getString("vipInfo");
    }

    /***
     * 保存vip信息
     */
    public static void setVipInfo(String vip) {
        SharePreUtil.getPreferences("config").putString("vipInfo", vip);
    }

    /***
     * 保存积分
     */
    public static void setPoint(String point) {
        SharePreUtil.getPreferences("config").putString("point", point);
    }

    /***
     * 获取积分
     */
    public static String getPoint() {
       // Unlike the other getters here, this one supplies an explicit default of "0".
       return SharePreUtil.getPreferences("config").getString("point","0");
    }

    /***
     * 获取vip折扣
     */
    public static String getVipDisc() {
        return SharePreUtil.getPreferences("config").getString("vipDisc");
    }

    /***
     * 保存vip折扣
     */
    public static void setVipDisc(String discount) {
        SharePreUtil.getPreferences("config").putString("vipDisc", discount);
    }

}
