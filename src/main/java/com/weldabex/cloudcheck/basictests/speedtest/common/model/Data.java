/*
 * Holds per-connection session data: a connection id, a first-time flag and an ISP name, with Java
 * serialization support.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import java.io.Serializable;

public class Data implements Serializable {

    /**
     * The three constants spell the names of the three fields below, for use wherever those names
     * are needed as strings.
     */
    public static final String ISP_NAME = "ispName";
    public static final String CONNECTION_ID = "connectionId";
    public static final String FIRST_TIME = "firstTime";
    private String connectionId;

    /**
     * firstTime defaults to false until setFirstTime is called.
     */
    private boolean firstTime;

    private String ispName;

    public String getConnectionId() {
        return connectionId;
    }

    public boolean isFirstTime() {
        return firstTime;
    }

    public String getIspName() {
        return ispName;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    public void setIspName(String ispName) {
        this.ispName = ispName;
    }
}
