/*
 * Authorization failure, a FatalException subtype whose constructors pass the message and optional
 * cause straight to the parent.
 */
package org.welviro.cynthia.core;

public class AuthorizationFailException extends FatalException {
    private static final long serialVersionUID = 1340620877056158308L;

    public AuthorizationFailException(String message, Throwable cause) {
        super(message, cause);
    }

    public AuthorizationFailException(String message) {
        super(message);
    }
}
