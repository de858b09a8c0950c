package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.MacAddressBlocker;

/**
 * Response carrying the MAC address blocker data.
 */
public class MacAddressBlockerResponse implements IWifiDeviceResponse<MacAddressBlocker> {

    /**
     * Defaults to 0 (FAIL) until setCode is called.
     */
    private int mCode;
    private MacAddressBlocker mData;
    
    /**
     *  Sets the code of the response.
     *  @param code
     */
    public void setCode( int code ) {
        mCode = code;
    }

    /**
     * Sets the data of the response.
     * @param data
     */
    public void setData( MacAddressBlocker data ) {
        mData = data;
    }
    
    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public MacAddressBlocker getData() {
        return mData;
    }
    
    @Override
    public boolean isSuccess() {
        // Success comes from the code alone; the blocker data may still be null.
        return mCode == SUCCESS;
    }
    
    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
