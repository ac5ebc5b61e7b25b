/*
 * Yes/no access decisions against a given user or the current one.
 */
package org.welviro.cynthia.core.security.authorization;

import org.welviro.cynthia.accesscontrol.model.User;

public interface AuthorizationManager {
    
    boolean authorize(User user, AuthorizationToken token);
    boolean authorize(AuthorizationToken token);

}
