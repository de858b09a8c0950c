package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.RestartWiFiInfo;

/**
 * Response carrying the state of the WiFi restart.
 */
public class RestartWiFiResponse implements IWifiDeviceResponse<RestartWiFiInfo> {

    /**
     * These constants hide the interface constants but have the same values, 0 and 1.
     */
    public static final int FAIL = 0;
    public static final int SUCCESS = 1;
    
    private int mCode;
    private RestartWiFiInfo mData;
    
    /**
     * Sets the code of the response.
     * 
     * @param code
     */
    public void setCode(int code) {
        mCode = code;
    }

    /**
     * Sets the data of the response.
     * 
     * @param data
     */
    public void setData(RestartWiFiInfo data) {
        mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public RestartWiFiInfo getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        // Success comes from the code alone; the restart state is held in the data.
        return mCode == SUCCESS;
    }
    
    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
