/*
 * Gives the current time as a SQL timestamp and turns yyyyMMdd day strings into epoch milliseconds
 * in the JVM's default time zone.
 */
package org.welviro.cynthia.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期时间工具类
 * 
 */
public abstract class DatetimeUtil {

	public static Timestamp getCurrentTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * 解析yyyyMMdd格式的日期，返回毫秒数；为空或格式不对时返回0
	 */
	public static long parseDayByYYYYMMDD(String day) {
		if (StringUtil.isEmpty(day)) {
			return 0L;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Parsing is strict, so day 30 of February fails and gives 0 instead of rolling over into
		// March.
		format.setLenient(false);
		try {
			return format.parse(day).getTime();
		} catch (ParseException e) {
			return 0L;
		}
	}
}
