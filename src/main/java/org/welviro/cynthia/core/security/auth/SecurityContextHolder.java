package org.welviro.cynthia.core.security.auth;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletWebRequest;

/**
 * Gives access to the current user's security context through the strategy named by the
 * authentication manager; the only strategy keeps it in the HTTP session.
 */
public abstract class SecurityContextHolder {

    public static final String MODE_HTTPSESSION = "MODE_HTTPSESSION";

    /**
     * One static instance is shared by all threads, so a strategy holds no per-request state in
     * its fields.
     */
    private static SecurityContextHolderStrategy strategy = new HttpSessionSecurityContextHolderStrategy();

    /**
     * A null name keeps the session strategy; any other name than MODE_HTTPSESSION is refused.
     */
    public static void setStrategyName(String strategyName) {
        // A null name also reaches the line below, which resets the strategy to a fresh session
        // strategy.
        if (strategyName != null && !MODE_HTTPSESSION.equals(strategyName)) {
            throw new IllegalArgumentException("Unsupported security context holder strategy: " + strategyName);
        }
        strategy = new HttpSessionSecurityContextHolderStrategy();
    }

    /**
     * Null when nobody is logged in, including when no request or no session is bound to this
     * thread.
     */
    public static SecurityContext getContext() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // Covers a thread with no web request, where attributes is null. getSession(false) reads
        // without creating a session, so asking about an anonymous visitor does not start one.
        if (!(attributes instanceof ServletWebRequest)
                || ((ServletWebRequest) attributes).getRequest().getSession(false) == null) {
            return null;
        }
        return strategy.getContext();
    }

    /**
     * Goes straight to the strategy, without the request and session check that getContext makes.
     */
    public static void setContext(SecurityContext context) {
        strategy.setContext(context);
    }

    public static void clearContext() {
        strategy.clearContext();
    }
}
