package com.weldabex.cloudcheck.common.logger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * 
 * Responsible for wrapping the exception and for translate 
 * to formatted log record to the log.
 */
class BaseCloudcheckUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler androidHandler;

	public BaseCloudcheckUncaughtExceptionHandler(Thread.UncaughtExceptionHandler androidHandler) {
		this.androidHandler = androidHandler;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread, java.lang.Throwable)
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		// Logging comes first, then the queue copy, so the queued file already holds this crash
		// before the chained handler runs.
		log(e);
		addToLogQueue(); // this is for Cloudcheck
		executeAndroidExceptionHandler(thread, e);
	}

	/**
	 * Add log to logQueue
	 * ONLY for cloudcheck tests
	 */
	protected void addToLogQueue(){
	    
	}

    /**
     * Log error message
     * Indicates that it has been an UncaughtExceptionHandler
     * 
     * @param throwable
     */
	private void log(Throwable throwable) {
        BaseCloudcheckLogger.error("Uncaught Exception: " + throwable.toString());
		BaseCloudcheckLogger.debug("Stack trace: " + stackTraceToString(throwable));
	}
	
	/**
	 * Flattens the trace to one line by turning newlines into ", " so it fits one bracketed log
	 * record; returns "" if printing fails.
	 */
	private String stackTraceToString(Throwable e) {
		String str = "";
		PrintStream ps = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ps = new PrintStream(baos);
			e.printStackTrace(ps);;
			str = baos.toString();
			str = str.replace("\n", ", ");
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
		return str;
	}

	/**
	 * Null when no default handler existed before this one was installed; then nothing further
	 * runs.
	 */
	private void executeAndroidExceptionHandler(Thread thread, Throwable e) {
		if (androidHandler != null) {
			androidHandler.uncaughtException(thread, e);
		}
	}

}
