package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.PrebundledAgentEnabledInfo;

/**
 * Response carrying whether the prebundled agent is enabled.
 */
public class IsAgentPrebundledEnabledInfoResponse implements IWifiDeviceResponse<PrebundledAgentEnabledInfo> {

    /**
     * Defaults to 0 (FAIL) until setCode is called.
     */
    private int mCode;

    private PrebundledAgentEnabledInfo mData;
 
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
    public void setData(PrebundledAgentEnabledInfo data) {
        mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public PrebundledAgentEnabledInfo getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        // A successful code means the query completed; whether the agent is enabled is held in the
        // data.
        return mCode == SUCCESS;
    }
    
    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
