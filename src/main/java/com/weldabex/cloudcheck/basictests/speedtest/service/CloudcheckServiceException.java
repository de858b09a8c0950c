package com.weldabex.cloudcheck.basictests.speedtest.service;

import com.weldabex.cloudcheck.basictests.sync.IServiceException;

/**
 * Services exceptions. 
 */
public enum CloudcheckServiceException implements IServiceException {

	/**General unhandled Cloudcheck service exception.*/
	ERROR_GENERAL(1),
	/** Exception on getting token */
	ERROR_GETTING_TOKEN(2, "Error getting token"),
	/** Exception on Creating a connection */
	ERROR_CREATE_CONNECTION(3, "Error creating connection"),
	/** Exception on starting a checkup */
	ERROR_START_CHECKUP(4, "Error on startcheckup"),
	/** Exception on submitting a test */
	ERROR_SUBMIT_TEST_RESULT_BAD_CODE(5, "Error submitting test results. Bad success code"),
	/** Exception on submitting a test */
	ERROR_SUBMIT_TEST_RESULT_CONNECTION(6, "Error submitting test results. Request error"),
	/** Exception posting feedback comment. */
	ERROR_POST_FEEDBACK_COMMENT(7, "Error post feedback commit"),
	/** Exception trying to post the Wifi hotspots .*/
	ERROR_WIFI_SPOTS(8, "Error while uploading wifi spots"),
	/** Exception getting the ISP Name .*/
	ERROR_SEARCH_ISP_NAME(9, "Error searching ISP names"),
	/** Exception getting the service plan. */
	ERROR_SEARCH_SERVICE_PLAN(10, "Error searching Service plans"), 
	/** Exception updating running environment.*/
	ERROR_UPDATING_RUNNING_ENVIRONMENT(11, "Error updating running environment"),
	/** Exception getting advice results. */
	ERROR_GETTING_ADVICE(12, "Error getting advice");

	/**
	 * message of the exception
	 */
	private String mMessageCode;

	/**
	 * 
	 * @param code the error code (not stored)
	 * @param messageCode the message of the exception
	 */
	private CloudcheckServiceException(int code,String messageCode){
		// The numeric code is dropped, so entries can be told apart only by their name or message.
		this.mMessageCode = messageCode;
	}
	
	/**
	 * Creates an entry without message.
	 * @param code the error code (not stored)
	 */
	private CloudcheckServiceException(int code){

	}

	/**
	 * ERROR_GENERAL uses the one-argument constructor, so its message is null.
	 */
	@Override
	public String getExceptionMsge() {
		return mMessageCode;
	}

	@Override
	public int getExceptionresourceId() {
		// Always 0 for every entry, so no entry supplies a resource id.
		return 0;
	}
}
