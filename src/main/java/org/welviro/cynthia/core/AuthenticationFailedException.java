/*
 * Unchecked exception for authentication failures; both constructors hand the message and optional
 * cause to BaseRuntimeException.
 */
package org.welviro.cynthia.core;

/**
 * 身份认证过程中的错误
 */
public class AuthenticationFailedException extends BaseRuntimeException {
	private static final long serialVersionUID = 1L;

	public AuthenticationFailedException(String message, Throwable cause) {
		super(message, cause);
	}

	public AuthenticationFailedException(String message) {
		super(message);
	}

}
