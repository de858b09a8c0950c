package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.AgentPresentInfo;

/**
 * Response carrying whether an agent is present.
 */
public class IsAgentPresentInfoResponse implements IWifiDeviceResponse<AgentPresentInfo> {

    /**
     * Defaults to 0 (FAIL) until setCode is called.
     */
    private int mCode;
    private AgentPresentInfo mData;
    
    /**
     * Sets the code of the response.
     * @param code
     */
    public void setCode(int code) {
        mCode = code;
    }

    /**
     * Sets the data of the response.
     * @param data
     */
    public void setData(AgentPresentInfo data) {
        mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public AgentPresentInfo getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        // A successful code means the check ran; whether an agent is present is held in the data.
        return mCode == SUCCESS;
    }
    
    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
