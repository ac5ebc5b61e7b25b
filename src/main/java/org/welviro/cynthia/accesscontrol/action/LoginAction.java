/*
 * Handles sign-in and sign-out for User records. execute and showLogin only pick the input or
 * login view; validateLogin rejects a blank username or password, and login asks LoginService for
 * a result code, turning any failure into a localized error and the input result. After a
 * successful login, and in open, prepareLoginData puts the user's portals into the action context
 * when portals are enabled, then runs the dashboard hook.
 */
package org.welviro.cynthia.accesscontrol.action;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.annotations.InputConfig;

import java.util.Collection;

import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.accesscontrol.service.LoginService;
import org.welviro.cynthia.core.security.SecurityConstants;
import org.welviro.cynthia.core.web.action.BaseAction;
import org.welviro.cynthia.init.SysPropertyUtil;
import org.welviro.cynthia.util.StringUtil;
import org.welviro.cynthia.workbench.model.DasPortal;
import org.welviro.cynthia.workbench.service.DasPortalService;

public class LoginAction extends BaseAction<User> {
	private static final long serialVersionUID = -8665607583499218269L;
	private User user = new User();
	private LoginService loginService;
	private DasPortalService portalService;

	public void setLoginService(LoginService loginService) {
		this.loginService = loginService;
	}

	public void setPortalService(DasPortalService portalService) {
		this.portalService = portalService;
	}
	public String execute() throws Exception {

		return INPUT;
	}
	public String showLogin() throws Exception {

		return "login";

	}

	// 根据登录结果码返回错误信息的资源键
	private String getLoginFailMsgKey(int result) {
		// Unknown and user-type failures share the not-allowed key with any unlisted code, and
		// wrong principal and wrong credential share one message key.
		String key = "";
		switch (result) {
		case SecurityConstants.AUTHENTICATION_FAIL_UNKNOWN:
		case SecurityConstants.AUTHENTICATION_FAIL_USERTYPE_NOT_ALLOW_LOGIN:
			key = "login.error.user.notallow2login";
			break;
		case SecurityConstants.AUTHENTICATION_FAIL_PRINCIPAL:
		case SecurityConstants.AUTHENTICATION_FAIL_CREDENTIAL:
			key = "login.error.usernameorpassword.wrong";
			break;
		case SecurityConstants.AUTHENTICATION_FAIL_SUSPEND:
			key = "login.error.user.suspend";
			break;
		case SecurityConstants.AUTHENTICATION_FAIL_ALLOW_ADMIN_ROLE_ONLY:
			key = "login.error.user.allowadminroleonly";
			break;
		case SecurityConstants.AUTHENTICATION_FAIL_ALLOW_GENERAL_USER_ROLE_ONLY:
			key = "login.error.user.allowgeneraluserroleonly";
			break;
		default:
			key = "login.error.user.notallow2login";
			break;
		}
		return key;
	}

	public void validateLogin() throws Exception {
		if (StringUtil.isEmpty(user.getJ_username())
				|| StringUtil.isEmpty(user.getJ_password())) {
			// Empty username or password reuses the wrong principal code so the message matches a
			// wrong username or password.
			addActionError(getText(getLoginFailMsgKey(SecurityConstants.AUTHENTICATION_FAIL_PRINCIPAL)));
		}
	}

	@InputConfig(resultName = "input")
	public String login() throws Exception {
		int result = loginService.login(user);

		// Any code other than success adds an error; hasErrors also counts errors already on the
		// action, and either kind returns input.
		if (result != SecurityConstants.AUTHENTICATION_SUCCESS) {
			addActionError(getText(getLoginFailMsgKey(result)));
		}
		if (hasErrors())
			return INPUT;
		else {
			prepareLoginData();
			return SUCCESS;
		}
	}

	private void prepareLoginData() throws Exception {
		if (SysPropertyUtil.isShowPortal()) {
			preparePortalData();
		}
		prepareDashboardData();
	}

	protected void preparePortalData() {
		// Reads the user id from the security context, so it needs a signed-in session.
		Collection<DasPortal> portalList = portalService
				.getUserPortals(getContext().getUser().getUserId());
		ActionContext.getContext().put("portalList", portalList);
	}

	/**
	 * Empty here; a protected hook run after the portal step on every login and open.
	 */
	protected void prepareDashboardData() {

	}

	/**
	 * Rebuilds the landing data for the current session without calling LoginService.
	 */
	public String open() throws Exception {
		prepareLoginData();
		return SUCCESS;
	}

	public String logout() throws Exception {
		loginService.logout(user);
		return INPUT;
	}

	@Override
	public User getModel() {
		return user;
	}

}
