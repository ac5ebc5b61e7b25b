package org.welviro.cynthia.core.security.authorization;

import org.welviro.cynthia.accesscontrol.model.User;

public class AdminAuthorizationProvider implements AuthorizationProvider {
    public int authorize(User user, AuthorizationToken token) {
        return user.isAdmin()?1:0;
    }

    
    public boolean supports(Class<? extends AuthorizationToken> clazz) {
        return true;
    }

}
