/*
 * Non-production RunningEnvironment holding a backend url and a mutable logging level that starts
 * at DEVELOPMENT; isProduction always returns false.
 */
package com.weldabex.cloudcheck.common.enviroment;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

public class BaseRunningEnvironmentDevelopment implements RunningEnvironment {

    protected String url = "https://dev.backend.example/api/";
    private BaseCloudcheckLogger.LoggingLevel loggingLevel = BaseCloudcheckLogger.LoggingLevel.DEVELOPMENT;


    public BaseRunningEnvironmentDevelopment() {
        super();
    }

    /**
     * Stores the argument unchanged, null included; only the no-argument constructor keeps the
     * built-in development address.
     */
    public BaseRunningEnvironmentDevelopment(String url) {
        super();
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setLoggingLevel(BaseCloudcheckLogger.LoggingLevel loggingLevel) {
        this.loggingLevel = loggingLevel;
    }

    @Override
    public BaseCloudcheckLogger.LoggingLevel getLoggingLevel() {
        return loggingLevel;
    }

    @Override
    public String toString() {
        // Renders as [url, LEVEL], so a null url prints as null.
        return "[" + url + ", " + loggingLevel.name() + "]";
    }

    @Override
    public boolean isProduction() {
        return false;
    }
}
