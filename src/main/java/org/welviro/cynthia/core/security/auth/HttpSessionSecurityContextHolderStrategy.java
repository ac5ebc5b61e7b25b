package org.welviro.cynthia.core.security.auth;

import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletWebRequest;

/**
 * Keeps the context in the current HTTP session under a fixed attribute.
 */
final class HttpSessionSecurityContextHolderStrategy implements
        SecurityContextHolderStrategy {

    final static String CYNTHIA_SECURITY_CONTEXT = "cynthia_security_context";

    public void clearContext() {
        getSession(false).removeAttribute(CYNTHIA_SECURITY_CONTEXT);
    }

    public SecurityContext getContext() {
        return (SecurityContext) getSession(false).getAttribute(CYNTHIA_SECURITY_CONTEXT);
    }

    public void setContext(SecurityContext context) {
        getSession(true).setAttribute(CYNTHIA_SECURITY_CONTEXT, context);
    }

    /**
     * Without create this returns null when the request has no session, and the caller then throws;
     * setContext creates one. It also needs a servlet request bound to the thread.
     */
    private HttpSession getSession(boolean create){
        return ((ServletWebRequest)RequestContextHolder.getRequestAttributes()).getRequest().getSession(create);
    }

}
