/*
 * Picks the view for showing one user in the rich-client flow, except after a save: records whose
 * isAdmin is true get "adminview", all others get "info".
 */
package org.welviro.cynthia.accesscontrol.action;

import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.web.action.CrudAction;
import org.welviro.cynthia.core.web.action.RichClientWebFlowStrategy;

public class UserManageRichClientWebFlowStrategy extends RichClientWebFlowStrategy {

	/**
	 * Builds the strategy with no action attached.
	 */
	public UserManageRichClientWebFlowStrategy() {
		this(null);
	}
	
	public UserManageRichClientWebFlowStrategy(CrudAction<User> action) {
		super(action);
	}

	@Override
	public String determinShowInfoResultExcludeSaveSuccess() {
		User user = (User) getAction().getModel();
		if(user.isAdmin()) {
			return "adminview";
		} else {
			return "info";
		}
	}
	
}
