/*
 * Subtype of NonBusinessException that lets callers catch the recoverable case on its own while
 * handlers for the parent type still match it.
 */
package org.welviro.cynthia.core;

/**
 * 非业务逻辑导致的可恢复错误
 */
public class RecoverableNoBusinessException extends NonBusinessException {
	private static final long serialVersionUID = -7135001015310635063L;

	public RecoverableNoBusinessException(String message, Throwable cause) {
		super(message, cause);
	}

	public RecoverableNoBusinessException(String message) {
		super(message);
	}
}
