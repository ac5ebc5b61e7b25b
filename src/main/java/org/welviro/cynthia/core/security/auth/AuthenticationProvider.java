/*
 * Contract for one authentication check: supports filters token classes, and authenticate returns
 * a SecurityConstants code.
 */
package org.welviro.cynthia.core.security.auth;

public interface AuthenticationProvider {

    int authenticate(AuthenticationToken token);

    boolean supports(Class<? extends AuthenticationToken> token);

}
