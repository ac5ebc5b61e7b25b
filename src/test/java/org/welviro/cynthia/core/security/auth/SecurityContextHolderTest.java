package org.welviro.cynthia.core.security.auth;

import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletWebRequest;

public class SecurityContextHolderTest {

	@After
	public void reset() {
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	public void noRequestOrNoSessionMeansNobodyLoggedIn() {
		assertNull(SecurityContextHolder.getContext());
		RequestContextHolder.setRequestAttributes(new ServletWebRequest(new MockHttpServletRequest()));
		assertNull(SecurityContextHolder.getContext());
	}

	@Test
	public void sessionWithoutContextMeansNobodyLoggedIn() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.getSession(true);
		RequestContextHolder.setRequestAttributes(new ServletWebRequest(request));
		assertNull(SecurityContextHolder.getContext());
	}
}
