/*
 * Votes on one token for one user, and says which token classes it can vote on.
 */
package org.welviro.cynthia.core.security.authorization;

import org.welviro.cynthia.accesscontrol.model.User;

public interface AuthorizationProvider {
    
    /**
     * @return 1: granted, -1: denied, 0: abstain
     */
    int authorize(User user, AuthorizationToken token);
    boolean supports(Class<? extends AuthorizationToken> clazz);

}
