package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

/**
 * Class which contains information about connection.
 */
public class ConnectionInfo {

    /**
     * Convert object to String.
     * @param obj object for convertation.
     * @return string which represent current object
     */
    public static String toJson(ConnectionInfo obj){
        return new Gson().toJson(obj);
    }

    /**
     * Create ConnectionInfo object from json.
     * @param json json string
     * @return ConnectionInfo object or null if could not parse input json string
     */
    public static ConnectionInfo fromJson(String json){
        // Stays null when the text is not valid JSON; callers must check for null before use.
        ConnectionInfo connectionInfo = null;
        try {
            // Gson returns null for null or empty input without throwing, so the result can be
            // null then too.
            connectionInfo = new Gson().fromJson(json, ConnectionInfo.class);
        } catch (JsonSyntaxException ex) {
            // Only the syntax error is caught and logged; other runtime failures from parsing
            // still reach the caller.
            BaseCloudcheckLogger.debug("Invalid json format.");
        }
        return connectionInfo;
    }

    /**
     * Can be null or empty; hasConnectionId checks both before callers rely on it.
     */
    @SerializedName("connectionId")
    private String mConnectionId;

    /**
     * ISP name.
     */
    @SerializedName("ispName")
    private String mIspName;

    @SerializedName("firstTime")
    private boolean mFirstTime;

    /**
     * The Constructor.
     * @param connectionId the connection ID
     * @param ispName ISP name
     * @param mFirstTime is the first time
     */
    public ConnectionInfo(String connectionId, String ispName, boolean mFirstTime) {
        this.mConnectionId = connectionId;
        this.mIspName = ispName;
        this.mFirstTime = mFirstTime;
    }

    /**
     * Gets the connection ID.
     * @return string of connection ID
     */
    public String getConnectionId() {
        return mConnectionId;
    }

    /**
     * Gets the Name of the Internet service provider.
     * @return the Name of the Internet service provider if available, null if not
     */
    public String getIspName() {
        return mIspName;
    }

    /**
     * Check if showing first time or not.
     * @return true shows first time, false not
     */
    public boolean isFirstTime() {
        return mFirstTime;
    }

    /**
     * Check if connectionId is not empty.
     * @return true if connectionId not empty, false otherwise
     */
    public boolean hasConnectionId() {
        // False for null and for "", so a parsed but blank id counts as missing.
        return ((mConnectionId != null) && (mConnectionId.length() != 0));
    }

}
