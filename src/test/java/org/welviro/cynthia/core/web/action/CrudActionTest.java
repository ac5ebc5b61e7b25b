/*
 * Checks how SysTitleManageAction tells an add from an edit by its model's title id. A fresh model
 * with no id, or an id of zero, counts as an add, and any other id, such as 5, counts as an edit.
 */
package org.welviro.cynthia.core.web.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.welviro.cynthia.sysmanage.action.SysTitleManageAction;

public class CrudActionTest {

	@Test
	public void aNullOrZeroKeyIsAnAdd() {
		SysTitleManageAction action = new SysTitleManageAction();
		assertTrue(action.isAddAction());
		action.getModel().setTitleId(0);
		assertTrue(action.isAddAction());
		action.getModel().setTitleId(5);
		assertFalse(action.isAddAction());
	}
}
