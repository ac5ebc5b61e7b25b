/*
 * Lookups that authentication needs: a user by login name, then that user's roles and function
 * resources.
 */
package org.welviro.cynthia.core.security.auth;

import java.util.Collection;

import org.welviro.cynthia.accesscontrol.model.ResourceVo;
import org.welviro.cynthia.accesscontrol.model.Role;
import org.welviro.cynthia.accesscontrol.model.User;

public interface DaoAuthenticationService {

    User getUserByPrincipalName(String userLoginName);

    Collection<Role> getRoles(User user);

    Collection<ResourceVo> getFuncs(User user);

}
