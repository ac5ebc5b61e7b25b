/*
 * Token describing a request by its action name and method name.
 */
package org.welviro.cynthia.core.security.authorization;

public interface FuncPermissionAuthorizationToken extends AuthorizationToken{
    
    String getURIAction();
    String getURIMethod();

}
