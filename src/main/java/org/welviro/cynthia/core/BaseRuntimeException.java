/*
 * Unchecked base exception; both constructors pass the message, and the cause if given, straight
 * to RuntimeException.
 */
package org.welviro.cynthia.core;

/**
 * 运行时异常基类
 */
public class BaseRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BaseRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public BaseRuntimeException(String message) {
		super(message);
	}

}
