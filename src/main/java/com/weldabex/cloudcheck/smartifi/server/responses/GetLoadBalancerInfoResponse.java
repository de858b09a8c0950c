/*
 * Wraps the load-balancer lookup reply, whose data is a LoadBalancerInfo. Gson maps code, message
 * and data onto the fields.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.LoadBalancerInfo;
import com.google.gson.annotations.SerializedName;

public class GetLoadBalancerInfoResponse implements IServerResponse<LoadBalancerInfo> {
    public static final int CODE_SUCCESS = 1000;

    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private LoadBalancerInfo mData;


    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public LoadBalancerInfo getData() {
        return mData;
    }

    @Override
    public boolean hasData() {
        return mData != null;
    }

    @Override
    public boolean isSuccess() {
        // Stricter than a plain code check: code 1000 with null data still returns false, so a
        // true result means getData returns non-null.
        return mCode == CODE_SUCCESS && hasData();
    }
}
