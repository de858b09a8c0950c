package com.weldabex.cloudcheck.smartifi.wifidevice;

/**
 * Callbacks of StationsManager. Error codes: 2 the router's station list failed, 3 the realtime
 * probing stopped, 4 the history from the server failed, 6 the router has no agent, 7 the server
 * could not be reached.
 */
public interface IStationsManagerListener {

    void didCancelStationsUpdate();

    void didUpdateStationsStart();

    void didStartUpdateStation();

    void didUpdateStationWithSuccess();

    void didUpdateStationsWithProgress();

    void didUpdateStationsWithSuccess();

    void didUpdateStationsWithError(int errorCode);

    void didUpdateStationWithError(int errorCode);

    void didSortStations();

    void didGetBroadbandSpeedWithSuccess(long timestamp, int speed);
}
