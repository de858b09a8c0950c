package com.weldabex.cloudcheck.basictests.speedtest.common;

/**
 * Public class holding common constants for the Cloudcheck base application
 *
 */
public class CommonConstants {

	/**
	 * Bytes per kilobyte, and kilobytes per megabyte.
	 */
	public static final int MB_MULTIPLIER = 1024;
	public static final String BLANK_SPACE = " ";
}
