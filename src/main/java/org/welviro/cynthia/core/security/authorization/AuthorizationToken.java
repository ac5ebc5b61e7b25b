/*
 * Marker type for anything a provider can be asked to authorize.
 */
package org.welviro.cynthia.core.security.authorization;

public interface AuthorizationToken {

}
