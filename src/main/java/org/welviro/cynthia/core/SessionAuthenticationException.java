/*
 * Session authentication failure, a FatalException subtype whose constructors pass the message and
 * optional cause straight to the parent.
 */
package org.welviro.cynthia.core;

public class SessionAuthenticationException extends FatalException {
	private static final long serialVersionUID = -5426715864854364455L;

	public SessionAuthenticationException(String message, Throwable cause) {
		super(message, cause);
	}

	public SessionAuthenticationException(String message) {
		super(message);
	}
}
