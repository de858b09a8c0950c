/*
 * Routes every application log call through one shared logger object. The static methods forward
 * to the instance field, whose methods drop null messages and filter debug output by the current
 * level. Each accepted call becomes one record on the named java.util.logging logger, holding
 * thread, level, tag and message. Loading the class also installs an uncaught-exception handler
 * that wraps the previous default one.
 */
package com.weldabex.cloudcheck.common.logger;

import java.util.logging.FileHandler;
import java.util.logging.Logger;

public class BaseCloudcheckLogger implements CloudcheckLoggerInterface {

	/**
	 * Logger.getLogger returns the same object for the same name, so records written here reach
	 * any handler that CloudcheckLogger attaches to "cloudcheck.logging".
	 */
	private static Logger logger = Logger.getLogger("cloudcheck.logging");
	public static LoggingLevel loggingLevel = LoggingLevel.DEVELOPMENT; // by default
	private static FileHandler fileHandler = null;
	/**
	 * CloudcheckLogger's static block replaces this once that class loads, so the static methods
	 * then dispatch to it.
	 */
	protected static CloudcheckLoggerInterface instance;
	static {
		instance = new BaseCloudcheckLogger();
		Thread.setDefaultUncaughtExceptionHandler(new BaseCloudcheckUncaughtExceptionHandler(
				Thread.getDefaultUncaughtExceptionHandler()));
	}	
	
	protected BaseCloudcheckLogger() {
	}

	public enum LoggingLevel {
		DEVELOPMENT, PRODUCTION
	}

	public void setLoggingLevelImpl(LoggingLevel level) {
		loggingLevel = level;
	}

	private void appendLogRecord(String level, String tag, String message) {
		Thread currentThread = Thread.currentThread();
		String threadStringRepr = String.valueOf(currentThread);

		// Every level is written with logger.info, and the level exists only as text, e.g.
		// "[Thread[main,5,main]][ERROR][CloudCheck][boom]".
		logger.info("[" + threadStringRepr + "]" + "[" + level + "]" + "[" + tag + "]" + "[" + message + "]");
	}

	public void debugImpl(String tag, String message) {
		// Null messages are dropped here and in the other *Impl methods. In PRODUCTION, debug
		// output is also suppressed.
		if ((message != null) && (loggingLevel == LoggingLevel.DEVELOPMENT)) {

            refreshDateTimeStamp();
			appendLogRecord(DEBUG_LEVEL, tag, message);
		}
	}

	public void debugImpl(String message) {
		debugImpl(CLOUDCHECK_TAG, message);
	}

	public void errorImpl(String tag, String message, Throwable throwable) {
		if (message != null) {
            refreshDateTimeStamp();
			appendLogRecord(ERROR_LEVEL, tag, message + " " + throwable.toString());
        }
	}

	public void errorImpl(String tag, String message) {
		if (message != null) {
            refreshDateTimeStamp();
			appendLogRecord(ERROR_LEVEL, tag, message);
        }
	}

	public void errorImpl(String message) {
		errorImpl(CLOUDCHECK_TAG, message);
	}

	public void infoImpl(String tag, String message) {
		if (message != null) {
            refreshDateTimeStamp();
			appendLogRecord(INFO_LEVEL, tag, message);
		}
	}

	public void infoImpl(String message) {
		infoImpl(CLOUDCHECK_TAG, message);
	}

	public static void setLoggingLevel(LoggingLevel level) {
		instance.setLoggingLevelImpl(level);
	}

	public static void debug(String tag, String message) {
		instance.debugImpl(tag, message);
	}

	public static void debug(String message) {
		instance.debugImpl(message);
	}

	public static void error(String tag, String message, Throwable throwable) {
		instance.errorImpl(tag, message, throwable);
	}

	public static void error(String tag, String message) {
		instance.errorImpl(tag, message);
	}

	public static void error(String message) {
		instance.errorImpl(message);
	}

	public static void info(String tag, String message) {
		instance.infoImpl(tag, message);
	}

	public static void info(String message) {
		instance.infoImpl(message);
	}

    private void refreshDateTimeStamp() {
        
    }
}
