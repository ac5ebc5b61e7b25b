/*
 * Unchecked exception for unrecoverable errors; both constructors only delegate to
 * BaseRuntimeException.
 */
package org.welviro.cynthia.core;

/**
 * 无法恢复的严重错误
 */
public class FatalException extends BaseRuntimeException {
	private static final long serialVersionUID = 1L;

	public FatalException(String message, Throwable cause) {
		super(message, cause);
	}

	public FatalException(String message) {
		super(message);
	}

}
