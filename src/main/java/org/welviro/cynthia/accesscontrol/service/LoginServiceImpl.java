/*
 * Logs a user in by turning the submitted account, password, client code and admin flag into a
 * token and asking the authentication manager for a result code. Only when that code counts as a
 * pass does it run each configured session strategy against the current HTTP request and response,
 * and then install the security context. Logout clears that context and then invalidates the
 * session.
 */
package org.welviro.cynthia.accesscontrol.service;

import java.util.Collection;

import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.security.auth.AuthenticationManager;
import org.welviro.cynthia.core.security.auth.SessionAuthenticationStrategy;
import org.welviro.cynthia.core.security.auth.UsernamePasswordAuthenticationToken;
import org.welviro.cynthia.util.web.SessionUtil;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletWebRequest;

public class LoginServiceImpl implements LoginService{
	private AuthenticationManager authenticationManager;
	/**
	 * Optional: when it is null or empty, login skips the strategy loop entirely.
	 */
	private Collection<SessionAuthenticationStrategy> sessionAuthenticationStrategy;

	public void setAuthenticationManager (AuthenticationManager authenticationManager){
		this.authenticationManager = authenticationManager;
	}

	public void setSessionAuthenticationStrategy(Collection<SessionAuthenticationStrategy> authenticationStrategy){
		sessionAuthenticationStrategy = authenticationStrategy;
	}

	/**
	 * 用户登陆
	 * @param user:用户登陆信息（账号、密码等）
	 * @return 1:登陆成功；2:请求参数错误；3:无法匹配用户，可能用户账号或密码错误，请检查；4:用户账户已被禁用，请检查或与管理员联系；5:用户账户已过期或未生效；6：密码已过期
	 */
	@Override
	public int login(User user) {
		UsernamePasswordAuthenticationToken authToken=
				new UsernamePasswordAuthenticationToken(
						user.getJ_username(),
						user.getJ_password(),
						user.getRequest_client_code(),
						user.isRequest_adminLogin()
				); 
		int returnValue = authenticationManager.authenticate(authToken);
		if(AuthenticationManager.passAuthentication(returnValue)){
			if(sessionAuthenticationStrategy!=null && !sessionAuthenticationStrategy.isEmpty()){
				// The cast expects a servlet request bound to the current thread, so with
				// strategies configured, login must run inside a web request.
				ServletWebRequest requestAttributes = (ServletWebRequest) RequestContextHolder.getRequestAttributes();
				for(SessionAuthenticationStrategy strategy:sessionAuthenticationStrategy){
					strategy.onAuthentication(authToken, requestAttributes.getRequest(), requestAttributes.getResponse());
				}
			}
			// setupSecurityContext builds a fresh token from the same user fields, so the context
			// does not reuse authToken.
			this.setupSecurityContext(user);
		}
		// A failing code comes back unchanged, with no strategy run and no security context set.
		return returnValue;
	}

	/**
	 * 登陆成功后，设置安全上下文
	 */
	@Override
	public void setupSecurityContext(User user) {
		UsernamePasswordAuthenticationToken authToken=
				new UsernamePasswordAuthenticationToken(
						user.getJ_username(),
						user.getJ_password(),
						user.getRequest_client_code(),
						user.isRequest_adminLogin()
				);
		authenticationManager.setupSecurityContext(authToken);
	}

	@Override
	public void logout(User user) {
		authenticationManager.clearSecurityContext();
		SessionUtil.invalidate();
	}

}
