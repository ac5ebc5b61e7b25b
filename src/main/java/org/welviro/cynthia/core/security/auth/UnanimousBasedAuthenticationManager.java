/*
 * Authentication manager that requires every provider supporting the token to succeed, and stops
 * at the first refusal.
 */
package org.welviro.cynthia.core.security.auth;

import java.util.List;

import org.welviro.cynthia.core.security.SecurityConstants;

public class UnanimousBasedAuthenticationManager extends AuthenticationManager {

    public UnanimousBasedAuthenticationManager(List<AuthenticationProvider> providers, String strategyName) {
        super(providers, strategyName);
    }

    /**
     * 在所有 provider 都通过的情况下，返回结果。
     */
    public int authenticate(AuthenticationToken token) {
        // Unsupporting providers are skipped, and if none supports the token the result stays
        // FAIL_UNKNOWN; e.g. results 0 then 3 return 3 without asking later providers.
        int result = SecurityConstants.AUTHENTICATION_FAIL_UNKNOWN;
        for (AuthenticationProvider provider : this.getProviders()) {
            if (!provider.supports(token.getClass())) {
                continue;
            }
            result = provider.authenticate(token);
            // if not logged in, then leaving the loop to return
            if (!AuthenticationManager.passAuthentication(result)) {
                break;
            }
        }

        return result;
    }

}
