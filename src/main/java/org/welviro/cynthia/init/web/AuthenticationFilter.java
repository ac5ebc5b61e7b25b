/*
 * Gates each request once. Static resources, requests from an already authenticated user and
 * requests marked as exempt pass down the chain, checked in that order. Any other request stops
 * here: when form login is configured the client is redirected to the login page, and otherwise
 * the chain is not continued.
 */
package org.welviro.cynthia.init.web;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.welviro.cynthia.core.security.auth.AuthenticationManager;
import org.welviro.cynthia.init.SysPropertyUtil;
import org.welviro.cynthia.util.web.RequestUtil;
import org.springframework.web.filter.OncePerRequestFilter;

public class AuthenticationFilter extends OncePerRequestFilter {

	@Override
	protected void initFilterBean() throws ServletException {
		super.initFilterBean();

	}

	@Override
	protected void doFilterInternal(HttpServletRequest request,
			HttpServletResponse response, FilterChain filterChain)
			throws ServletException, IOException {
		// A session is created before any check, so one exists even for requests that are passed
		// through or redirected.
		request.getSession(true);
		
		if(RequestUtil.isStaticResource(request)){
			filterChain.doFilter(request, response);
		}else if(AuthenticationManager.hasCurrentUserAuthenticated()){
			filterChain.doFilter(request, response);
		}else if(RequestUtil.isAuthencationIgnored(request)){
			filterChain.doFilter(request, response);
		}else{
			if(SysPropertyUtil.isFormLogin()){
				RequestUtil.sendRedirect2LoginPage(request, response);
			}else{
				//Other login approaches
			}
		}
	}
}
