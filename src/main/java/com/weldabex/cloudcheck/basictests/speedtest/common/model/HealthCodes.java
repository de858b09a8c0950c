/*
 * Lists the health grades a test can report and maps a string back to one of them.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

public enum HealthCodes {
	GOOD("GOOD"), AVERAGE("AVERAGE"), POOR("POOR"),NA("NA");

	private String mName;

	HealthCodes(String name) {
		mName = name;
	}

	/**
	 * Matching ignores case, so "good" and "Good" both give GOOD. A null or unknown name matches
	 * no branch and returns null, so callers must handle null.
	 */
	public static HealthCodes getFromName(String name) {
		HealthCodes res = null;
		if (GOOD.mName.equalsIgnoreCase(name))
			res = GOOD;
		else if (AVERAGE.mName.equalsIgnoreCase(name)) {
			res = AVERAGE;
		} else if (POOR.mName.equalsIgnoreCase(name)) {
			res = POOR;
		} else if (NA.mName.equalsIgnoreCase(name)) {
			res = NA;
		}
		return res;
	}

}
