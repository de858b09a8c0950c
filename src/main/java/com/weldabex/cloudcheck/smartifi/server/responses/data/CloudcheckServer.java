/*
 * Holds the single "url" value Gson reads from the answer; this class neither checks nor adds the
 * trailing slash.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

/**
 * The effective server the redirector names; its url ends in "/" because request paths are
 * appended to it.
 */
public class CloudcheckServer {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
