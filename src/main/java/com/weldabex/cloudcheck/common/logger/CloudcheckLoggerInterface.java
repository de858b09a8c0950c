/*
 * Contract behind the static logging calls: BaseCloudcheckLogger forwards each call to its
 * instance through these methods. The constants supply the default tag and the level text written
 * into each record.
 */
package com.weldabex.cloudcheck.common.logger;

public interface CloudcheckLoggerInterface {

    public static final String CLOUDCHECK_TAG = "CloudCheck";
    public static final String ERROR_LEVEL = "ERROR";
    public static final String DEBUG_LEVEL = "DEBUG";
    public static final String INFO_LEVEL = "INFO";

    void setLoggingLevelImpl(BaseCloudcheckLogger.LoggingLevel level);

    void debugImpl(String tag, String message);

    void debugImpl(String message);

    void errorImpl(String tag, String message, Throwable throwable);

    void errorImpl(String tag, String message);

    void errorImpl(String message);

    void infoImpl(String tag, String message);

    void infoImpl(String message);

}
