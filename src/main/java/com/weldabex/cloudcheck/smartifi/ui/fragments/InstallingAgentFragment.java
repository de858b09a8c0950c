/*
 * Shows an animated progress screen that lists the agent setup stages as rows and marks finished
 * stages with check images. The stage given to newInstance is kept both in a field and in the
 * arguments bundle, and it is applied on every resume through changeStatus; callers can also call
 * changeStatus directly as progress moves. Reaching LOADING starts a ten-second countdown, after
 * which the loading label switches to its still-loading text.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.InitializeAgentParameter;

/**
 * Fragment - Installing Agent screen. Screen with progress for agent installation.
 */
public class InstallingAgentFragment extends Fragment {

	/**
	 * Length of the still-loading countdown in milliseconds; the countdown ticks once per second.
	 */
	private static final int STILL_LOADING_TIMER_MILIS = 10000;

	public static final String TAG = InstallingAgentFragment.class.getSimpleName();
	private static final String ARG_STATUS = "status";
	final Animation circle1Anim = AnimationUtils.loadAnimation(Cloudcheck.APPLICATION.getApplicationContext(),
			R.anim.scale_and_fade);
	final Animation circle2Anim = AnimationUtils.loadAnimation(Cloudcheck.APPLICATION.getApplicationContext(),
			R.anim.scale_and_fade2);
	ImageView imageHold;
	ImageView imageHold2;
	private LinearLayout lytGettingRouterInfo;
	private LinearLayout lytInstallAgent;
	private LinearLayout lytCheckAgent;
	private ImageView imgRouterInfo;
	private ImageView imgInstallAgent;
	private ImageView imgCheckAgent;
	private TextView txvRouterInfo;
	private TextView txvInstallAgent;
	private TextView txvCheckAgent;
	private TextView txvLoading;
	/**
	 * Non-null only while a countdown is running. onFinish sets it back to null so that a later
	 * LOADING status can start a new countdown.
	 */
	CountDownTimer countDownT = null;
	/**
	 * Current stage. It is null after the system recreates the fragment, until onResume restores
	 * it from the arguments.
	 */
	private InitializeAgentParameter.InitializationProgress mStatus;


	/**
	 * Creates a new instance of Installing Agent screen.
	 *
	 * @param status The initial status during creation.
	 * @return A new instance of InstallingAgentFragment.
	 */
	public static InstallingAgentFragment newInstance(InitializeAgentParameter.InitializationProgress status) {
		final InstallingAgentFragment fragment = new InstallingAgentFragment();
		// Also kept in arguments so it survives when the system recreates the fragment.
		fragment.mStatus = status;
		final Bundle args = new Bundle();
		args.putSerializable(ARG_STATUS, status);
		fragment.setArguments(args);
		return fragment;
	}

	public InstallingAgentFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.installing_agent_fragment, container, false);
		circle1Anim.reset();
		circle2Anim.reset();

		// As on the splash screen, the placeholder only supplies layout parameters for the two
		// ring views.
		final ImageView imgTmp = (ImageView) view.findViewById(R.id.loading_image);
		final ViewGroup.LayoutParams rllp = imgTmp.getLayoutParams();

		imageHold = new ImageView(Cloudcheck.APPLICATION.getApplicationContext());
		imageHold2 = new ImageView(Cloudcheck.APPLICATION.getApplicationContext());
		imageHold.setScaleType(ImageView.ScaleType.MATRIX);
		imageHold.setImageResource(R.drawable.loading1);
		imageHold2.setScaleType(ImageView.ScaleType.MATRIX);
		imageHold2.setImageResource(R.drawable.loading1);
		final RelativeLayout rl_tmp = (RelativeLayout) view.findViewById(R.id.loading_circle);
		rl_tmp.addView(imageHold, 0, rllp);
		rl_tmp.addView(imageHold2, 0, rllp);

		lytGettingRouterInfo = (LinearLayout) view.findViewById(R.id.ly_getRouterInfo);
		lytInstallAgent = (LinearLayout) view.findViewById(R.id.ly_installAgent);
		lytCheckAgent = (LinearLayout) view.findViewById(R.id.ly_checkAgent);

		imgRouterInfo = (ImageView) view.findViewById(R.id.img_chkRouterInfo);
		imgInstallAgent = (ImageView) view.findViewById(R.id.img_chkInstallAgent);
		imgCheckAgent = (ImageView) view.findViewById(R.id.img_chkAgentPresent);

		txvRouterInfo = (TextView) view.findViewById(R.id.txv_router_info);
		txvInstallAgent = (TextView) view.findViewById(R.id.txv_installagent);
		txvCheckAgent = (TextView) view.findViewById(R.id.txv_checkagent);
		txvLoading = (TextView) view.findViewById(R.id.txv_loading);

		txvRouterInfo.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.getting_router_info));
		txvInstallAgent.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.installing_agent));
		txvCheckAgent.setText(ResourceManager.getResourceProvider()
				.getString(ResourceConstants.checking_agent_present));
		txvLoading.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.loading));
		// Reuses the splash screen's logo setup, including the provider selection it performs for
		// one flavor.
		InitializingSplashFragment.setupCustomLogos(view);

		return view;
	}

	/**
	 * Start the loading animation.
	 */
	public void startLoadingAnimation() {
		imageHold.startAnimation(circle1Anim);
		imageHold2.startAnimation(circle2Anim);
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseCloudcheckLogger.debug(TAG, "++onResume");
		startLoadingAnimation();
		// changeStatus never updates mStatus, so each resume re-applies the status given at
		// creation. Rows already shown stay visible, because nothing here hides them.
		if (mStatus == null && getArguments() != null) {
			mStatus = (InitializeAgentParameter.InitializationProgress) getArguments().getSerializable(ARG_STATUS);
		}
		changeStatus(mStatus);
		BaseCloudcheckLogger.debug(TAG, "--onResume");
		GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "InstallAgentScreen", TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Change progress label according to given status.
	 *
	 * @param status The Status that determines the label to be used.
	 */
	public void changeStatus(InitializeAgentParameter.InitializationProgress status) {
		// Cases fall through, so a later stage also completes every earlier one. For example,
		// CHECK_AGENT_PRESENT marks the install as done and shows the check row, then marks router
		// info as done and shows the install row, then shows the router row; LOADING does all of
		// that plus marking the agent check and starting the countdown. status must not be null,
		// because switching on a null enum throws NullPointerException.
		switch (status) {
			case LOADING:
				checkAgentPresent();
				startStillLoadingCountdown();
			case CHECK_AGENT_PRESENT:
				installAgentDone();
				setVisible(lytCheckAgent);
			case INSTALL_AGENT:
				gettingRouterInfoDone();
				setVisible(lytInstallAgent);
			case GETTING_ROUTER_INFO:
				setVisible(lytGettingRouterInfo);
			// Reached directly only by a value with no case above.
			default:
				break;
		}
	}

	private void setVisible(View v) {
		v.setVisibility(View.VISIBLE);
	}

	/**
	 * The visibility check makes the label change happen only once, so repeated calls from
	 * fall-through or from later resumes leave the row as it is.
	 */
	private void gettingRouterInfoDone() {
		if (imgRouterInfo.getVisibility() != View.VISIBLE) {
			setVisible(imgRouterInfo);
			txvRouterInfo.setText(ResourceManager.getResourceProvider()
					.getString(ResourceConstants.router_info_obtained));
		}
	}

	private void installAgentDone() {
		// Same once-only guard as gettingRouterInfoDone.
		if (imgInstallAgent.getVisibility() != View.VISIBLE) {
			setVisible(imgInstallAgent);
			txvInstallAgent.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.agent_installed));
		}
	}

	private void checkAgentPresent() {
		// Same once-only guard, here for the agent check row.
		if (imgCheckAgent.getVisibility() != View.VISIBLE) {
			setVisible(imgCheckAgent);
			txvCheckAgent.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.agent_present));
		}
	}

	private void startStillLoadingCountdown() {
		// A running countdown is not restarted, so repeated LOADING updates keep the first
		// ten-second deadline.
		if (countDownT == null) {
			countDownT = new CountDownTimer(STILL_LOADING_TIMER_MILIS, 1000L) {


				@Override
				public void onTick(long millisUntilFinished) {
					BaseCloudcheckLogger.debug(TAG, "Loading: (" + millisUntilFinished / 1000 + ")");
					// Each tick rewrites the plain loading label, so with 10000 ms and 1000 ms
					// steps the text stays unchanged until onFinish, about ten seconds after
					// start.
					txvLoading.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.loading));
				}

				@Override
				public void onFinish() {
					txvLoading.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.still_loading));
					BaseCloudcheckLogger.info(TAG, "Label Updated: " + ResourceManager.getResourceProvider().getString(ResourceConstants.still_loading));
					// Clearing the field lets startStillLoadingCountdown create a new countdown on
					// a later LOADING update.
					countDownT = null;
				}
			};
			countDownT.start();
		}
	}

}
