/*
 * Picks the view for showing one user in the classic web flow: records whose isAdmin is true get
 * the "adminview" result, all others get "info".
 */
package org.welviro.cynthia.accesscontrol.action;

import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.web.action.ClassicWebFlowStrategy;
import org.welviro.cynthia.core.web.action.CrudAction;

public class UserManageClassicWebFlowStrategy extends ClassicWebFlowStrategy {

	public UserManageClassicWebFlowStrategy(CrudAction<User> action) {
		super(action);
	}

	@Override
	public String determineShowInfoResult() throws Exception {
		User user = (User) getAction().getModel();
		if(user.isAdmin()) {
			return "adminview";
		} else {
			return "info";
		}
	}

}
