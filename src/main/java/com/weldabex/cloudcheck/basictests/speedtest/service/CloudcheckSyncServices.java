package com.weldabex.cloudcheck.basictests.speedtest.service;

import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.service.executor.BaseExecutor;
import com.weldabex.cloudcheck.basictests.speedtest.service.executor.PostWifiHotSpotsExecutor;
import com.weldabex.cloudcheck.basictests.speedtest.service.executor.SearchIspNameExecutor;
import com.weldabex.cloudcheck.basictests.speedtest.service.executor.SearchServicePlanExecutor;
import com.weldabex.cloudcheck.basictests.sync.Executor;
import com.weldabex.cloudcheck.basictests.sync.IServiceRequest;

/**
 * Bundles pass through unchanged; executors the base class lacks for three requests are added
 * here.
 */
public class CloudcheckSyncServices extends BaseCloudcheckSyncServices {
	static {
		// BaseExecutor's static block installs the app's submit-test builder, redirector URL and
		// analytics callbacks, so it is loaded before the first request of the app.
		try {
			Class.forName(BaseExecutor.class.getName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected Bundle prepareForExecution(Bundle bundle)
	{
		return bundle;
	}

	// Executors not provided by the base class are resolved here.
	
	@Override
	protected Executor getExecutor(IServiceRequest action)
	{
		// Executors from the base class take priority over the cases below.
		Executor executor = super.getExecutor(action);
		if (executor != null)
			return executor;


		// Any request that is not a CloudcheckServicesRequest causes a ClassCastException here.
		CloudcheckServicesRequest request = (CloudcheckServicesRequest) action;
		switch (request)
		{			
	        case WIFI_HOT_SPOTS:
	            executor = new PostWifiHotSpotsExecutor();
	            break;
	        case SEARCH_ISP_NAME:
	            executor = new SearchIspNameExecutor();
	            break;
	        case SEARCH_SERVICE_PLAN:
	            executor = new SearchServicePlanExecutor();
	            break;
			// Requests handled neither by the base class nor by this switch return null.
			default:
				break;


		}
		return executor;
	}
}
