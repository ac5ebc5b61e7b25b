/*
 * Base for authorization managers: it holds a non-empty provider list, fixed at construction, and
 * a fallback flag for when every provider abstains. It answers the single-argument authorize by
 * passing the user from the current security context to the two-argument form that subclasses
 * implement.
 */
package org.welviro.cynthia.core.security.authorization;

import java.util.List;

import org.welviro.cynthia.core.security.auth.SecurityContextHolder;
import org.welviro.cynthia.util.Assert;

public abstract class AbstractAuthorizationManager implements AuthorizationManager{
    
    /**
     * Defaults to false, so a request that no provider grants or denies is refused unless this is
     * set.
     */
    private boolean allowIfAllAbstainDecisions = false;
    private List<AuthorizationProvider> providers = null;
    
    public AbstractAuthorizationManager(List<AuthorizationProvider> providers){
        // Rejects a null or empty list at construction; the list is then kept by reference, not
        // copied.
        Assert.notEmpty(providers, "Authorization provider must be ready before using authorization manager.");
        this.providers = providers;
    }
    
    public boolean isAllowIfAllAbstainDecisions() {
        return allowIfAllAbstainDecisions;
    }

    public void setAllowIfAllAbstainDecisions(boolean allowIfAllAbstainDecisions) {
        this.allowIfAllAbstainDecisions = allowIfAllAbstainDecisions;
    }
    
    public List<AuthorizationProvider> getProviders() {
        return providers;
    }

    public boolean authorize(AuthorizationToken token){
        // Expects a security context with a user for the calling thread; the decision itself is
        // the subclass's two-argument authorize.
        return authorize(SecurityContextHolder.getContext().getUser(), token);
    }

}
