/*
 * Unchecked exception for an unreachable agent; the constructors that take no message use the
 * default text "Agent unreachable".
 */
package com.weldabex.cloudcheck.protobuf;

public class AgentUnreachableException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private static final String MESSAGE = "Agent unreachable";

    public AgentUnreachableException(String message, Throwable cause) {
        super(message, cause);
    }

    public AgentUnreachableException(Throwable cause) {
        super(MESSAGE, cause);
    }

    public AgentUnreachableException() {
        super(MESSAGE);
    }

    public AgentUnreachableException(String message) {
        super(message);
    }

}
