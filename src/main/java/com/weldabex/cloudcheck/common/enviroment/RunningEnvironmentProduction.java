/*
 * Production RunningEnvironment holding a backend url and a mutable logging level that starts at
 * PRODUCTION; isProduction always returns true.
 */
package com.weldabex.cloudcheck.common.enviroment;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

public class RunningEnvironmentProduction implements RunningEnvironment {

    private String url = "https://prod.backend.example/api/";
    private BaseCloudcheckLogger.LoggingLevel loggingLevel = BaseCloudcheckLogger.LoggingLevel.PRODUCTION;


    public RunningEnvironmentProduction() {
        super();
    }

    /**
     * Stores the given url as is, null included; the managers shown call the no-argument
     * constructor instead when their url is null.
     */
    public RunningEnvironmentProduction(String url) {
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
        // Renders as [url, LEVEL], the same format as the development environment.
        return "[" + url + ", " + loggingLevel.name() + "]";
    }

    @Override
    public boolean isProduction() {
        return true;
    }
}
