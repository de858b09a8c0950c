/*
 * Shows the progress of enabling the router's built-in agent with two pulsing circles and up to
 * two status rows. onCreateView builds the views and hides both rows. onResume starts the
 * animations, draws the step already reached from the state machine's current parameters, and then
 * registers mStepHandler, which redraws on each later ENABLE_AGENT_SCREEN change. onPause
 * unregisters the handler and stops the animations, so any step announced while paused is picked
 * up from the current parameters on the next resume.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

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
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIStateMachine;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIStateMachineHandler;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.InitializeAgentParameter;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;

/**
 * Progress screen while the agent that ships with the router is enabled (UI state
 * ENABLE_AGENT_SCREEN). The activity does not rebuild it while it is visible, so the steps the
 * flow announces (enabling, then waiting for the agent) are read from the UI state machine.
 */
public class EnablingPrebundledAgentFragment extends Fragment {

	/**
	 * Used as the log tag and as the screen class in the analytics screen view.
	 */
	public static final String TAG = EnablingPrebundledAgentFragment.class.getSimpleName();

	/**
	 * Both animations are loaded when the fragment is constructed, from the application context.
	 * They are reused for every view this fragment inflates, which is why onCreateView resets
	 * them.
	 */
	private final Animation circle1Anim = AnimationUtils.loadAnimation(Cloudcheck.APPLICATION.getApplicationContext(),
			R.anim.scale_and_fade);
	private final Animation circle2Anim = AnimationUtils.loadAnimation(Cloudcheck.APPLICATION.getApplicationContext(),
			R.anim.scale_and_fade2);
	private ImageView imageHold;
	private ImageView imageHold2;
	private View lytEnableAgent;
	private View lytCheckAgent;
	private ImageView imgEnableAgent;
	private TextView txvEnableAgent;

	/**
	 * Registered only between onResume and onPause. Changes to other UI states are ignored, and
	 * this screen reacts to no actions.
	 */
	private final UIStateMachineHandler mStepHandler = new UIStateMachineHandler() {
		@Override
		public void stateChanged(UIStateMachine.UIState currentState, Parameters params) {
			if (currentState == UIStateMachine.UIState.ENABLE_AGENT_SCREEN) {
				showStep(params);
			}
		}

		@Override
		public void doAction(int action, Parameters params) {
		}
	};

	public static EnablingPrebundledAgentFragment newInstance() {
		return new EnablingPrebundledAgentFragment();
	}

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public EnablingPrebundledAgentFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.installing_agent_fragment, container, false);
		circle1Anim.reset();
		circle2Anim.reset();

		// Both circle images take the layout parameters of the loading_image view, so they get its
		// size and placement rules.
		final ViewGroup.LayoutParams rllp = view.findViewById(R.id.loading_image).getLayoutParams();
		imageHold = new ImageView(Cloudcheck.APPLICATION.getApplicationContext());
		imageHold2 = new ImageView(Cloudcheck.APPLICATION.getApplicationContext());
		imageHold.setScaleType(ImageView.ScaleType.MATRIX);
		imageHold.setImageResource(R.drawable.loading1);
		imageHold2.setScaleType(ImageView.ScaleType.MATRIX);
		imageHold2.setImageResource(R.drawable.loading1);
		final RelativeLayout circleLayout = (RelativeLayout) view.findViewById(R.id.loading_circle);
		// Inserting at index 0 puts each new image below the layout's existing children in drawing
		// order; after both calls imageHold2 is first and imageHold second.
		circleLayout.addView(imageHold, 0, rllp);
		circleLayout.addView(imageHold2, 0, rllp);

		// The router already has the agent, so the router-info row of the install screen is unused;
		// the other two rows appear step by step.
		view.findViewById(R.id.ly_getRouterInfo).setVisibility(View.GONE);
		lytEnableAgent = view.findViewById(R.id.ly_installAgent);
		lytEnableAgent.setVisibility(View.GONE);
		lytCheckAgent = view.findViewById(R.id.ly_checkAgent);
		lytCheckAgent.setVisibility(View.GONE);
		imgEnableAgent = (ImageView) view.findViewById(R.id.img_chkInstallAgent);
		txvEnableAgent = (TextView) view.findViewById(R.id.txv_installagent);
		// Starts with the in-progress text; showStep swaps it for the done text once the check
		// step begins.
		txvEnableAgent.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.installing_agent));
		((TextView) view.findViewById(R.id.txv_checkagent)).setText(ResourceManager.getResourceProvider()
				.getString(ResourceConstants.checking_agent_present));
		((TextView) view.findViewById(R.id.txv_loading)).setText(ResourceManager.getResourceProvider().getString(ResourceConstants.loading));
		InitializingSplashFragment.setupCustomLogos(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseCloudcheckLogger.debug(TAG, "onResume");
		imageHold.startAnimation(circle1Anim);
		imageHold2.startAnimation(circle2Anim);
		final UIStateMachine uiStateMachine = Cloudcheck.APPLICATION.getUIStateMachine();
		// Drawing the current step before adding the handler covers any step announced while the
		// fragment was not listening.
		showStep(uiStateMachine.getCurrentParams());
		uiStateMachine.addHandler(mStepHandler);
		GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "Enabling Agent Screen", TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		Cloudcheck.APPLICATION.getUIStateMachine().removeHandler(mStepHandler);
		// Clearing the animations stops the pulsing while the screen is hidden; onResume restarts
		// them.
		imageHold.clearAnimation();
		imageHold2.clearAnimation();
	}

	/**
	 * Enabling shows its row; once the flow waits for the enabled agent, that row is marked done and
	 * the check row is shown.
	 */
	private void showStep(Parameters params) {
		// Any other parameter type, including null, leaves the rows as they are.
		if (!(params instanceof InitializeAgentParameter)) {
			return;
		}
		// Rows are only ever shown here, never hidden, so a repeated or earlier status cannot move
		// the screen backward. Example: a status other than CHECK_AGENT_ENABLED shows just the
		// enabling row with its in-progress text. CHECK_AGENT_ENABLED also shows the row's check
		// image, the installed text and the check row.
		lytEnableAgent.setVisibility(View.VISIBLE);
		if (((InitializeAgentParameter) params).getStatus() == InitializeAgentParameter.InitializationProgress.CHECK_AGENT_ENABLED) {
			imgEnableAgent.setVisibility(View.VISIBLE);
			txvEnableAgent.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.agent_installed));
			lytCheckAgent.setVisibility(View.VISIBLE);
		}
	}
}
