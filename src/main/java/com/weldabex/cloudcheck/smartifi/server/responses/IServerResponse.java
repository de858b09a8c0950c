/*
 * Common contract for decoded server replies: code, message, success flag and typed data.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

public interface IServerResponse<T> {

    int getCode();

    String getMessage();

    boolean isSuccess();

    T getData();

    boolean hasData();
}
