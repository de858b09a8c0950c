/*
 * Wraps the consent reply: a code, a message and an EAConsent data object. isSuccess depends only
 * on the code being 1000, and hasData depends only on data being non-null. A successful reply can
 * therefore still lack data.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.EAConsent;
import com.google.gson.annotations.SerializedName;

/**
 * Consent Response
 *
 */
public class EAConssentResponse implements IServerResponse<EAConsent> {

	/**
	 * Success code.
	 */
	public static final int CODE_SUCCESS = 1000;

	/**
	 * Error code.
	 */
	@SerializedName(value = "code")
	private int mCode;

	/**
	 * Error message.
	 */
	@SerializedName(value = "message")
	private String mMessage;

	/**
	 * Data.
	 */
	@SerializedName(value = "data")
	private EAConsent mData;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCode() {
		return mCode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getMessage() {
		return mMessage;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EAConsent getData() {
		return mData;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSuccess() {
		return mCode == CODE_SUCCESS;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasData() {
		// False when the reply had no data field, in which case getData returns null.
		return mData != null;
	}

}
