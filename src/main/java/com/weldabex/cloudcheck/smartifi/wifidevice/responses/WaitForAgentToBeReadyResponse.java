package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.protobuf.WifiServiceManager;

/**
 * Response carrying the result of waiting for the agent to be ready.
 */
public class WaitForAgentToBeReadyResponse implements IWifiDeviceResponse<WifiServiceManager.WaitingForAgentToBeReadyResult> {

    /**
     * Defaults to 0 (FAIL) until setCode is called.
     */
    private int mCode;

    /**
     * Holds a protobuf result type, which toString prints using that type's own text form.
     */
    private WifiServiceManager.WaitingForAgentToBeReadyResult mData;

    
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
    public void setData(WifiServiceManager.WaitingForAgentToBeReadyResult data) {
        mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public WifiServiceManager.WaitingForAgentToBeReadyResult getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        // Success comes from the code alone; the waiting result in the data is checked separately.
        return mCode == SUCCESS;
    }
    
    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
