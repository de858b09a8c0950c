/*
 * Looks up ISP names that match a caller-supplied name through IspNameSearchRequest. parseParams
 * reads ISP_NAME from the params Bundle into mIspName. executeImpl then sends the request with the
 * inherited access token and writes the code and the list of names into the inherited
 * mReturnValues Bundle under RETURN_VALUE and RESULT.
 */
package com.weldabex.cloudcheck.basictests.speedtest.service.executor;

import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.common.services.request.IspNameSearchRequest;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.IspNameResponse;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

/**
 * Executor class to retrieve Isp names
 */
public class SearchIspNameExecutor extends BaseExecutor {

	private static final String TAG = SearchIspNameExecutor.class.getSimpleName();

	/**
	 * Isp name. Used to search.
	 */
	private String mIspName = null;

	@Override
	protected void parseParams(Bundle params) throws ServiceException {
		// A missing key yields null here, which is rejected with an unchecked
		// IllegalArgumentException rather than a ServiceException.
		mIspName = params.getString("ISP_NAME");
		if (mIspName == null) {
			throw new IllegalArgumentException("You must provide a isp name to execute this request");
		}
	}

	@Override
	protected Bundle executeImpl() throws ServiceException {
		IspNameSearchRequest request = new IspNameSearchRequest(mIspName);
		IspNameResponse response;
		try {
			response = (IspNameResponse) request.executeRequest(mAccessToken);
			int code = response.getCode();
			// Only code 1000 counts as success. The ServiceException thrown here is caught below,
			// so the caller sees ERROR_SEARCH_ISP_NAME for a bad code as well as for network or
			// cast failures.
			if (code != 1000) {
				throw new ServiceException(CloudcheckServiceException.ERROR_SUBMIT_TEST_RESULT_BAD_CODE);
			} else {
				mReturnValues.putInt("RETURN_VALUE", code);
				mReturnValues.putSerializable("RESULT", response.getIspNames());
			}

		} catch (Exception e) {
			BaseCloudcheckLogger.debug(TAG, e.getMessage());
			throw new ServiceException(CloudcheckServiceException.ERROR_SEARCH_ISP_NAME);
		}

		return mReturnValues;

	}
}
