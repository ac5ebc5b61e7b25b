package org.welviro.cynthia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void fillSqlReplacesEachMarkInOrderWithEscapedLiterals() {
		String sql = "select * from t where a = ? and b = ? and c = ?";
		assertEquals(3, StringUtil.charCount(sql));
		assertEquals("select * from t where a = 'O''Neil\\\\' and b = 5 and c = NULL",
				StringUtil.fillSql(sql, new Object[] { "O'Neil\\", 5, null }));
	}

	@Test
	public void splitByCommaDropsBlanksAndIdsBecomeIntegers() {
		String[] ids = StringUtil.splitByComma(" 3, 4,,5 ");
		assertArrayEquals(new String[] { "3", "4", "5" }, ids);
		assertArrayEquals(new Integer[] { 3, 4, 5 }, StringUtil.toIntegerArray(ids));
		assertEquals(0, StringUtil.splitByComma("").length);
	}
}
