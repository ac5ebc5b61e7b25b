/*
 * Checks a username/password token against a user record from DaoAuthenticationService and returns
 * a SecurityConstants code. The checks run in a fixed order, and the first failure decides the
 * code: the user exists, then status, user type and hashed password, then an optional role
 * strategy. In one mode the role strategy admits non-admin users only if they hold an admin-normal
 * role. In the other it admits those with a general-user role or no roles. Admin users pass either
 * mode.
 */
package org.welviro.cynthia.core.security.auth;

import java.util.Collection;

import org.welviro.cynthia.accesscontrol.model.Role;
import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.AuthenticationFailedException;
import org.welviro.cynthia.core.security.SecurityConstants;
import org.welviro.cynthia.util.Assert;
import org.welviro.cynthia.util.CollectionUtil;
import org.welviro.cynthia.util.SecurityUtil;
import org.welviro.cynthia.util.StringUtil;

public class DaoAuthenticationProvider implements AuthenticationProvider {

    public static final String ROLE_AUTHENTICATION_STRATEGY_ADMIN_ROLE = "adminRole";

    public static final String ROLE_AUTHENTICATION_STRATEGY_NON_ADMIN_ROLE = "nonAdminRole";

    /**
     * Null or empty skips the role checks; any value other than the two constants makes
     * authenticate throw once the password matches.
     */
    private String roleAuthenticationStrategy;

    private DaoAuthenticationService daoAuthenticationService;

    public void setRoleAuthenticationStrategy(String roleAuthenticationStrategy) {
        this.roleAuthenticationStrategy = roleAuthenticationStrategy;
    }

    public void setDaoAuthenticationService(DaoAuthenticationService daoAuthenticationService) {
        this.daoAuthenticationService = daoAuthenticationService;
    }

    public int authenticate(AuthenticationToken token) {
        // Asserts the token is a UsernamePasswordAuthenticationToken, the only type supports
        // accepts.
        Assert.isInstanceOf(UsernamePasswordAuthenticationToken.class, token,
                "DaoUserAuthenticationProvider only support token type of UsernamePasswordAuthenticationToken.");
        String userName = token.getName();
        User user = daoAuthenticationService.getUserByPrincipalName(userName);

        if (user == null) {
            return SecurityConstants.AUTHENTICATION_FAIL_PRINCIPAL;
        }

        // Status is checked before user type and password, so a suspended user gets code 5 even
        // with a wrong password.
        if (!"US01".equals(user.getStatus())) {
            return SecurityConstants.AUTHENTICATION_FAIL_SUSPEND;
        }
        if (!"UT01".equals(user.getUserType())) {
            return SecurityConstants.AUTHENTICATION_FAIL_USERTYPE_NOT_ALLOW_LOGIN;
        }
        String password = (String) token.getCredentials();

        // The stored password is compared with the hash of the submitted one, so the user record
        // must hold the hashed form.
        if (!user.getPassword().equals(SecurityUtil.hashPassword(password))) {
            return SecurityConstants.AUTHENTICATION_FAIL_CREDENTIAL;
        }
        if (!StringUtil.isEmpty(roleAuthenticationStrategy)) {
            // Admin-role mode: an admin user skips this block and ends in success; others need at
            // least one admin-normal role, e.g. roles [general] give 6 and [general, adminNormal]
            // give 0.
            if (ROLE_AUTHENTICATION_STRATEGY_ADMIN_ROLE.equals(roleAuthenticationStrategy)) {
                if (!user.isAdmin()) {
                    Collection<Role> roles = daoAuthenticationService.getRoles(user);
                    if (CollectionUtil.isEmpty(roles)) {
                        return SecurityConstants.AUTHENTICATION_FAIL_ALLOW_ADMIN_ROLE_ONLY;
                    }
                    boolean isAdminNormalRole = false;
                    for (Role role : roles) {
                        if (role.isAdminNormalRole()) {
                            isAdminNormalRole = true;
                            break;
                        }
                    }
                    if (!isAdminNormalRole) {
                        return SecurityConstants.AUTHENTICATION_FAIL_ALLOW_ADMIN_ROLE_ONLY;
                    } else {
                        return SecurityConstants.AUTHENTICATION_SUCCESS;
                    }
                }
            }else if (ROLE_AUTHENTICATION_STRATEGY_NON_ADMIN_ROLE.equals(roleAuthenticationStrategy)) {
                // Non-admin-role mode: admin users fall through to success, and non-admins with no
                // roles pass; otherwise one general-user role is needed, e.g. roles [adminNormal]
                // give 7.
                if(!user.isAdmin()){
                    Collection<Role> roles = daoAuthenticationService.getRoles(user);
                    if(CollectionUtil.isEmpty(roles)){
                        return SecurityConstants.AUTHENTICATION_SUCCESS;
                    }
                    boolean isGeneralUser = false;
                    for (Role role : roles) {
                        if (role.isGeneralUserRole()) {
                            isGeneralUser = true;
                            break;
                        }
                    }
                    if (!isGeneralUser) {
                        return SecurityConstants.AUTHENTICATION_FAIL_ALLOW_GENERAL_USER_ROLE_ONLY;
                    } else {
                        return SecurityConstants.AUTHENTICATION_SUCCESS;
                    }
                }
            } else {
                // Reached only after the password matched, so an unsupported strategy name shows
                // up as an exception rather than a code.
                throw new AuthenticationFailedException("Unsupported role authentication strategy.");
            }
        }
        return SecurityConstants.AUTHENTICATION_SUCCESS;
    }

    /**
     * Accepts the token class and any subclass of it.
     */
    public boolean supports(Class<? extends AuthenticationToken> token) {
        return UsernamePasswordAuthenticationToken.class.isAssignableFrom(token);
    }

}
