/*
 * Carries a login attempt: the user name as principal and name, the unhashed password as
 * credentials, plus a client code and an admin-login flag that AuthenticationManager copies into
 * the security context.
 */
package org.welviro.cynthia.core.security.auth;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class UsernamePasswordAuthenticationToken implements AuthenticationToken {

    private static final long serialVersionUID = -8532422271446312049L;

    private String userName;

    private String password;

    private String clientCode;

    private boolean isAdminLogin;

    public UsernamePasswordAuthenticationToken(String userName, String password, String clientCode, boolean isAdminLogin){
        this.userName = userName;
        this.password = password;
        this.clientCode = clientCode;
        this.isAdminLogin = isAdminLogin;
    }

    public String getName() {
        return this.userName;
    }

    public Object getCredentials() {
        return password;
    }

    public Object getPrincipal() {
        return userName;
    }

	/**
	 * Built from credentials and principal only, the same fields equals compares, so equal tokens
	 * hash alike.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder()
				.append(getCredentials())
				.append(getPrincipal())
				.toHashCode();
	}

	/**
	 * Equality needs the exact same class and an equal password and user name; client code and
	 * admin-login flag are ignored, so two tokens that differ only there are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UsernamePasswordAuthenticationToken other = (UsernamePasswordAuthenticationToken) obj;
		return new EqualsBuilder()
				.append(getCredentials(), other.getCredentials())
				.append(getPrincipal(), other.getPrincipal())
				.isEquals();
	}

    public String getClientCode() {
        return clientCode;
    }
    public boolean isAdminLogin(){
        return isAdminLogin;
    }
}
