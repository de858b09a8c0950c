/*
 * Shows an initializing screen with two pulsing circle images and a status label. onCreateView
 * adds two image views with the same drawable into the loading layout, sized by the loading icon's
 * layout params; onResume starts their two animations and onPause clears them. The label changes
 * to a still-initializing text when a countdown timer held by the shared timers manager finishes.
 * A preference flag records that the countdown finished, so later resumes show that text at once
 * and start no timer. showResult lets callers replace the label with the agent-present outcome.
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
import com.weldabex.cloudcheck.smartifi.timers.ResumeableCountdownTimer;
import com.weldabex.cloudcheck.smartifi.timers.TimersManager;

public class InitializingScreenFragment extends Fragment {

    public static final String INIT_COUNTDOWN_FINISHED = "INIT_COUNTDOWN_FINISHED";

    private TextView txvStatus;
    /**
     * Loaded once per fragment instance from the application context; onCreateView resets them so
     * that each new view starts its animations from the beginning.
     */
    final Animation circle1Anim = AnimationUtils.loadAnimation(Cloudcheck.APPLICATION.getApplicationContext(), R.anim.scale_and_fade);
    final Animation circle2Anim = AnimationUtils.loadAnimation(Cloudcheck.APPLICATION.getApplicationContext(), R.anim.scale_and_fade2);
    ImageView imageHold;
    ImageView imageHold2;

    // logger
    public static final String TAG = InitializingScreenFragment.class.getCanonicalName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View v = inflater.inflate(R.layout.initializing_screen_fragment, container, false);

        // Reset the loaded animations
        circle1Anim.reset();
        circle2Anim.reset();

        // get loading-icon
        ImageView finalView = (ImageView) v.findViewById(R.id.loading_image);
        // The new holders reuse the loading icon's layout params so they take the same size as the
        // icon.
        ViewGroup.LayoutParams finalLayoutParams = finalView.getLayoutParams();
        // initiate imageholders
        imageHold = new ImageView(Cloudcheck.APPLICATION.getApplicationContext());
        imageHold2 = new ImageView(Cloudcheck.APPLICATION.getApplicationContext());
        imageHold.setScaleType(ImageView.ScaleType.MATRIX);
        imageHold.setImageResource(R.drawable.loading1);
        imageHold2.setScaleType(ImageView.ScaleType.MATRIX);
        imageHold2.setImageResource(R.drawable.loading1);

        RelativeLayout initLoading = (RelativeLayout) v.findViewById(R.id.loading_circle);
        // Index 0 puts each holder first in the child list, so it is drawn beneath the layout's
        // other children; imageHold2, added second, ends up beneath imageHold.
        initLoading.addView(imageHold, 0, finalLayoutParams);
        initLoading.addView(imageHold2, 0, finalLayoutParams);

        txvStatus = (TextView) v.findViewById(R.id.txv_status);
        txvStatus.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.initialization));

        // Reuses the splash screen's static helper to set up the custom logos on this view.
        InitializingSplashFragment.setupCustomLogos(v);

        return v;
    }

    /**
     * Start animation on loading-icon
     */
    public void startLoadingAnimation() {
        // Needs onCreateView to have run first, since the holders are created there.
        imageHold.startAnimation(circle1Anim);
        imageHold2.startAnimation(circle2Anim);
    }

    /**
     * Stop animation on loading-icon
     */
    private void stopLoadingAnimation() {
        imageHold.clearAnimation();
        imageHold2.clearAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        startLoadingAnimation();

        // Update initializing-text if countdown is finished
        updateInitLabelIfCountdownFinished();

        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "InitializingScreen", TAG);
    }

    @Override
    public void onPause(){
        super.onPause();
        stopLoadingAnimation();
    }

    /**
     * Update status label according to agent present result
     * @param agentPresent If agent is present
     */
    public void showResult(boolean agentPresent) {
        // Overwrites whatever the label showed, including the still-initializing text.
        if (agentPresent) {
            txvStatus.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.agent_present));
        } else {
            txvStatus.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.agent_no_present));
        }
    }

    /**
     * Update init-text if countdown is finished.
     */
    private void updateInitLabelIfCountdownFinished() {
        // Set to true by the timer's didFinish below; once true, the label is updated right away
        // on each resume and no timer is started.
        boolean countdownFinished = Cloudcheck.APPLICATION.getStoreManager().getBooleanFromPreference(INIT_COUNTDOWN_FINISHED);

        if (countdownFinished) {
            // Update label immediately and dont start countdown
            txvStatus.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.still_initializing));
        } else {
            // If countdown not started yet, start it
            startTimeoutTimer(TimersManager.INITIALIZING_LABEL_TIMEOUT_ID);
        }
    }

    /**
     * Start the time out timer
     * @param timerIndex the number of the time out timer
     */
    private void startTimeoutTimer(final int timerIndex) {
        // contains keeps only one timer per index, so resuming again while a countdown is already
        // registered neither restarts it nor adds a second one.
        TimersManager timersManager = Cloudcheck.APPLICATION.getTimers();

        if (!timersManager.contains(timerIndex)) {
            timersManager.put(timerIndex,
                    new ResumeableCountdownTimer(10000L, "STILL_INITIALIZING_TIMEOUT_TIMER") {
                        @Override
                        public void didFinish(String timerName) {
                            // On finish, the label is updated first and then the flag is saved, so
                            // later resumes skip the countdown.
                            BaseCloudcheckLogger.debug("Timer " + timerName + " has finished.");
                            txvStatus.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.still_initializing));

                            // Save in preference that countdown was finished
                            Cloudcheck.APPLICATION.getStoreManager().saveBooleanInPreference(INIT_COUNTDOWN_FINISHED, true);
                        }
                    });
            // Start the timer
            timersManager.start(timerIndex);
        }
    }
}
