/*
 * Base for managers that run a token past a list of providers and build and store a security
 * context for the token's user. Subclasses decide in authenticate how provider results combine.
 * The shared part loads the user, its function resources and its roles through the DAO service,
 * then hands the resulting context to SecurityContextHolder, whose strategy name is set at
 * construction.
 */
package org.welviro.cynthia.core.security.auth;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.welviro.cynthia.accesscontrol.model.ResourceVo;
import org.welviro.cynthia.accesscontrol.model.Role;
import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.security.SecurityConstants;

public abstract class AuthenticationManager {

    private List<AuthenticationProvider> providers = new ArrayList<AuthenticationProvider>(1);

    private DaoAuthenticationService daoAuthenticationService;

    public AuthenticationManager(List<AuthenticationProvider> providers, String strategyName) {
        // The given list replaces the default empty one and is kept as passed, so getProviders
        // returns that same list.
        this.providers = providers;
        // Every construction passes its strategy name to the holder.
        SecurityContextHolder.setStrategyName(strategyName);
    }

    public List<AuthenticationProvider> getProviders() {
        return providers;
    }

    public void setDaoAuthenticationService(DaoAuthenticationService daoAuthenticationService) {
        this.daoAuthenticationService = daoAuthenticationService;
    }

    public abstract int authenticate(AuthenticationToken token);

    public static boolean passAuthentication(int result) {
        return result == SecurityConstants.AUTHENTICATION_SUCCESS;
    }

    /**
     * Needs setDaoAuthenticationService to have been called first; the user is looked up again by
     * the token's name rather than taken from any provider.
     */
    public void setupSecurityContext(AuthenticationToken token) {
        String userName = token.getName();

        User user = daoAuthenticationService.getUserByPrincipalName(userName);
        Collection<ResourceVo> funcs = daoAuthenticationService.getFuncs(user);
        Collection<Role> roles = daoAuthenticationService.getRoles(user);

        SecurityContext context = new SecurityContextImpl(user, funcs, roles);
        // Only username/password tokens carry a client code and an admin-login flag; other token
        // types leave both unset in the context.
        if(token instanceof UsernamePasswordAuthenticationToken){
            UsernamePasswordAuthenticationToken upToken = (UsernamePasswordAuthenticationToken)token;
            context.setClientCode(upToken.getClientCode());
            context.setAdminLogin(upToken.isAdminLogin());
        }
        SecurityContextHolder.setContext(context);
    }

    /**
     * True whenever the holder returns any context for the current caller.
     */
    public static boolean hasCurrentUserAuthenticated() {
        return SecurityContextHolder.getContext() != null;
    }

    public void clearSecurityContext() {
        SecurityContextHolder.clearContext();
    }

}
