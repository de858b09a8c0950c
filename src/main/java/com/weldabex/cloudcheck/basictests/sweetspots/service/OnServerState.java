package com.weldabex.cloudcheck.basictests.sweetspots.service;

/**
 * This interface will notify the calling activities about server state changes.
 */
public interface OnServerState {

    /**
     * The server failed
     */
    public final static int STATE_SERVER_FAILED = 1;

    /**
     * Server ready, can run requests
     */
    public final static int STATE_SERVER_READY_CHANGED = 0;

    /**
     * Internet is not available
     */
    public final static int STATE_SERVER_INTERNET_NOT_AVAILABLE = 2;

    /**
     * Called when the server state changes.
     * 
     * @param state <br>
     *        The possible values are:<br>
     *        - {@link OnServerState#STATE_SERVER_FAILED}<br>
     *        - {@link OnServerState#STATE_SERVER_READY_CHANGED}<br>
     *        - {@link OnServerState#STATE_SERVER_INTERNET_NOT_AVAILABLE}<br>
     */
    public void onServerStateChanged(int state);

}
