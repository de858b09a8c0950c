/*
 * Fills the shared consent layout with data-collection texts from the resource provider and wires
 * two buttons to the initialization flow. Allow logs the choice, counts it in analytics, shows
 * progress and disables both buttons, then calls DCAllowedByUser. Don't Allow logs and counts the
 * choice and calls DCNotAllowedByUser straight away, with the buttons left active. While the
 * fragment is resumed, its receiver is registered with the reachability manager and every
 * notification goes to the default handler for fragments; onPause unregisters it again.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.DefaultReachbilityHandlerForFragments;
import com.weldabex.cloudcheck.smartifi.ReachabilityHandler;
import com.weldabex.cloudcheck.smartifi.ReachabilityManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

/**
 * Data-collection consent step of the Smartifi setup (UI state COLLECTION_DATA_SCREEN). It is the
 * counterpart of ConsentScreenFragment for the data-collection consent alone: the user's choice is
 * passed to the Smartifi initialization flow, which shows the speed test when it is refused.
 */
public class DataCollectionFragment extends Fragment {

	/**
	 * Used as the log tag and as the class name sent with the analytics screen view.
	 */
	public static final String TAG = DataCollectionFragment.class.getSimpleName();

	private Button notAllow;
	private Button allow;
	private ProgressBar acceptProgress;

	/**
	 * Created when the fragment is constructed, before any view exists, from the shared
	 * reachability manager, so the application object must already provide that manager at that
	 * point.
	 */
	private final ReachabilityHandler mReachbilityHandler = new DefaultReachbilityHandlerForFragments(Cloudcheck.APPLICATION
			.getSmartifiReachabilityManager());

	/**
	 * Hands every notification to the handler; it only receives notifications between onResume and
	 * onPause.
	 */
	private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BaseCloudcheckLogger.debug(TAG, "Connectivity receiver has received a notification.");
			mReachbilityHandler.handleReachability();
		}
	};

	public DataCollectionFragment() {
	}

	/**
	 * Takes no arguments, and the fragment reads nothing from a Bundle, so a recreated instance
	 * has nothing to restore.
	 */
	public static DataCollectionFragment getInstance() {
		return new DataCollectionFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final IResourceProvider rp = ResourceManager.getResourceProvider();
		// Reuses the consent screen layout, so every id used below must exist in it.
		View v = inflater.inflate(R.layout.consent_screen_fragment, container, false);

		((TextView) v.findViewById(R.id.txv_welcome_text)).setText(rp.getString(ResourceConstants.gotit_welcome));
		((TextView) v.findViewById(R.id.txtv_user_consent_title)).setText(rp.getString(ResourceConstants.user_consent_dialog_title));
		((TextView) v.findViewById(R.id.txtv_user_consent_router_info)).setText(rp.getString(ResourceConstants.msg_dialog_user_consent));
		((TextView) v.findViewById(R.id.txtv_user_consent_use_data)).setText(rp.getString(ResourceConstants.user_consent_router_data_exchange));
		((TextView) v.findViewById(R.id.txtv_user_consent_comment_use_data)).setText(rp.getString(ResourceConstants.user_consent_data_subtitle));
		// Only the data part of the consent layout applies here; the router-access comment is hidden.
		v.findViewById(R.id.txtv_user_consent_comments_router_info).setVisibility(View.GONE);

		// Progress stays hidden until the user allows.
		acceptProgress = (ProgressBar) v.findViewById(R.id.accept_progress_bar);
		acceptProgress.setVisibility(View.GONE);
		notAllow = (Button) v.findViewById(R.id.btn_cancel);
		notAllow.setText(rp.getString(ResourceConstants.cancel_user_consent));
		allow = (Button) v.findViewById(R.id.btn_accept);
		allow.setText(rp.getString(ResourceConstants.btn_accept_user_consent));

		allow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseCloudcheckLogger.info(TAG, "User has allowed data collection.");
				GoogleAnalyticsWrapper.getInstance(getActivity()).sendEvent("UserInterface", "SmartifiScreen-DataCollection_Allowed", null, 1L);
				// One decision per view: both buttons stay disabled until the flow moves on.
				acceptProgress.setVisibility(View.VISIBLE);
				allow.setEnabled(false);
				notAllow.setEnabled(false);
				// Nothing in this class enables the buttons again or hides the progress; only a
				// new view from onCreateView starts them afresh.
				Cloudcheck.APPLICATION.getSmartifiInitializationFlow().DCAllowedByUser();
			}
		});
		notAllow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseCloudcheckLogger.info(TAG, "User has not allowed data collection.");
				GoogleAnalyticsWrapper.getInstance(getActivity()).sendEvent("UserInterface", "SmartifiScreen-DataCollection_Dont_Allow", null, 1L);
				// Refusing leaves both buttons enabled and shows no progress, so a second tap
				// calls the flow again.
				Cloudcheck.APPLICATION.getSmartifiInitializationFlow().DCNotAllowedByUser();
			}
		});
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseCloudcheckLogger.debug(TAG, "onResume");
		GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "DataCollectionScreen", TAG);
		ReachabilityManager mng = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
		// Registered before refreshAndNotify runs, so the receiver is already in place while the
		// manager refreshes its state as the screen appears.
		mng.registerReceiver(mConnectivityReceiver);
		mng.resume();
		mng.refreshAndNotify();
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseCloudcheckLogger.debug(TAG, "onPause");
		// Only the receiver is removed; the manager's resume() is not undone here.
		Cloudcheck.APPLICATION.getSmartifiReachabilityManager().unregisterReceiver(mConnectivityReceiver);
	}
}
