/*
 * Extends the base logger by attaching a size-limited rotating FileHandler with a one-line format
 * to the shared "cloudcheck.logging" logger. It also installs an uncaught-exception handler that
 * builds and queues a log file. Its static block swaps the shared instance, so the base class's
 * static methods dispatch here once this class has loaded.
 */
package com.weldabex.cloudcheck.common.logger;

import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.common.Cloudcheck;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * The class for performing the application logging <br /><br />
 * Configuration: <br />
 * 2 rotating log files of 80 KB each, written with a plain one-line formatter.<br />
 */
public class CloudcheckLogger extends BaseCloudcheckLogger {
	public static final String CLOUDCHECK_TAG = "CloudCheck";
	public static final int FILE_ROTATION_LIMIT = 2;
	/**
	 * FileHandler starts a new generation at 80 KB and keeps FILE_ROTATION_LIMIT files. The
	 * pattern has no %g, so they are log.txt.0 and log.txt.1.
	 */
	public static final int MAX_LOG_FILE_SIZE = 1024 * 80;
	public static final String LOG_FILE_PATH =
			BaseBasicTestsStorageManager.getStorageFolderForLogs(Cloudcheck.APPLICATION) + "log.txt";
    public static final String QUEUED_LOG_FILE_PATH = BaseBasicTestsStorageManager
            .getStorageFolderForLogs(Cloudcheck.APPLICATION) + "outbox_log.txt";
    
	private static Logger logger = Logger.getLogger("cloudcheck.logging");
	private static FileHandler fileHandler = null;
	private static long currentTimeInMillis = System.currentTimeMillis();

	/**
	 * One shared Date, moved forward in place by refreshDateTimeStamp before each record is
	 * formatted.
	 */
	private static Date currentDate = new Date(currentTimeInMillis);
    private static final SimpleDateFormat logDatePromptFormat = new SimpleDateFormat("dd-MM HH:mm:ss:SSS");
	static {
		instance = new CloudcheckLogger();
		try {
			// The folder must exist before FileHandler opens its files. Otherwise the IOException
			// is caught and logging goes on with no file output.
			BaseBasicTestsStorageManager.createApplicationFolder(Cloudcheck.APPLICATION);
			logger.addHandler(fileHandler = new FileHandler(LOG_FILE_PATH, MAX_LOG_FILE_SIZE, FILE_ROTATION_LIMIT));
			fileHandler.setFormatter(new Formatter() {
				@Override
				public String format(LogRecord record) {
					// Each line reads [day-month time:millis][numeric thread id][text]. The text
					// is the base logger's bracketed thread, level, tag and message.
					String logString = "[" + formatDateTime() + "][" + formatThreadId() + "][" + formatMessage(record)
							+ "]" + "\n";
					return logString;
				}
			});
		} catch (SecurityException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The superclass's static block runs first, so the handler wrapped here is the one
		// BaseCloudcheckLogger installed.
		Thread.setDefaultUncaughtExceptionHandler(new CloudcheckUncaughtExceptionHandler(Thread
				.getDefaultUncaughtExceptionHandler()));
	}

	protected CloudcheckLogger() {
	}

	public static CloudcheckLoggerInterface getInstance() {
		return instance;
	}

	private static String formatDateTime() {
        refreshDateTimeStamp();
		return logDatePromptFormat.format(currentDate);
	}

    // Moves the log prompt date to the current time.
    private static void refreshDateTimeStamp() {
        currentTimeInMillis = System.currentTimeMillis();
        currentDate.setTime(currentTimeInMillis);
    }

	private static String formatThreadId() {
		return String.valueOf(Thread.currentThread().getId());
	}

}
