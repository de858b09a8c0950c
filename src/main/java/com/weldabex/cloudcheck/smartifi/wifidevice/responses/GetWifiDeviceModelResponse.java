package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceModel;

import java.io.Serializable;

/**
 * Response carrying the model of the WiFi device.
 */
public class GetWifiDeviceModelResponse implements IWifiDeviceResponse<WifiDeviceModel>, Serializable {
    
    /**
     * Keep this value fixed so that serialized instances still deserialize; WifiDeviceModel must
     * also be serializable for serialization to succeed.
     */
    private static final long serialVersionUID = -4006865808293437220L;

    private int mCode;
    /**
     * Serialized together with the code, so its type has to support serialization as well.
     */
    private WifiDeviceModel mData;
    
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
    public void setData( WifiDeviceModel data ) {
        mData = data;
    }
    
    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public WifiDeviceModel getData() {
        return mData;
    }
    
    @Override
    public boolean isSuccess() {
        // Success comes from the code alone, no matter whether a model is present.
        return mCode == SUCCESS;
    }

    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
