package org.welviro.cynthia.core.security.authorization;

import java.util.List;

import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.security.SecurityConstants;

/**
 * Denies access as soon as any supporting <code>{@link AuthorizationProvider}</code> denies (-1).
 * Otherwise grants access if at least one provider grants (1); if all abstain, the result is
 * {@link #isAllowIfAllAbstainDecisions()}.
 */
public class UnanimousBasedAuthorizationManager extends AbstractAuthorizationManager {
    
    public UnanimousBasedAuthorizationManager(List<AuthorizationProvider> providers){
        super(providers);
    }

    
    public boolean authorize(User user, AuthorizationToken token) {
        // Counts grants only. Abstentions and any unrecognised result code fall through the
        // default branch.
        int grant = 0;
        for(AuthorizationProvider provider : getProviders()){
            // Providers are asked in list order, filtered by the token's runtime class.
            if(!provider.supports(token.getClass())){
                continue;
            }
            int result = provider.authorize(user, token);
            switch (result) {
                case SecurityConstants.AUTHORIZATION_GRANTED:
                    ++grant;
                    break;
                case SecurityConstants.AUTHORIZATION_DENIED:
                    // One denial ends the loop, so later providers are not asked even if they
                    // would grant.
                    return false;
                default:
                    break;
            }
        }
        // Example: results 0, 1, 0 give grant = 1 and true. Results 0, 0, 0 fall back to the
        // abstain setting.
        if (grant > 0) {
            return true;
        } else {
            return isAllowIfAllAbstainDecisions();
        }
    }

}
