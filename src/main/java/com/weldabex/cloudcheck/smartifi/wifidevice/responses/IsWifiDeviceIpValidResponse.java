package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

/**
 * Response carrying whether the IP of the WiFi device is valid.
 */
public class IsWifiDeviceIpValidResponse implements IWifiDeviceResponse<Boolean> {
    
    private int mCode;
    private Boolean mData;
    
    /**
     * Sets the code of the response.
     * @param code
     */
    public void setCode( int code ) {
        mCode = code;
    }

    /**
     * Sets the data of the response.
     * @param data The data of the response is the result of whether the IP is valid or not.
     */
    public void setData( Boolean data ) {
        mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public Boolean getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        // A successful code means the check ran; the Boolean data tells whether the IP is valid
        // and may be null.
        return mCode == SUCCESS;
    }

    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
