/*
 * Unchecked exception for action failures that can carry a numeric error code, with a default
 * message prefix.
 */
package com.weldabex.cloudcheck.protobuf;

public class ActionInternalException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private static final String MESSAGE = "Action Internal Error ";

    /**
     * Only the int constructor sets this, so the other constructors leave it at 0.
     */
    private int errorCode;

    public ActionInternalException(String message, Throwable cause) {
        super(message, cause);
    }

    public ActionInternalException(Throwable cause) {
        super(MESSAGE, cause);
    }

    public ActionInternalException() {
        super(MESSAGE);
    }

    public ActionInternalException(String message) {
        super(message);
    }

    public ActionInternalException(int errorCode) {
        // The code is appended to the prefix, so 5 gives "Action Internal Error 5".
        super(MESSAGE + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }


}
