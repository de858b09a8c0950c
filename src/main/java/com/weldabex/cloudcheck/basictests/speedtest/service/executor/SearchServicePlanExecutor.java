/*
 * Fetches the service plans offered for one ISP name through ServicePlanSearchRequest. parseParams
 * must store ISP_NAME in mIspName before executeImpl builds the request. On success the response
 * code and the plan list are written into the inherited mReturnValues Bundle under RETURN_VALUE
 * and RESULT.
 */
package com.weldabex.cloudcheck.basictests.speedtest.service.executor;

import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.common.services.request.ServicePlanSearchRequest;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.ServicePlanResponse;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

/**
 * Executor class to retrieve Service Plans
 */
public class SearchServicePlanExecutor extends BaseExecutor {

	private static final String TAG = SearchServicePlanExecutor.class.getSimpleName();

	/**
	 * Isp name. Used to search.
	 */
	private String mIspName = null;

	@Override
	protected void parseParams(Bundle params) throws ServiceException {
		// An absent ISP_NAME key gives null, which is stopped here with an
		// IllegalArgumentException, so executeImpl never builds a request without a name.
		mIspName = params.getString("ISP_NAME");
		if (mIspName == null) {
			throw new IllegalArgumentException("You must provide a isp name to execute this request");
		}
	}

	@Override
	protected Bundle executeImpl() throws ServiceException {
		ServicePlanSearchRequest request = new ServicePlanSearchRequest(mIspName);
		ServicePlanResponse response;
		try {
			response = (ServicePlanResponse) request.executeRequest(mAccessToken);
			int code = response.getCode();
			// Any code other than 1000 throws here, but the catch below logs the message and turns
			// every exception, this one included, into ERROR_SEARCH_SERVICE_PLAN.
			if (code != 1000) {
				throw new ServiceException(CloudcheckServiceException.ERROR_SUBMIT_TEST_RESULT_BAD_CODE);
			} else {
				mReturnValues.putInt("RETURN_VALUE", code);
				mReturnValues.putSerializable("RESULT", response.getServicePlans());
			}

		} catch (Exception e) {
			BaseCloudcheckLogger.debug(TAG, e.getMessage());
			throw new ServiceException(CloudcheckServiceException.ERROR_SEARCH_SERVICE_PLAN);
		}

		return mReturnValues;

	}

}
