package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

/**
 * Wrapper which encapsulates the data returned by the WiFi device, so that the status of the operation can be checked.
 * See IWifiDeviceResponse.FAIL, IWifiDeviceResponse.SUCCESS, IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE, IWifiDeviceResponse.OTHER_USER_IS_LOGGED_IN, ...
 *
 * @param <T> Type of the response data.
 */
public interface IWifiDeviceResponse<T> {

    /**
     * Represents that this operation has failed.
     */
    public static final int FAIL = 0;

    /**
     * Represents that this operation has succeeded.
     */
    public static final int SUCCESS = 1;

    /**
     * Represents that the router could not be reached.
     */
    public static final int WIFIDEVICE_NOT_REACHABLE = 2;

    /**
     * Represents that another user is logged in.
     */
    public static final int OTHER_USER_IS_LOGGED_IN = 3;

    /**
     * Represents that the user couldn't be authenticated since the credentials are invalid.
     */
    public static final int INVALID_CREDENTIALS = 4;
    
    /**
     * Represents no router interface available.
     */
    public static final int NO_ROUTER_INTERFACE_AVAILABLE = 5;

    /**
     * Represents that the default admin credentials are invalid.
     */
    public static final int DEFAULT_CREDENTIALS_INVALID = 6;

    /**
     * @return The result code of the operation.
     */
    int getCode();

    /**
     * @return The data of the response.
     */
    T getData();
    
    /**
     * @return true if the operation has succeeded.
     */
    boolean isSuccess();
}
