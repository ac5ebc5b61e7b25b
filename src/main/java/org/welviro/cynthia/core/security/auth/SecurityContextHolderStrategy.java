/*
 * Where a security context is stored, read back and removed for the current caller.
 */
package org.welviro.cynthia.core.security.auth;

public interface SecurityContextHolderStrategy {

	void clearContext();

	SecurityContext getContext();

	void setContext(SecurityContext context);

}
