/*
 * Unchecked exception for ids or blobs that cannot be resolved or parsed, so callers need not
 * declare it.
 */
package com.weldabex.expresse.plus.protocol;

public class EplusParseException extends RuntimeException {

	private static final long serialVersionUID = 4342242445069379406L;

	public EplusParseException() {
		super();
	}

	public EplusParseException(String message, Throwable cause) {
		super(message, cause);
	}

	public EplusParseException(String message) {
		super(message);
	}

	public EplusParseException(Throwable cause) {
		super(cause);
	}

}
