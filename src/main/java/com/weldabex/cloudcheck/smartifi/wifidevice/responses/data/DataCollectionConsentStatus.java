package com.weldabex.cloudcheck.smartifi.wifidevice.responses.data;

/**
 * This class is used to return data as part of the Cloudcheck callbacks.
 */
public enum DataCollectionConsentStatus {

    /**
     * This value indicates that the AppClient/Agent does not know if the personal data
     * collection is allowed or revoked. This can occur, for example, when the current
     * application is launched after normal installation.
     */
    UNKNOWN,
    /**
     * This value indicates that the AppClient/Agent knows that the personal data collection
     * is allowed, for example, by the user or application.
     */
    ALLOWED,
    /**
     * This value indicates that the AppClient/Agent knows that the personal data collection
     * is revoked, for example, by the user or application.
     */
    REVOKED
}
