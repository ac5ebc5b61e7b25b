package org.welviro.cynthia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.Collection;

import javax.persistence.Id;
import javax.persistence.Transient;

import org.junit.Test;
import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.dao.QueryCondition;
import org.welviro.cynthia.sysmanage.model.SysTitle;

public class ReflectUtilTest {

	@Test
	public void findsOnlyFieldsDeclaredWithTheAnnotation() {
		assertArrayEquals(new String[] { "userId" }, ReflectUtil.getDeclaredFieldNames(User.class, Id.class));
		// CrudModel's own fields (ids, page, rows) are not declared on the entity
		assertEquals(0, ReflectUtil.getDeclaredFieldNames(SysTitle.class, Transient.class).length);
		Collection<Field> fields = ReflectUtil.getDeclaredFields(SysTitle.class, QueryCondition.class);
		assertEquals("titleName", fields.iterator().next().getName());
	}

	@Test
	public void readsAndClearsPrivateFieldsByName() {
		User user = new User();
		user.setUserId(7);
		assertEquals(7, ReflectUtil.getDeclaredFieldValueMandatory("userId", user));
		ReflectUtil.setFieldValue(user, "userId", null);
		assertNull(user.getUserId());
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownFieldIsRefused() {
		ReflectUtil.getDeclaredFieldValueMandatory("noSuchField", new User());
	}
}
