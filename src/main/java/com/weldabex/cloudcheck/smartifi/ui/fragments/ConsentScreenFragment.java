/*
 * Shows the user-consent texts with allow and don't-allow buttons that report the choice to
 * analytics and to the Smartifi initialization flow. Between onResume and onPause,
 * mConnectivityReceiver is registered with the Smartifi reachability manager, and every
 * notification is passed to mReachbilityHandler. onCreateView must look up the progress bar before
 * init, which hides it and enables both buttons, and before clickListeners attaches the button
 * handlers.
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
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

public class ConsentScreenFragment extends Fragment {

	public static final String TAG = ConsentScreenFragment.class.getSimpleName();

	private Button notAllow;
	private Button allow;
	private ProgressBar accept_progress;

	/**
	 * Built when the fragment is constructed, so Cloudcheck.APPLICATION and its reachability
	 * manager must already exist by then.
	 */
	private final ReachabilityHandler mReachbilityHandler = new DefaultReachbilityHandlerForFragments(Cloudcheck.APPLICATION
			.getSmartifiReachabilityManager());

	/**
	 * Holds no logic of its own; each notification is delegated to the handler.
	 */
	private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BaseCloudcheckLogger.debug(TAG, "Connectivity receiver has received a notification.");
			mReachbilityHandler.handleReachability();
		}
	};

	public ConsentScreenFragment() {
	}

	public static ConsentScreenFragment newInstance() {
		ConsentScreenFragment fragment = new ConsentScreenFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.consent_screen_fragment, container, false);
		TextView txvWelcomeText = (TextView) v.findViewById(R.id.txv_welcome_text);
		txvWelcomeText.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.gotit_welcome));
		TextView txtUserConsentTitle = (TextView) v.findViewById(R.id.txtv_user_consent_title);
		txtUserConsentTitle.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.user_consent_title));
		TextView txtv_user_consent_router_info = (TextView) v.findViewById(R.id.txtv_user_consent_router_info);
		txtv_user_consent_router_info.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.user_consent_router_info));
		TextView txtUserConsentSubTitle = (TextView) v.findViewById(R.id.txtv_user_consent_comments_router_info);
		txtUserConsentSubTitle.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.user_consent_subtitle));

		TextView txtUserConsentRouterData = (TextView) v.findViewById(R.id.txtv_user_consent_use_data);
		txtUserConsentRouterData.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.user_consent_router_data_exchange));
		TextView txtUserConsentSubTitle_DataExcange = (TextView) v.findViewById(R.id.txtv_user_consent_comment_use_data);
		txtUserConsentSubTitle_DataExcange.setText(ResourceManager.getResourceProvider()
				.getString(ResourceConstants.user_consent_data_subtitle));

		// Looked up before init because init sets its visibility.
		accept_progress = (ProgressBar) v.findViewById(R.id.accept_progress_bar);
		init(v);
		clickListeners();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseCloudcheckLogger.debug(TAG, "onResume");
		// A screen view is sent on every resume, including returns from the background, not only
		// on first display.
		GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "ConsentScreen", TAG);
		registerToReachability();
	}

	/**
	 * The receiver is registered before resume and refreshAndNotify are called, so it is already
	 * in place when they run.
	 */
	private void registerToReachability() {
		ReachabilityManager mng = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
		mng.registerReceiver(mConnectivityReceiver);
		mng.resume();
		mng.refreshAndNotify();
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseCloudcheckLogger.debug(TAG, "onPause");
		unregisterFromReachability();
	}

	/**
	 * Pairs with the registration in onResume, so no reachability notifications reach this
	 * fragment while it is paused.
	 */
	private void unregisterFromReachability() {
		Cloudcheck.APPLICATION.getSmartifiReachabilityManager().unregisterReceiver(mConnectivityReceiver);
	}

	private void init(View v) {
		notAllow = (Button) v.findViewById(R.id.btn_cancel);
		notAllow.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.cancel_user_consent));
		allow = (Button) v.findViewById(R.id.btn_accept);
		allow.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.btn_accept_user_consent));
		// Every newly created view starts with the progress bar hidden and both buttons usable,
		// including after the buttons were disabled by an earlier allow press.
		accept_progress.setVisibility(View.GONE);
		allow.setEnabled(true);
		notAllow.setEnabled(true);
	}

	private void clickListeners() {
		allow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseCloudcheckLogger.info(TAG, "User has allowed constents.");
				GoogleAnalyticsWrapper.getInstance(getActivity()).sendEvent("UserInterface", "SmartifiScreen-Consent_Allowed", null,
						(long) 1);
				// After allow, both buttons stay disabled and the progress bar stays visible until
				// init runs on a new view, which prevents a second choice from being sent.
				accept_progress.setVisibility(View.VISIBLE);
				allow.setEnabled(false);
				notAllow.setEnabled(false);
				Cloudcheck.APPLICATION.getSmartifiInitializationFlow().EACAllowedByUser();
			}
		});
		notAllow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseCloudcheckLogger.info(TAG, "User has not allowed constents.");
				GoogleAnalyticsWrapper.getInstance(getActivity()).sendEvent("UserInterface", "SmartifiScreen-Consent_Dont_Allow", null,
						(long) 1);
				// Unlike allow, this path neither disables the buttons nor shows the progress bar.
				Cloudcheck.APPLICATION.getSmartifiInitializationFlow().EACNotAllowedByUser();
			}
		});
	}
}
