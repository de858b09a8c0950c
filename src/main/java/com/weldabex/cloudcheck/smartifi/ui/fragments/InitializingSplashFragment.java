/*
 * Shows an animated initializing screen and decides which screen comes next. Unless the activity
 * was launched with an action, view creation starts a chain: it registers for IP updates, and when
 * an IP arrives it resets the device manager with that IP and registers for agent-presence
 * updates. Each receiver unregisters itself once it gets a final status. A present agent leads to
 * the Got It screen on the first Smartifi run, or to an application reset otherwise; a missing IP,
 * a missing agent or an error falls back to showDefaultScreen. Separately, each resume starts a
 * shared ten-second timer whose finish changes the status label and stores a preference, so later
 * resumes show the longer-wait text at once.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.cobranding.ui.AdvancedSettingsFragment;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.Flavor;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.main.BaseActivity;
import com.weldabex.cloudcheck.common.main.RemoteManagerActivity;
import com.weldabex.cloudcheck.common.main.SmartifiActivity;
import com.weldabex.cloudcheck.common.utils.LaunchParameters;
import com.weldabex.cloudcheck.smartifi.AgentPresenceManager;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.timers.ResumeableCountdownTimer;
import com.weldabex.cloudcheck.smartifi.timers.TimersManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpManager;

/**
 * Fragment - Initializing screen.
 */
public class InitializingSplashFragment extends Fragment {


	public static final String TAG = InitializingSplashFragment.class.getSimpleName();
	/**
	 * Preference key recording whether the still-initializing timer has finished. The timer writes
	 * it and each resume reads it; nothing here ever sets it back to false.
	 */
	public static final String INIT_COUNTDOWN_FINISHED = "INIT_COUNTDOWN_FINISHED";

	/**
	 * Both animations are loaded once per fragment instance from the application context and
	 * reused across view re-creation, which is why onCreateView resets them first.
	 */
	private final Animation circle1Anim = AnimationUtils.loadAnimation(Cloudcheck.APPLICATION.getApplicationContext(),
			R.anim.scale_and_fade);
	private final Animation circle2Anim = AnimationUtils.loadAnimation(Cloudcheck.APPLICATION.getApplicationContext(),
			R.anim.scale_and_fade2);
	private ImageView imageHold;
	private ImageView imageHold2;
	private TextView txvStatus;
	/**
	 * Assigned only after the IP lookup succeeds. mAgentPresenceReceiver can read it without a
	 * null check because that receiver is registered only after this assignment.
	 */
	private AgentPresenceManager mAgentPresenceManager;

	public InitializingSplashFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		BaseCloudcheckLogger.debug(TAG, "onCreateView");
		final View view = inflater.inflate(R.layout.initializing_screen_fragment, container, false);

		circle1Anim.reset();
		circle2Anim.reset();

		// The placeholder image in the layout only supplies layout parameters; both rings are new
		// views that share those parameters.
		final ImageView imgTmp = (ImageView) view.findViewById(R.id.loading_image);
		final ViewGroup.LayoutParams rllp = imgTmp.getLayoutParams();

		imageHold = new ImageView(Cloudcheck.APPLICATION.getApplicationContext());
		imageHold.setScaleType(ImageView.ScaleType.MATRIX);

		imageHold2 = new ImageView(Cloudcheck.APPLICATION.getApplicationContext());
		imageHold.setImageResource(R.drawable.loading1);
		imageHold2.setScaleType(ImageView.ScaleType.MATRIX);
		imageHold2.setImageResource(R.drawable.loading1);

		final RelativeLayout circleLayout = (RelativeLayout) view.findViewById(R.id.loading_circle);
		// Each ring is inserted at index 0, so both sit behind the layout's existing children, and
		// imageHold2, added last, ends up beneath imageHold.
		circleLayout.addView(imageHold, 0, rllp);
		circleLayout.addView(imageHold2, 0, rllp);

		txvStatus = (TextView) view.findViewById(R.id.txv_status);
		txvStatus.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.initialization));

		// Starts the IP and agent detection chain every time the view is created.
		initializeCloudcheck();
		setupCustomLogos(view);
		return view;
	}

	/**
	 * Static so the installing-agent screen can reuse it. For the flavor checked first, the
	 * current provider is set before any logo is looked up, so the lookups below run after that
	 * provider change.
	 */
	public static void setupCustomLogos(View view) {
		//Hitron flavor uses the Hitron provider branding
		if (Flavor.appFlavor() == Flavor.HITRON) {
			int idxHitron = AdvancedSettingsFragment.ProviderModel.getProviderIdx("Hitron");
			AdvancedSettingsFragment.ProviderModel.setCurrentProvider(view.getContext(), idxHitron, true);
		}
		setupCustomLogo(view, LaunchParameters.BrandingLogoType.iconcloudcheck, R.id.loading_logo);
		setupCustomLogo(view, LaunchParameters.BrandingLogoType.smartifi_logo, R.id.loading_smartifi_logo);
		setupCustomLogo(view, LaunchParameters.BrandingLogoType.logo, R.id.loading_logo_bottom);
	}

	/**
	 * When no branding logo exists for the type, the layout's default image stays in place; a view
	 * id missing from the layout is skipped without error.
	 */
	private static void setupCustomLogo(View view, LaunchParameters.BrandingLogoType logoType, int viewId) {
		final Drawable brandingLogo = LaunchParameters.BrandingLogoType.getLogo(view.getContext(), logoType);
		if (brandingLogo == null)
			return;
		ImageView logoImageView = (ImageView) view.findViewById(viewId);
		if (logoImageView != null)
			logoImageView.setImageDrawable(brandingLogo);
	}

	private void initializeCloudcheck() {
		// In this case no receiver is registered, so nothing in this fragment moves the screen on.
		if (SmartifiActivity.wasLaunchedWithAction()) {
			BaseCloudcheckLogger.debug(TAG, "Launching from App");
			return;
		}

		BaseCloudcheckLogger.debug(TAG, "Checking IP");

		final WifiIpManager ipManager = Cloudcheck.APPLICATION.getWifiIpManager();
		// The receiver is registered before update() so that a broadcast sent for this update can
		// still be received.
		ipManager.registerReceiver(mWifiIpManagerReceiver);
		ipManager.update();
	}

	/**
	 * Only Updated, NoIp and Error are handled; any other status leaves the receiver registered so
	 * that later broadcasts are still seen.
	 */
	private BroadcastReceiver mWifiIpManagerReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final WifiIpManager ipManager = Cloudcheck.APPLICATION.getWifiIpManager();
			final WifiIpManager.Status status = ipManager.getStatus();

			switch (status) {
				case Updated:
					ipManager.unregisterReceiver(this);
					BaseCloudcheckLogger.debug(TAG, "Obtained Device IP. Checking Agent Presence.");
					// The device manager is reset with the new IP before the agent check starts.
					Cloudcheck.APPLICATION.getWifiDeviceManager().resetWithIP(ipManager.getIp());
					checkAgentPresence();
					break;

				case NoIp:
				case Error:
					ipManager.unregisterReceiver(this);
					BaseCloudcheckLogger.error(TAG, "Could not obtain device IP. Showing Speed Test.");
					showDefaultScreen();
					break;
			}
		}

	};

	private void checkAgentPresence() {
		mAgentPresenceManager = Cloudcheck.APPLICATION.getAgentPresenceManager();
		mAgentPresenceManager.registerReceiver(mAgentPresenceReceiver);
		// As with the IP lookup, registration comes before update() so the result broadcast can
		// reach the receiver.
		mAgentPresenceManager.update(AgentPresenceManager.UpdateOperations.CheckAgentPresence);
	}

	private BroadcastReceiver mAgentPresenceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (mAgentPresenceManager.getStatus()) {
				case Updated:
					mAgentPresenceManager.unregisterReceiver(this);
					// Either a regular agent or a pre-bundled agent counts as present.
					if (mAgentPresenceManager.isPresent() || mAgentPresenceManager.issPreBundleAgentPresent()) {
						BaseCloudcheckLogger.info(TAG, "Agent IS Present. Initializing Smartifi.");
						if (Cloudcheck.APPLICATION.getFirstRunManager().isFirstRunSmartifi()) {
							// On the first Smartifi run the Got It screen is shown first.
							BaseCloudcheckLogger.debug(TAG, "Is first run. Show gotit screen.");
							LocalBroadcastNotify.notifyUIAction(new Parameters(UIActions.SHOW_GOTIT_SCREEN));
						} else {
							// Not the first run: reset Cloudcheck so it gets initialized.
							Cloudcheck.APPLICATION.reset();
						}
					} else {
						BaseCloudcheckLogger.info(TAG, "Agent IS NOT Present. Showing Speed Test.");
						showDefaultScreen();
					}
					break;

				case Error:
					mAgentPresenceManager.unregisterReceiver(this);
					BaseCloudcheckLogger.error(TAG, "Updating agent presence manager done. Showing Speed Test");
					showDefaultScreen();
					break;
			}
		}
	};

	/**
	 * Fallback when no IP or agent is available: the WELDABEX flavor shows the speed test, every
	 * other flavor opens remote management.
	 */
	private void showDefaultScreen() {
		if (Flavor.appFlavor() == Flavor.WELDABEX) {
			LocalBroadcastNotify.notifyUIAction(
					new Parameters(UISections.SPEED_TEST, UIActions.SHOW_SPEED_TEST_SCREEN));
		} else {
			//start remote management screen
			BaseActivity.startNewCloudcheckActivity(getActivity(), RemoteManagerActivity.class);
			Cloudcheck.APPLICATION.getRemoteManagementInitializationFlow().run();
		}
	}


	@Override
	public void onDestroyView() {
		BaseCloudcheckLogger.debug(TAG, "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		BaseCloudcheckLogger.debug(TAG, "onResume");
		super.onResume();
		// The animations restart on every resume and are cleared again in onPause.
		startLoadingAnimation();

		// This check runs on every resume, so returning to the screen after the timeout shows the
		// longer-wait text immediately.
		updateInitLabelIfCountdownFinished();

		GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "FirstInitializingScreen", TAG);
	}

	@Override
	public void onPause() {
		BaseCloudcheckLogger.debug(TAG, "onPause");
		super.onPause();
		stopLoadingAnimation();
	}

	/**
	 * Start the loading animation
	 */
	public void startLoadingAnimation() {
		imageHold.startAnimation(circle1Anim);
		imageHold2.startAnimation(circle2Anim);
	}

	/**
	 * Stop loading animation
	 */
	private void stopLoadingAnimation() {
		imageHold.clearAnimation();
		imageHold2.clearAnimation();
	}


	private void updateInitLabelIfCountdownFinished() {
		boolean countdownFinished = Cloudcheck.APPLICATION.getStoreManager().getBooleanFromPreference(INIT_COUNTDOWN_FINISHED);
		// Once any timer has finished, the label switches right away and no new timer is started.
		if (countdownFinished) {
			txvStatus.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.still_initializing));
		} else {
			// Timer slot INITIALIZING_LABEL_TIMEOUT_ID in the shared TimersManager; the contains()
			// check below keeps resumes from stacking timers.
			startTimeoutTimer(TimersManager.INITIALIZING_LABEL_TIMEOUT_ID);
		}
	}


	/**
	 * Runs a 10000 ms timer in the given slot. For example, a resume at t=0 shows the
	 * initialization label until about t=10 s, when didFinish swaps the text and stores the flag.
	 * If the manager already holds a timer in this slot, nothing new is created, so pausing and
	 * resuming within those ten seconds keeps the existing timer instead of adding another.
	 */
	private void startTimeoutTimer(int timer) {
		TimersManager timersManager = Cloudcheck.APPLICATION.getTimers();
		if (!timersManager.contains(timer)) {
			ResumeableCountdownTimer countdwonTimer =
					new ResumeableCountdownTimer(10000L,
							"STILL_INITIALIZING_TIMEOUT_TIMER") {
						@Override
						public void didFinish(String id) {
							BaseCloudcheckLogger.debug("Timer " + id + " has finished.");
							// The callback captures this fragment's txvStatus. The stored
							// preference below is what lets later resumes show the same text.
							txvStatus.setText(ResourceManager.getResourceProvider().
									getString(ResourceConstants.still_initializing));
							Cloudcheck.APPLICATION.getStoreManager().saveBooleanInPreference(INIT_COUNTDOWN_FINISHED, true);
						}
					};
			timersManager.put(timer, countdwonTimer);
			timersManager.start(timer);
		}
	}

}
