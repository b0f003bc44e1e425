/*
 * Null-tolerant conversions of loosely typed values, such as entries from parsed JSON maps, to
 * strings and numbers, plus money arithmetic. Money results go through getStringDouble for two
 * decimals; add uses float, while less and getVipMoney use BigDecimal. Null and empty inputs turn
 * into "", "0" or defaults, but non-numeric text still throws in add, less and getDouble, while
 * getInt catches parse errors and returns 0.
 */
package com.zentarix.zc.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 字符串转化为对应的数据类型
 */
public class MapUtil {

    /**
     * Object转String
     * @param obj Object
     */
    public static String getString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * Object转String
     * @param obj Object
     */
    public static String getString(Object obj, String def) {
        return obj != null ? obj.toString() : def;
    }

    /**
     * Object转String
     * @param obj Object
     */
    public static String getString(Object obj, int length) {
        // The length counts characters before the ellipsis, so for example "abcdef" with length 4
        // gives "abcd...", which is seven characters.
        if (obj == null) {
            return "";
        }
        String tmp = obj.toString();
        if (tmp.length() > length) {
            tmp = tmp.substring(0, length) + "...";
        }
        return tmp;
    }

    /**
     * 两个字符串数字 相加
     * @param st1 字符串数字
     * @param st2 字符串数字
     */
    public static String add(String st1, String st2) {
        // Empty inputs count as zero. The result is Float's own string form, not two decimals, so
        // "1" plus "2" gives "3.0".
        if (TextUtils.isEmpty(st1)) {
            st1 = "0";
        }
        if (TextUtils.isEmpty(st2)) {
            st2 = "0";
        }
        float v1 = Float.parseFloat(st1);
        float v2 = Float.parseFloat(st2);
        return String.valueOf(v1 + v2);
    }

    /**
     * 两个字符串数字 相减
     * @param st1 字符串数字
     * @param st2 字符串数字
     */
    public static String less(String st1, String st2) {
        // For example, "10.5" minus "3" gives 7.5, which getStringDouble pads to "7.50".
        if (TextUtils.isEmpty(st1)) {
            st1 = "0.00";
        }
        if (TextUtils.isEmpty(st2)) {
            st2 = "0.00";
        }
        BigDecimal b1 = new BigDecimal(st1);
        BigDecimal b2 = new BigDecimal(st2);
        return getStringDouble(b1.subtract(b2).doubleValue());
    }


    /**
     * 会员折扣
     *
     * @param money 原始金额
     * @param vipObj 会员折扣
     */
    public static String getVipMoney(Object money, Object vipObj) {
        // The discount is out of 10, and "1" returns the money unchanged. Any other value is
        // divided by 10, rounded half-up to two decimals, then multiplied; for example, "100" with
        // "8.5" gives 0.85, then 85.0, then "85.00", and "9.55" is rounded to 0.96.
        String mon = getString(money);
        String vip = getString(vipObj);
        if (TextUtils.isEmpty(mon)) {
            mon = "0";
        }
        if (TextUtils.isEmpty(vip)) {
            vip = "1";
        }
        if ("1".equals(vip)) {
            return getStringDouble(mon);
        } else {
            BigDecimal b1 = new BigDecimal(mon);
            BigDecimal b2 = new BigDecimal(vip);
            BigDecimal dis = new BigDecimal("10.0");
            return getStringDouble(b1.multiply(b2.divide(dis, 2, BigDecimal.ROUND_HALF_UP)).doubleValue());
        }

    }

    /**
     * Object转int的字符串
     *
     * @param obj Object
     */
    public static String getStringInt(Object obj) {
        // Truncates at the decimal point without rounding, so "3.99" gives "3".
        if (obj == null) {
            return "0";
        } else {
            String tmp = obj.toString();
            if (tmp.contains(".")) {
                return obj.toString().substring(0, tmp.indexOf("."));
            }
            return obj.toString();
        }
    }

    /**
     * Object转double
     *
     * @param obj Object
     */
    public static double getDouble(Object obj) {
        if (obj == null) {
            return 0;
        } else {
            // Non-numeric text throws NumberFormatException.
            return Double.parseDouble(obj.toString());
        }
    }

    /**
     * Object转Int
     *
     * @param obj Object
     */
    public static int getInt(Object obj, int factor) {
        // Multiplies before the int cast, which truncates toward zero; for example, "2.57" with
        // factor 10 gives 25.
        int i = 0;
        try {
            if (obj != null) {
                double a = Double.parseDouble(obj.toString()) * factor;
                return (int) a;
            }
        } catch (Exception ignored) {
        }
        return i;
    }

    /**
     * Object转double的字符串
     *
     * @param obj Object
     */
    public static String getStringDouble(Object obj) {
        // Null gives "0.00" and "3" gives "3.00". One decimal gets a zero appended: "2.5" gives
        // "2.50". Two or more decimals are rounded half-up to two, so "2.456" gives "2.46" and
        // "2.50" stays "2.50".
        if (obj == null) {
            return "0.00";
        } else {
            String tmp = obj.toString();
            if (tmp.contains(".")) {
                try {
                    // 小数点后不足两位时抛出异常
                    tmp.substring(0, tmp.indexOf(".") + 3);
                    BigDecimal bd = new BigDecimal(tmp);
                    // toPlainString avoids exponent notation, so a value such as "1.0E10" comes
                    // out as "10000000000.00".
                    return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                } catch (Exception e) {
                    return tmp + "0";
                }

            }
            return tmp + ".00";
        }
    }

}
