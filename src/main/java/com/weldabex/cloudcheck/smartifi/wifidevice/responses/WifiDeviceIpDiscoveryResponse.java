package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

/**
 * Response carrying the discovered IP of the WiFi device.
 */
public class WifiDeviceIpDiscoveryResponse implements IWifiDeviceResponse<String> {
    
    /**
     * Defaults to 0 (FAIL) until setCode is called.
     */
    private int mCode;
    private String mData;
    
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
    public void setData( String data ) {
        mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        // A successful code does not guarantee that the IP string is non-null or non-empty.
        return mCode == SUCCESS;
    }
    
    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
