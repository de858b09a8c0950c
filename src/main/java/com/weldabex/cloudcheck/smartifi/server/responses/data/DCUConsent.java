/*
 * Carries a consent status string under the JSON key status. It is built locally as allowed or
 * disallowed through two factories, or filled from parsed JSON.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

public class DCUConsent {

    // consent status
    private static String ALLOWED = "ALLOWED";
    private static String DISALLOWED = "DISALLOWED";

    @SerializedName("status")
    private String status;

    /**
     * Both factories use the no-argument constructor and set status directly, so the result is
     * always exactly ALLOWED or DISALLOWED.
     */
    public static DCUConsent buildAllowedDCUConsent(){
        DCUConsent consent =  new DCUConsent();
        // set status
        consent.status = ALLOWED;
        return consent;
    }

    public static DCUConsent buildDisallowedDCUConsent(){
        DCUConsent consent =  new DCUConsent();
        // set status
        consent.status = DISALLOWED;
        return consent;
    }

    public String getStatus() { return status; }
    /**
     * Ignores case, so a parsed "allowed" also passes. status must not be null here.
     */
    public boolean isConsentAllowed() { return status.equalsIgnoreCase(ALLOWED); }
}
