/*
 * Mutable value holder for a channel optimization result, with paired getters and setters and no
 * logic. Nothing is validated or computed, and every field starts as 0, null or false until set.
 */
package com.weldabex.cloudcheck.protobuf;

public class RealTimeOptimizationResponse{
	private int statusCode;
	private String message;
	private String band;
	/**
	 * Only the old side has a center value; the new side records just the primary channel and
	 * bandwidth.
	 */
	private int oldChannelPrimary;
	private int oldCenter;
	/**
	 * Bandwidths are stored as strings, not numbers, so callers compare and format them as text.
	 */
	private String oldBandwidth;
	private int newChannelPrimary;
	private String newBandwidth;
	/**
	 * Defaults to false when never set.
	 */
	private boolean autoBandwidth;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}


	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getBand() {
		return band;
	}

	public void setBand(String band) {
		this.band = band;
	}

	public int getOldChannelPrimary() {
		return oldChannelPrimary;
	}

	public void setOldChannelPrimary(int oldChannelPrimary) {
		this.oldChannelPrimary = oldChannelPrimary;
	}

	public int getOldCenter() {
		return oldCenter;
	}

	public void setOldCenter(int oldCenter) {
		this.oldCenter = oldCenter;
	}

	public String getOldBandwidth() {
		return oldBandwidth;
	}

	public void setOldBandwidth(String oldBandwidth) {
		this.oldBandwidth = oldBandwidth;
	}

	public int getNewChannelPrimary() {
		return newChannelPrimary;
	}

	public void setNewChannelPrimary(int newChannelPrimary) {
		this.newChannelPrimary = newChannelPrimary;
	}

	public String getNewBandwidth() {
		return newBandwidth;
	}

	public void setNewBandwidth(String newBandwidth) {
		this.newBandwidth = newBandwidth;
	}

	public boolean isAutoBandwidth() {
		return autoBandwidth;
	}

	public void setAutoBandwidth(boolean autoBandwidth) {
		this.autoBandwidth = autoBandwidth;
	}
}
