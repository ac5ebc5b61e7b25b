/*
 * Authentication manager that asks its providers in list order and accepts the first success,
 * otherwise returning the code from the last provider it tried.
 */
package org.welviro.cynthia.core.security.auth;

import java.util.List;

import org.welviro.cynthia.core.security.SecurityConstants;

public class AffirmativeBasedAuthenticationManager extends AuthenticationManager {

    public AffirmativeBasedAuthenticationManager(List<AuthenticationProvider> providers, String strategyName) {
        super(providers, strategyName);
    }

    /**
     * 如果有一个 provider 身份验证通过，则返回结果;忽略其他 provider 的异常身份验证结果。
     */
    public int authenticate(AuthenticationToken token) {
        // Stays FAIL_UNKNOWN when no provider supports the token; e.g. if provider A returns 3 and
        // provider B returns 0, the result is 0.
        int result = SecurityConstants.AUTHENTICATION_FAIL_UNKNOWN;
        for (AuthenticationProvider provider : this.getProviders()) {
            if (!provider.supports(token.getClass())) {
                continue;
            }
            result = provider.authenticate(token);
            // if logged in, then leaving the loop to return
            if (AuthenticationManager.passAuthentication(result)) {
                break;
            }
        }
        return result;
    }

}
