/*
 * Exception type for failures outside business logic; the data access code wraps reflection and
 * SQL argument errors in it.
 */
package org.welviro.cynthia.core;

/**
 * 非业务逻辑导致的错误
 */
public class NonBusinessException extends BaseRuntimeException {
	private static final long serialVersionUID = -4838720227683523977L;

	public NonBusinessException(String message, Throwable cause) {
		super(message, cause);
	}

	public NonBusinessException(String message) {
		super(message);
	}

}
