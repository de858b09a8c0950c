package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

/**
 * Response carrying whether the agent was launched.
 */
public class LaunchAgentResponse implements IWifiDeviceResponse<Boolean> {

    /**
     * Defaults to 0 (FAIL) until setCode is called.
     */
    private int mCode;
    private Boolean mData;
    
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
        // Success comes from the code alone; whether the agent was launched is held in the data.
        return mCode == SUCCESS;
    }

    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
