/*
 * Hook run with the authentication token and the current HTTP request and response, letting an
 * implementation check the session and refuse by throwing SessionAuthenticationException.
 */
package org.welviro.cynthia.core.security.auth;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.welviro.cynthia.core.SessionAuthenticationException;

public interface SessionAuthenticationStrategy {

    /**
     * Performs any validation on session.
     */
    void onAuthentication(AuthenticationToken authenticationToken, HttpServletRequest request,
                          HttpServletResponse response) throws SessionAuthenticationException;

}
