/*
 * Turns each result row into a new instance of the given class by reflection. For every declared
 * field that is not static or final and has neither an Extendable nor a Transient annotation, it
 * reads the column of the same name. The column getter is picked by the field's type, with String
 * as the fallback, and the value goes to the matching setter. Any failure is wrapped in a
 * NonBusinessException that names the field.
 */
package org.welviro.cynthia.core.dao.jdbc;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.persistence.Transient;

import org.welviro.cynthia.core.NonBusinessException;
import org.welviro.cynthia.util.StringUtil;
import org.springframework.jdbc.core.RowMapper;

/**
 * 用于生成对象的RowMapper. 应用默认的对象=表的映射规则,即:
 * 对象的每一个字段依次映射其表中同名字段.需要根据每个表字段的类型匹配对象字段的数据类型.
 *
 */
public class DefaultGdisRowMapper<T> implements RowMapper<T> {
	private Class<T> clazz;

	public DefaultGdisRowMapper(Class<T> clazz) {
		this.clazz = clazz;
	}

	public T mapRow(ResultSet rs, int rowNum) throws SQLException {
        // Declared before the try so the catch can name the failing field; it stays empty if the
        // failure comes before any field.
        String fname = "";
		try {
			Method method = null;
			T indata = clazz.newInstance();
			Field fields[] = clazz.getDeclaredFields();
			for (Field field : fields) {
				// This is final or static field, ignore it!
				if (Modifier.isFinal(field.getModifiers())
						|| Modifier.isStatic(field.getModifiers()))
					continue;

                fname = field.getName();
				// getDeclaredMethod needs a setter declared on this class itself with exactly the
				// field's type. For example, a field age of type Integer needs setAge(Integer).
				if (field.getAnnotation(Extendable.class) == null && field.getAnnotation(Transient.class) == null) {

					//dto/entity的字段不在@Transient中,进行自动映射

					method = clazz.getDeclaredMethod("set" + StringUtil.capitalize(fname),
							field.getType());

					if (field.getType() == boolean.class || field.getType() == Boolean.class) {
						method.invoke(indata, rs.getBoolean(fname));
					} else if (field.getType() == byte.class
							|| field.getType() == Byte.class) {
						method.invoke(indata, rs.getByte(fname));
					} else if (field.getType() == short.class
							|| field.getType() == Short.class) {
						method.invoke(indata, rs.getShort(fname));
					} else if (field.getType() == int.class
							|| field.getType() == Integer.class) {
						// Wrapper types are filled from primitive getters, so a SQL NULL arrives
						// as 0 or false rather than null.
						method.invoke(indata, rs.getInt(fname));
					} else if (field.getType() == long.class
							|| field.getType() == Long.class) {
						method.invoke(indata, rs.getLong(fname));
					} else if (field.getType() == float.class
							|| field.getType() == Float.class) {
						method.invoke(indata, rs.getFloat(fname));
					} else if (field.getType() == double.class
							|| field.getType() == Double.class) {
						method.invoke(indata, rs.getDouble(fname));
					} else if(field.getType() == Date.class){
						method.invoke(indata, rs.getTimestamp(fname));
					} else {
						method.invoke(indata, rs.getString(fname));
					}
				}
				//从而使得dto/entity中@Transient内的字段不会被映射!!!
			}

			return indata;
		} catch (Exception ex) {
			throw new NonBusinessException("query list error (in field:["+fname+"]).", ex);
		}
	}
}
