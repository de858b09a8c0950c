/*
 * Holds a decoded server reply whose data is a CloudcheckServer. Gson fills the three fields from
 * the JSON keys code, message and data, and the accessors expose them through IServerResponse.
 * Success is judged by the code alone, so a 1000 reply with no data still counts as success.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.CloudcheckServer;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class GetCloudcheckEffectiveServerUrlResponse implements IServerResponse<CloudcheckServer>{

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_ERROR = -1;
    public static final int CODE_CONNECTION_ERROR = -2;

    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private CloudcheckServer mData;

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    @Override
    public CloudcheckServer getData() {
        return mData;
    }

    @Override
    public boolean hasData() {
        return mData != null;
    }

    @Override
    public String toString() {
        // Gson writes the fields under their serialized names, for example
        // {"code":1000,"data":{...}}, and by default leaves out null fields such as a missing
        // message.
        return new Gson().toJson(this);
    }
}
