/*
 * Grants any token to admin users and abstains for everyone else, so it never denies and leaves
 * non-admins to other providers.
 */
package org.welviro.cynthia.core.security.authorization;

import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.security.SecurityConstants;

public class AdminAuthorizationProvider implements AuthorizationProvider {
    public int authorize(User user, AuthorizationToken token) {
        return user.isAdmin()?SecurityConstants.AUTHORIZATION_GRANTED:SecurityConstants.AUTHORIZATION_ABSTAIN;
    }

    
    public boolean supports(Class<? extends AuthorizationToken> clazz) {
        return true;
    }

}
