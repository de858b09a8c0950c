package com.weldabex.cloudcheck.basictests.speedtest.service;

import android.os.Parcel;

import com.weldabex.cloudcheck.basictests.sync.IServiceRequest;

/**
 * enumeration of services that CloudCheck service provides
 */
public enum CloudcheckServicesRequest implements IServiceRequest{

	/** Service to create connection with cloud server. */
	CREATE_CONNECTION(1),
	/** Service to start a test */
	START_CHECKUP(2),
	/** Service to submit the test results. */
	SUBMIT_TEST_VALUE(3),
	/** Service to get the obtained results from the service. */
	GET_DIAGNOSTIC_RESULTS(4, true), 
	/** Service to post feedback after speed test results. */
	POST_COMMENT_FEEDBACK(5), 
	/** Service to post the wifi hotspots.*/
	WIFI_HOT_SPOTS(6),
	/** Service to search the ISP Name.*/
	SEARCH_ISP_NAME(7),
	/** Service to get the Service Plan from the ISP Name */
	SEARCH_SERVICE_PLAN(8),
	/** Service to get advices for a given advice code */
    GET_ADVICE(9);


	/**
	 * Flag to know whether a request can run async in parallel with other async requests
	 */
	private boolean mRunInParallel;

	/** Hidden constructor. */
	private CloudcheckServicesRequest(int pValue){
		// The value is the wire identifier written to a Parcel and matched by getEnum, so each
		// entry needs a unique value.
		mValue = pValue;
		// Requests run one at a time by default; GET_DIAGNOSTIC_RESULTS is the only entry allowed
		// to run in parallel.
		mRunInParallel = false;
	}
	/** Hidden constructor. */
	private CloudcheckServicesRequest(int pValue, boolean runInParallel){
		mValue = pValue;
		mRunInParallel = runInParallel;
	}

	/** value of the enum entry. */ 
	private int mValue;

	/**
	 * @return the value
	 */
	public int getValue() {
		return mValue;
	}

	/**
	 * Returns the enum value for the entry.
	 * @param key the entry value
	 * @return the enum entry.
	 */
	public static CloudcheckServicesRequest getEnum(int key){
		// Linear scan over all entries; the first match wins, so a duplicate value would hide
		// later entries.
		for(CloudcheckServicesRequest entry : CloudcheckServicesRequest.values())
			if(key == entry.getValue())
				return entry;
		// Returns null for an unknown key, so callers must check before using the result.
		return null;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// Only the numeric value is written; reading it back relies on getEnum with the same
		// numbering.
		dest.writeInt(mValue);
	}

	@Override
	public boolean canRunInParallel() {
		return mRunInParallel;
	}

	@Override
	public int getIdentifier() {
		// The identifier is the same number as getValue.
		return mValue;
	}

	/**
	 * Request parameter class.
	 */
	public interface RequestParams {

		/**
		 * Submit test params.
		 */
		interface SubmitTest {
			/** test id. */
			String TEST_ID = "TEST_ID";
			/** ping result. */
			String PING_RESULT = "PING_RESULT";
			/** Speed result. */
			String SPEED_RESULT = "SPEED_RESULT";
			/** Traceroute result. */
			String TRACEROUTE_RESULT = "TRACEROUTE_RESULT";
			/** Home network diagnostic result. */
			String HOME_NETWORK_DIAGNOSTIC_RESULT = "HOME_NETWORK_DIAGNOSTIC_RESULT";
			/** test servers ping results. */
			String LATENCIES_TEST_SERVERS = "LATENCIES_TEST_SERVERS";
			/** Content download results. */
			String CONTENT_DOWNLOAD_RESULT = "CONTENT_DOWNLOAD_RESULT";
		}

		/**
		 * Get results params.
		 */
		interface DiagnosticResults {
			/** Test id. */			
			String TEST_ID = "TEST_ID";
		}

		/**
		 * Connection feedback params.
		 */
		interface ConnectionFeedback {
			/** Test id. */
			String TEST_ID = "TEST_ID";
			/** Overal rating test. */
			String OVERAL_RATING = "OVERAL_RATING";
			/** The ISP. */
			String ISP          = "ISP";
			/** The Service plan. */
			String SERVICE_PLAN = "SERVICE_PLAN";
			/** The issues reported. */
			String ISSUES = "ISSUES";
			/** The client comment. */
			String COMMENT = "COMMENT";
		}

		/**
		 * Hot spots params.
		 */		
		interface HotSpots {
			/** Wifi data. */
			String WIFI_DATA = "WIFI_DATA";
		}

		/**
		 * Isp name params.
		 */   
		interface IspName {
			/** ISP Name param. */
			String ISP_NAME = "ISP_NAME";
		}

		/**
		 * Service plan params.
		 */   
		interface ServicePlan {
			/** ISP name. */
			String ISP_NAME = "ISP_NAME";
		}

		/**
		 * Advices params.
		 */   
		interface Advice {
			/**Advice code. */ 
			String ADVICE_CODE = "ADVICE_CODE";
			/**language.*/
			String LANGUAGE = "LANGUAGE";
		}
	}

	/**
	 * Response params
	 */
	public interface ReturnParams {
		/**
		 * Create connection params
		 */
		interface CreateConnection {
			/** Result key. */
			String CREATE_CONNECTION_RESPONSE = "create_connection_response";
		}

		/**
		 * Get token result keys.
		 */

		interface GetToken {
			/** Result key. */
			String GET_TOKEN_RESPONSE = "get_token_response";
		}

		/**
		 * Start checkup params
		 */
		interface StartCheckup {
			/** Result key */
			String START_CHECKUP_RESPONSE = "start_checkup_response";
		}

		/**
		 * Submit test params.
		 */
		interface SubmitTest {
			/** Result key */
			String RETURN_VALUE = "RETURN_VALUE"; 
		}

		/**
		 * Get results params.
		 */
		interface DiagnosticResults {

			/** Result key */
			String RETURN_VALUE = "RETURN_VALUE";
			/** overall analysis*/
			String OVERAL_ANALYSIS_RESULTS = "OVERAL_ANALYSIS_RESULTS";
		}

		/**
		 * Connection feedback params.
		 */
		interface ConnectionFeedback {

			/** Result key */
			String RESULT = "RESULT";
		}

		/**
		 * Hot spots params.
		 */		
		interface WiFiSpots {
			/** Result key */
			String RESULT = "RESULT";

		}

		/**Isp name params.*/   
		interface IspName {
			/** Results key. */
			String RESULT = "RESULT";
		}

		/**
		 * Service plan params.
		 */   
		interface ServicePlan {
			/** Results key. */
			String RESULT = "RESULT";
		}

		/**
		 * Advices params.
		 */   
		interface Advice {
			/**
			* Results key
			*/
			String ADVICE_LIST = "ADVICE_LIST";
		}
	}
}
