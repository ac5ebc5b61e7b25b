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
        getSession().removeAttribute(CYNTHIA_SECURITY_CONTEXT);
    }

    public SecurityContext getContext() {
        return (SecurityContext) getSession().getAttribute(CYNTHIA_SECURITY_CONTEXT);
    }

    public void setContext(SecurityContext context) {
        getSession().setAttribute(CYNTHIA_SECURITY_CONTEXT, context);
    }

    /**
     * getSession(false) never creates a session, so this returns null without one and every caller
     * then throws. It also needs a servlet request bound to the thread.
     */
    private HttpSession getSession(){
        return ((ServletWebRequest)RequestContextHolder.getRequestAttributes()).getRequest().getSession(false);
    }

}
