/*
 * Plain data holder that Gson fills with the server's version fields, each kept as the string that
 * was sent.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

/**
 * Version, build number and build date of the cloud server, shown as text.
 */
public class ServerVersion {

    @SerializedName("version")
    private String version;

    @SerializedName("buildNumber")
    private String buildNumber;

    @SerializedName("buildDate")
    private String buildDate;

    public String getVersion() {
        return version;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public String getBuildDate() {
        return buildDate;
    }

    @Override
    public String toString() {
        // Missing fields print as "null", for example "[v, null, null]" when only the version was
        // sent.
        return "[" + version + ", " + buildNumber + ", " + buildDate + "]";
    }
}
