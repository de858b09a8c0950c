/*
 * Gathers the hops of one traceroute together with the target's name and IP, either all at once
 * through setHops or one at a time through addHop.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TracerouteResult implements Serializable {
    private static final long serialVersionUID = -4803905435736247943L;

    @SerializedName("hops")
    private List<TracerouteHop> mHops;

    /**
     * Serialized as targetIp, while the host name below goes out as target.
     */
    @SerializedName("targetIp")
    private String mHostIp;

    @SerializedName("target")
    private String mHostName;

    public List<TracerouteHop> getHops() {
        return mHops;
    }

    public void setHops(List<TracerouteHop> hops) {
        this.mHops = hops;
    }

    /**
     * Creates an ArrayList on first use; after setHops it appends to that list, which must accept
     * additions.
     */
    public void addHop(TracerouteHop hop) {
        if (mHops == null) {
            mHops = new ArrayList<>();
        }

        mHops.add(hop);
    }

    public String getHostName() {
        return mHostName;
    }

    public void setHostName(String mHostName) {
        this.mHostName = mHostName;
    }

    public String getHostIp() {
        return mHostIp;
    }

    public void setHostIp(String mHostIp) {
        this.mHostIp = mHostIp;
    }
}
