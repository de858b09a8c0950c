package com.weldabex.cloudcheck.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.TestID;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.request.StartCheckupRequest;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.StartCheckupResponse;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

/**
 * This executor provides a service which sends a startCheckupRequest and
 * stores the informations available in the StartCheckupResponse.
 * 
 */
public class StartCheckupExecutor extends BaseAbstractExecutor {

	private static final String TAG = StartCheckupExecutor.class.getSimpleName();

	/**
	 * listener called just after the StartCheckupRequest sent to the web service,
	 * just before checking the Object returned by the web service.
	 */
	private static BaseAbstractExecutor.OnPostExecute<StartCheckupResponse> onPostExecute;

	/**
	 * Setter for the listener which is called just after the StartCheckupRequest sent to the web service,
	 * just before checking the Object returned by the web service.
	 * @param onPostExecute the listener which is called just after the StartCheckupRequest sent to the web service,
	 * just before checking the Object returned by the web service.
	 */
	public static void setOnPostExecute(BaseAbstractExecutor.OnPostExecute<StartCheckupResponse> onPostExecute) {
		StartCheckupExecutor.onPostExecute = onPostExecute;
	}

	@Override
	protected Bundle executeImpl(Context context) throws ServiceException {

		Bundle result = new Bundle();

		BaseAbstractRequest<StartCheckupResponse> request = new StartCheckupRequest(context);

		BaseCloudcheckLogger.debug(TAG, "executeImpl");
		try {
			// The listener runs before the null and code checks, so it can receive a null or
			// failed response.
			StartCheckupResponse response = request.executeRequest(mAccessToken);
			if (onPostExecute != null) {
				onPostExecute.onPostExecute(response, mContext);
			}

			// A null response and a non-1000 code are treated the same way.
			if (response == null || response.getCode() != 1000) {
				throw new ServiceException(CloudcheckServiceException.ERROR_START_CHECKUP);
			}
			TestID data = response.getData();

			// These saves run in order with no rollback, so if a later save throws, the earlier
			// values stay stored.
			BaseBasicTestsStorageManager.saveCloudcheckTestServers(mContext, data.getCloudcheckTestServers());
			BaseBasicTestsStorageManager.saveTestId(mContext, data.getTestId());
			BaseBasicTestsStorageManager.saveContentSites(mContext, data.getContentSites());
			BaseBasicTestsStorageManager.saveDerivedLatitude(mContext, data.getDerivedLatitude());
			BaseBasicTestsStorageManager.saveDerivedLongitude(mContext, data.getDerivedLongitude());

			result.putSerializable("start_checkup_response", response);

			return result;

		} catch (Exception e) {
			// Every failure, including the ServiceException thrown above and a null data object,
			// is reported as ERROR_START_CHECKUP.
			throw new ServiceException(CloudcheckServiceException.ERROR_START_CHECKUP);
		}
	}

	@Override
	protected void parseParams(Bundle params) throws ServiceException {
		// This request has no params
	}
}
