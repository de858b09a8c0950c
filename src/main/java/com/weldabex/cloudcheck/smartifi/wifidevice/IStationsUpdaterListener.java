package com.weldabex.cloudcheck.smartifi.wifidevice;

/**
 * Callbacks of a stations update step; T is the step's result.
 */
public interface IStationsUpdaterListener<T> {

    void didStart();

    void didCancel();

    void didFinishWithSuccess(T result);

    void didFinishWithError();

    void didFinishWithConnectionError();

    void didProgressWithSuccess(T result);
}
