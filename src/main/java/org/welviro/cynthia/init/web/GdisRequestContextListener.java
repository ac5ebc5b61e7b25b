/*
 * Replaces the request binding made by Spring's RequestContextListener. After the parent runs, it
 * drops the attributes the parent stored on the request, clears whatever is bound to the current
 * thread, and binds a fresh ServletWebRequest both to the thread and to the request under this
 * class's own key.
 */
package org.welviro.cynthia.init.web;

import javax.servlet.ServletRequestEvent;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.RequestContextListener;
import org.springframework.web.context.request.ServletWebRequest;

public class GdisRequestContextListener extends RequestContextListener {

	/**
	 * Built to match the key under which the parent class stores its attributes on the request, so
	 * that entry can be removed below.
	 */
	private static final String REQUESTCONTEXTLISTENER_REQUEST_ATTRIBUTES_ATTRIBUTE = RequestContextListener.class.getName() + ".REQUEST_ATTRIBUTES";
	private static final String REQUEST_ATTRIBUTES_ATTRIBUTE = GdisRequestContextListener.class.getName() + ".REQUEST_ATTRIBUTES";
	
	@Override
	public void requestInitialized(ServletRequestEvent requestEvent) {
        super.requestInitialized(requestEvent);
        HttpServletRequest request = (HttpServletRequest) requestEvent.getServletRequest();
        request.removeAttribute(GdisRequestContextListener.REQUESTCONTEXTLISTENER_REQUEST_ATTRIBUTES_ATTRIBUTE);
        
		//上一次请求遗留的
		RequestContextHolder.resetRequestAttributes();
		
        ServletWebRequest attributes = new ServletWebRequest(request);
        request.setAttribute(REQUEST_ATTRIBUTES_ATTRIBUTE, attributes);
        RequestContextHolder.setRequestAttributes(attributes);
	}

	@Override
	public void requestDestroyed(ServletRequestEvent requestEvent) {
        super.requestDestroyed(requestEvent);
	}
}
