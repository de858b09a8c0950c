package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

/**
 * See {@link IWifiDeviceResponse}; the data is a {@link WifiDeviceSystemInfo}.
 */
public class GetWifiDeviceSystemInfoResponse implements IWifiDeviceResponse<WifiDeviceSystemInfo> {

    /**
     * Defaults to 0 (FAIL), so an instance that was never filled in reports failure.
     */
    private int mCode;

    private WifiDeviceSystemInfo mData;
    
    /**
     * Sets the code of the response.
     * @param code
     */
    public void setCode( int code ) {
        mCode = code;
    }

    /**
     * Sets the data of the response.
     * @param data
     */
    public void setData( WifiDeviceSystemInfo data ) {
        mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public WifiDeviceSystemInfo getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        // Success comes from the code alone; the system info may be null even on success.
        return mCode == SUCCESS;
    }
    
    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
