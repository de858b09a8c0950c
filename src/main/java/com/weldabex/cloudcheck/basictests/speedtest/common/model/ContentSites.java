/*
 * Describes one content site, a URL with a cdnEnabled flag, for Gson and Java serialization.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentSites implements Serializable {
    /**
     * The JSON keys match the field names. With no declared serialVersionUID, Java computes one
     * from the class shape, so a field change breaks reading older serialized copies.
     */
    @SerializedName("cdnEnabled")
    private boolean cdnEnabled;
    @SerializedName("url")
    private String url;

    public boolean isCdnEnabled() {
        return cdnEnabled;
    }

    public void setCdnEnabled(boolean cdnEnabled) {
        this.cdnEnabled = cdnEnabled;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
