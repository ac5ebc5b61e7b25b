/*
 * Lists annotated fields of a class and reads or writes field values, either from a Field the
 * caller already holds or from a field name looked up on the target. The by-name methods resolve
 * the name with getDeclaredField and hand the Field to the Mandatory accessors. Those accessors
 * make the field accessible before each get or set, so private fields work too.
 */
package org.welviro.cynthia.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

import org.springframework.util.ReflectionUtils;

/**
 * 反射工具类，只处理类本身声明的域（getDeclaredFields），异常均为非受检异常
 * 
 */
public abstract class ReflectUtil {

	public static Collection<Field> getDeclaredFields(Class<?> clazz, Class<? extends Annotation> annotationClass) {
		Collection<Field> fields = new ArrayList<Field>();
		// Fields inherited from a superclass are not examined, so an annotated field declared in a
		// parent class is left out.
		for (Field field : clazz.getDeclaredFields()) {
			if (field.isAnnotationPresent(annotationClass)) {
				fields.add(field);
			}
		}
		return fields;
	}

	public static String[] getDeclaredFieldNames(Class<?> clazz, Class<? extends Annotation> annotationClass) {
		Collection<Field> fields = getDeclaredFields(clazz, annotationClass);
		// Names follow the order getDeclaredFields returns, which Java does not fix, so callers
		// should not depend on position.
		String[] names = new String[fields.size()];
		int idx = 0;
		for (Field field : fields) {
			names[idx++] = field.getName();
		}
		return names;
	}

	/**
	 * 忽略访问修饰符读取域值
	 */
	public static Object getFieldValueMandatory(Field field, Object target) {
		// makeAccessible changes the Field object itself, so it stays accessible for later uses of
		// that same Field.
		ReflectionUtils.makeAccessible(field);
		return ReflectionUtils.getField(field, target);
	}

	/**
	 * 忽略访问修饰符设置域值
	 */
	public static void setFieldValueMandatory(Field field, Object target, Object value) {
		ReflectionUtils.makeAccessible(field);
		ReflectionUtils.setField(field, target, value);
	}

	public static Object getDeclaredFieldValueMandatory(String fieldName, Object target) {
		// The field is looked up on the target's runtime class, so a subclass instance whose field
		// is declared only in its parent raises IllegalArgumentException.
		return getFieldValueMandatory(getDeclaredField(fieldName, target), target);
	}

	public static void setFieldValue(Object target, String fieldName, Object value) {
		setFieldValueMandatory(getDeclaredField(fieldName, target), target, value);
	}

	private static Field getDeclaredField(String fieldName, Object target) {
		try {
			// A null target throws a NullPointerException here, before any lookup.
			return target.getClass().getDeclaredField(fieldName);
		} catch (NoSuchFieldException e) {
			throw new IllegalArgumentException("No field [" + fieldName + "] declared in " + target.getClass(), e);
		}
	}
}
