/*
 * A login attempt seen as a named, serializable principal that also exposes its principal and
 * credential values.
 */
package org.welviro.cynthia.core.security.auth;

import java.io.Serializable;
import java.security.Principal;

public interface AuthenticationToken extends Principal, Serializable {

    Object getCredentials();

    Object getPrincipal();

}
