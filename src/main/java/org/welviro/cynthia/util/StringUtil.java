/*
 * Wraps Commons Lang string helpers and adds a few of its own: counting and filling SQL ?
 * placeholders, comma splitting and integer conversion. isEmpty is true for both null and the
 * empty string, and splitByComma relies on it to return the shared empty array.
 */
package org.welviro.cynthia.util;

import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具类
 * 
 */
public abstract class StringUtil {

	private static final String[] EMPTY_STRING_ARRAY = new String[0];

	public static boolean isEmpty(String str) {
		return StringUtils.isEmpty(str);
	}

	public static boolean isNotEmpty(String str) {
		return StringUtils.isNotEmpty(str);
	}

	public static String capitalize(String str) {
		return StringUtils.capitalize(str);
	}

	/**
	 * 统计sql中参数占位符?的个数
	 */
	public static int charCount(String sql) {
		// Every ? is counted, including one inside a quoted literal; a null sql gives 0.
		return StringUtils.countMatches(sql, "?");
	}

	/**
	 * 依次将sql中的?替换为对应参数的SQL字面值：null为NULL，数字与布尔原样，日期与字符串加单引号并转义
	 */
	public static String fillSql(String sql, Object[] args) {
		StringBuilder sb = new StringBuilder();
		int idx = 0;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			// Extra placeholders are copied as a literal ? and surplus args are ignored, e.g. "a=?
			// and b=?" with {5} gives "a=5 and b=?".
			if (c == '?' && idx < args.length) {
				sb.append(toSqlLiteral(args[idx++]));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String toSqlLiteral(Object arg) {
		if (arg == null) {
			return "NULL";
		}
		if (arg instanceof Number || arg instanceof Boolean) {
			return arg.toString();
		}
		// Any Date, including its subclasses, is printed in Timestamp form with fractional
		// seconds; other objects use toString.
		String value = arg instanceof Date ? new Timestamp(((Date) arg).getTime()).toString() : arg.toString();
		// Backslashes are doubled first, then each quote is doubled, so it's becomes 'it''s'.
		return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	}

	/**
	 * 以逗号分隔字符串，去掉各项首尾空白并忽略空项
	 */
	public static String[] splitByComma(String str) {
		if (isEmpty(str)) {
			return EMPTY_STRING_ARRAY;
		}
		// Adjacent commas make no item, and each item is trimmed: "a,,b" gives [a, b] and " a , b
		// " gives [a, b].
		return StringUtils.stripAll(StringUtils.split(str, ','));
	}

	public static Integer[] toIntegerArray(String[] strs) {
		Integer[] result = new Integer[strs.length];
		for (int i = 0; i < strs.length; i++) {
			// A non-numeric entry throws NumberFormatException.
			result[i] = Integer.valueOf(strs[i].trim());
		}
		return result;
	}

	public static String escapeJs(String str) {
		return StringEscapeUtils.escapeEcmaScript(str);
	}
}
