package com.weldabex.cloudcheck.common.logger;

import com.weldabex.cloudcheck.common.Cloudcheck;

/**
 * Responsible for wrapping the exception and for translate 
 * to formated log record to the log.
 */
class CloudcheckUncaughtExceptionHandler extends BaseCloudcheckUncaughtExceptionHandler {

	/**
	 * Never assigned; the handler passed in is stored and invoked by the superclass.
	 */
	private Thread.UncaughtExceptionHandler androidHandler;

	public CloudcheckUncaughtExceptionHandler(Thread.UncaughtExceptionHandler androidHandler) {
	    super(androidHandler);
	}

	/**
	 * Add log to logQueue
	 * ONLY for cloudcheck tests
	 */
	@Override
	protected void addToLogQueue(){
		CloudcheckLogFileGenerator logGenerator = new CloudcheckLogFileGenerator(Cloudcheck.APPLICATION);
		logGenerator.generateLogFile();
		logGenerator.addLogToQueue();
	} 

}
