/*
 * Converts "yyyy-MM-dd HH:mm:ss" strings to Date and to epoch milliseconds, and formats a count of
 * minutes as zero-padded hours and minutes.
 */
package com.zentarix.zc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期操作的工具包
 */
public class DateUtil {

	/**
	 * 具体时间到时分秒格式
	 */
	public static final String formatType = "yyyy-MM-dd HH:mm:ss";


	/**
	 * String转Date
	 * @param strTime 字符串时间
	 */
	public static Date stringToDate(String strTime) {
		// Each call creates its own formatter because SimpleDateFormat is not thread-safe; parsing
		// uses the default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat(formatType, Locale.getDefault());
		Date date = null;
		try {
			date = formatter.parse(strTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}



	/**
	 * date类型转成long类型
	 * @param date date
	 */
	public static long dateToLong(Date date) {
		return date.getTime();
	}

	/**
	 * string类型转成long类型
	 * @param strTime 字符串时间
	 */
	public static long stringToLong(String strTime) {
		Date date = stringToDate(strTime); // string类型转成date类型
		// An unparseable string gives 0 rather than throwing.
		if (date == null) {
			return 0;
		} else {
			return dateToLong(date); // date类型转成long类型
		}
	}

	/**
	 * 时间格式化00时00分
	 * @param keep 分钟
	 */
	public static String timeFormat(Object keep) {
		if (keep == null) {
			return "00时00分钟";
		}
		// For example, 125 gives hour 2 and min 5, which yields "02时05分钟". A non-integer text such
		// as "12.5" throws NumberFormatException.
		int keepInt = Integer.parseInt(keep.toString());
		int hour = keepInt / 60;
		int min = keepInt % 60;
		return (hour < 10 ? "0" + hour : "" + hour) + "时" + (min < 10 ? "0" + min : "" + min) + "分钟";
	}
}
