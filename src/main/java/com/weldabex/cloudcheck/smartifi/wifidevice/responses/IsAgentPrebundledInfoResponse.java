package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.PrebundledAgentPresentInfo;

/**
 * Response carrying whether a prebundled agent is present.
 */
public class IsAgentPrebundledInfoResponse implements IWifiDeviceResponse<PrebundledAgentPresentInfo> {

    /**
     * Defaults to 0 (FAIL) until setCode is called.
     */
    private int mCode;
    private PrebundledAgentPresentInfo mData;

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
    public void setData(PrebundledAgentPresentInfo data) {
        mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public PrebundledAgentPresentInfo getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        // A successful code means the query completed; whether the agent is present is held in the
        // data.
        return mCode == SUCCESS;
    }
    
    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
