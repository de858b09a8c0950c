/*
 * Looks up the service plans for an ISP name and passes the user's choice to the next step of the
 * rating flow. onCreateView reads the ISP name from the fragment arguments and starts a sync
 * service with a search request, handing it the inherited mReceiver. The onPublishProgress,
 * onPublishResults and onPublishError callbacks tell the search apart from the comment post by the
 * request identifier. A list row or the no-results button leads to navigateToNextStep, which
 * either posts a positive comment through the same service or opens a container activity for the
 * feedback fragment. The arguments Bundle is shared state: it is read for inputs and written with
 * the chosen plan before it is reused.
 */
package com.weldabex.cloudcheck.basictests.speedtest.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.adapters.ServicePlanAdapter;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.ServicePlan;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckServicesRequest;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckSyncServices;
import com.weldabex.cloudcheck.basictests.speedtest.ui.SimpleFragmentContainerActivity;
import com.weldabex.cloudcheck.basictests.sync.IServiceRequest;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.common.main.BasicTestActivity;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

public class ServicePlanSelectionFragment extends ConnectivityAwareSyncFragment implements
		View.OnClickListener {
	/**
	 * Key for the ISP name, read from the arguments and sent as the search term.
	 */
	public static final String INTENT_EXTRA_ISP_NAME = "INTENT_EXTRA_ISP_NAME";
	/**
	 * Key for the chosen plan name, written into the arguments or into the outgoing intent.
	 */
	public static final String INTENT_EXTRA_SERVICE_PLAN = "INTENT_EXTRA_SERVICE_PLAN";
	private Button mCancelButton;

	private ProgressBar mProgressBar;
	public static final String TAG = ServicePlanSelectionFragment.class
			.getSimpleName();
	private Button mNoResultsButton;
	private ListView mResultListView;
	private LinearLayout mNoResultsView;
	private IResourceProvider resProv;
	

	/**
	 * The fragment is returned without arguments, and onCreateView dereferences getArguments(), so
	 * the caller must set arguments holding INTENT_EXTRA_ISP_NAME first.
	 */
	public static ServicePlanSelectionFragment newInstance() {
		return new ServicePlanSelectionFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.service_plan_selection_fragment, container, false);
		resProv = ResourceManager.getResourceProvider();
		
		mProgressBar = (ProgressBar) view.findViewById(R.id.service_plan_selection_pg);
		// init list
		mResultListView = (ListView) view.findViewById(R.id.service_plan_selection_list_view);
		mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The plan name is taken from the tag of the row view, which is cast to
				// ServicePlanRow, so the adapter's rows must carry that tag.
				ServicePlanAdapter.ServicePlanRow servicePlanRow = (ServicePlanAdapter.ServicePlanRow) itemView.getTag();
				String servicePlanName = servicePlanRow.getName();
				navigateToNextStep(servicePlanName);
			}
		});
		mCancelButton = (Button) view
				.findViewById(R.id.service_plan_selection_btn_cancel);
		mCancelButton.setOnClickListener(this);

		// get the service plans
		String ispName = getArguments().getString(INTENT_EXTRA_ISP_NAME);
		// The search runs asynchronously in the service, and its outcome arrives later in
		// onPublishResults or onPublishError.
		searchServicePlans(ispName);

		((TextView) view.findViewById(R.id.no_results_found_textview))
				.setText(resProv.getString(ResourceConstants.isp_name_confirmation_no_matches));
		((TextView) view.findViewById(R.id.txt_service_plan_title))
				.setText(resProv.getString(ResourceConstants.service_plan_selection_title));
		mNoResultsButton = (Button) view
				.findViewById(R.id.no_results_found_button);
		mNoResultsButton.setText(resProv.getString(ResourceConstants.isp_name_confirmation_continue));
		mNoResultsButton.setOnClickListener(this);
		mNoResultsView = (LinearLayout) view
				.findViewById(R.id.no_results_found_container);
		return view;
	}

	@Override
	protected void onPublishProgress(IServiceRequest request) {
		// Only the comment post opens a progress dialog here; search progress adds nothing to the
		// screen.
		if (request.getIdentifier() == CloudcheckServicesRequest.POST_COMMENT_FEEDBACK
				.getIdentifier()) {
			ProgressDialogFragment pd = ProgressDialogFragment.newInstance(resProv.getString(ResourceConstants.posting_comment));
			pd.show(getFragmentManager(), ProgressDialogFragment.TAG);
		}
	}

	@Override
	protected void onPublishResults(IServiceRequest request, Bundle resultData) {
		if (request.getIdentifier() == CloudcheckServicesRequest.POST_COMMENT_FEEDBACK
				.getIdentifier()) {
			// The dialog is removed only if one was found under its tag, so remove() is never
			// passed null.
			if (getFragmentManager().findFragmentByTag(
					ProgressDialogFragment.TAG) != null) {
				FragmentTransaction fe = getFragmentManager()
						.beginTransaction();
				fe.remove(getFragmentManager().findFragmentByTag(
						ProgressDialogFragment.TAG));
				fe.commit();
			}
			Toast.makeText(getActivity(), resProv.getString(ResourceConstants.thanks_for),
					Toast.LENGTH_LONG).show();
			// FLAG_ACTIVITY_CLEAR_TOP returns to BasicTestActivity if it is already in the task,
			// closing the screens above it, and the extra reports that the post succeeded.
			Intent intent = new Intent(getActivity(), BasicTestActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("INTENT_EXTRA_RATE_CONNECTION_SUCCESS",
					true);
			startActivity(intent);
		} else if (request.getIdentifier() == CloudcheckServicesRequest.SEARCH_SERVICE_PLAN
				.getIdentifier()) {
			// The plans are read as a ServicePlan array under the "RESULT" key and replace any
			// earlier list in one adapter.
			ServicePlan[] servicePlans = (ServicePlan[]) resultData
					.getSerializable("RESULT");
			mProgressBar.setVisibility(View.GONE);
			ServicePlanAdapter servicePlanAdapter = new ServicePlanAdapter(
					getActivity().getApplicationContext(), servicePlans);
			mResultListView.setAdapter(servicePlanAdapter);
		}
	}

	@Override
	protected void onPublishError(IServiceRequest request,
			ServiceException e) {
		if (request.getIdentifier() == CloudcheckServicesRequest.POST_COMMENT_FEEDBACK
				.getIdentifier()) {
			// A failed post goes to the same screen with the flag set to false, with no toast and
			// no dialog removal.
			Intent intent = new Intent(getActivity(), BasicTestActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("INTENT_EXTRA_RATE_CONNECTION_SUCCESS",
					false);
			startActivity(intent);
		} else if (request.getIdentifier() == CloudcheckServicesRequest.SEARCH_SERVICE_PLAN
				.getIdentifier()) {
			mProgressBar.setVisibility(View.GONE);
			// Dropping the adapter clears any plans still shown before the no-results container is
			// made visible.
			mResultListView.setAdapter(null);

			mNoResultsView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener, so the view id decides the action.
		if (v.getId() == mCancelButton.getId()) {
			getActivity().finish();
		} else if (v.getId() == mNoResultsButton.getId()) {
			// An empty plan name lets the user go on when no plan was found or chosen.
			navigateToNextStep("");
		}

	}

	private void searchServicePlans(String ispName) {
		Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(),
				CloudcheckSyncServices.class);
		// The name is percent-encoded first, so "My ISP" is sent as "My%20ISP".
		intent.putExtra("ISP_NAME", Uri.encode(ispName));
		intent.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID",
				CloudcheckServicesRequest.SEARCH_SERVICE_PLAN);
		intent.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.STATUS_RECEIVER", mReceiver);
		getActivity().startService(intent);
	}

	/**
	 * The INTENT_EXTRA_IS_POSITIVE_COMMENT argument picks the branch: a positive comment is posted
	 * straight away, otherwise the flow goes on to the feedback fragment.
	 */
	private void navigateToNextStep(String servicePlanName) {
		if (getArguments().getBoolean(
				"INTENT_EXTRA_IS_POSITIVE_COMMENT")) {
			// The plan goes into the arguments because postPossitiveComment reads it from there
			// rather than taking it as a parameter.
			getArguments().putString(INTENT_EXTRA_SERVICE_PLAN, servicePlanName);
			postPossitiveComment();
		} else {
			Intent intent = new Intent(getActivity(),
					SimpleFragmentContainerActivity.class);
			// The fragment's own arguments are changed and then copied whole into the intent, so
			// the ISP name, the other arguments and these two fragment keys all reach
			// SimpleFragmentContainerActivity.
			getArguments().putString(
					"INTENT_EXTRA_FRAGMENT_NAME",
					RateConnectionFeedbackFragment.class.getName());
			getArguments().putString(
					"INTENT_EXTRA_FRAGMENT_TAG",
					RateConnectionFeedbackFragment.TAG);
			intent.putExtras(getArguments());
			// In this branch the plan is not stored in the arguments, so it is put on the intent
			// directly.
			intent.putExtra(INTENT_EXTRA_SERVICE_PLAN, servicePlanName);
			startActivity(intent);
		}
	}

	/**
	 * Sends the test id, rating, ISP and plan from the arguments to the sync service as a comment
	 * post, and the result comes back through the same callbacks as the search.
	 */
	private void postPossitiveComment() {
		String testID = getArguments().getString("TEST_IDENTIFIER");
		String overalRating = getArguments().getString("OVERALL_RATING");
		String isp = getArguments().getString(
				ServicePlanSelectionFragment.INTENT_EXTRA_ISP_NAME);
		// Reads the plan from the arguments, where navigateToNextStep stores the chosen plan name;
		// it falls back to an empty string when no plan was stored there.
		String servicePlan = getArguments().getString(
				ServicePlanSelectionFragment.INTENT_EXTRA_SERVICE_PLAN, "");
		Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(),
				CloudcheckSyncServices.class);
		intent.putExtra("TEST_ID", testID);
		intent.putExtra("OVERAL_RATING", overalRating);
		intent.putExtra("ISP", isp);
		intent.putExtra("SERVICE_PLAN", servicePlan);
		intent.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID",
				CloudcheckServicesRequest.POST_COMMENT_FEEDBACK);
		intent.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.STATUS_RECEIVER", mReceiver);
		getActivity().startService(intent);
	}


	@Override
	protected void connectionStateChanged() {}


	@Override
	protected boolean shouldStopBackendExecutionOnPause() {
		// Returning false opts out of stopping backend work on pause, so a search or comment post
		// started here can still report back after the fragment pauses.
		return false;
	}
}
