/*
 * Votes on function-permission tokens by passing their action and method names to
 * PermissionChecker, which grants or denies but never abstains.
 */
package org.welviro.cynthia.core.security.authorization;

import org.welviro.cynthia.accesscontrol.model.User;

public class FuncPermissionAuthorizationProvider implements AuthorizationProvider {

    
    public int authorize(User user, AuthorizationToken token) {
        // The cast relies on callers checking supports first; any other token type throws
        // ClassCastException.
        FuncPermissionAuthorizationToken webToken = (FuncPermissionAuthorizationToken) token;
        String action = webToken.getURIAction();
        String method = webToken.getURIMethod();
        return PermissionChecker.checkFuncPermission(user, action, method);
    }

    
    public boolean supports(Class<? extends AuthorizationToken> clazz) {
        return FuncPermissionAuthorizationToken.class.isAssignableFrom(clazz);
    }

}
