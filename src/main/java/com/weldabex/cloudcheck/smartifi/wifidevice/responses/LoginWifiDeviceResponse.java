package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

/**
 * Response carrying the result of the login to the WiFi device.
 */
public class LoginWifiDeviceResponse implements IWifiDeviceResponse<Boolean> {

    /**
     * Defaults to 0 (FAIL), so a login response that is never filled in counts as failed.
     */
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
     * @param data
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
        // Failure causes such as invalid credentials (4) or another user being logged in (3) are
        // kept in the code, not the data.
        return mCode == SUCCESS;
    }
    
    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
