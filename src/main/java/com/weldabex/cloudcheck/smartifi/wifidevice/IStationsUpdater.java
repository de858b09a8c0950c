package com.weldabex.cloudcheck.smartifi.wifidevice;

/**
 * One step of a stations update, reporting to its listener.
 */
public interface IStationsUpdater<T> {

    void execute();

    void cancel();

    void setListener(IStationsUpdaterListener<T> listener);
}
