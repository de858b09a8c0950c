/*
 * Gson fills the three fields by their JSON names. isConsentAllowed compares the status with
 * ALLOWED ignoring case, so "allowed" counts too, while a null or any other status counts as not
 * allowed.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

/**
 * Equipment access consent read from the server: its status ("ALLOWED" or "DISALLOWED") and the
 * router admin credentials stored with it.
 */
public class EAConsent {

    private static final String ALLOWED = "ALLOWED";

    @SerializedName("status")
    private String status;

    @SerializedName("adminUsername")
    private String adminUsername;

    @SerializedName("adminPassword")
    private String adminPassword;

    public boolean isConsentAllowed() {
        return ALLOWED.equalsIgnoreCase(status);
    }

    public String getAdminUsername() {
        return adminUsername;
    }

    public String getAdminPassword() {
        // Returned as plain text, just as it was received.
        return adminPassword;
    }

    @Override
    public String toString() {
        // Leaves out the admin password.
        return "[" + status + ", " + adminUsername + "]";
    }
}
