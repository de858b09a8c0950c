/*
 * Contract for a backend target: its base url, an adjustable logging level, and whether it counts
 * as production.
 */
package com.weldabex.cloudcheck.common.enviroment;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

public interface RunningEnvironment {
    String getUrl();

    void setLoggingLevel(BaseCloudcheckLogger.LoggingLevel level);

    BaseCloudcheckLogger.LoggingLevel getLoggingLevel();

    boolean isProduction();
}
