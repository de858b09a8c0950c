/*
 * Builds the app's sliding side menu and turns taps on its entries into section selections for a
 * listener. onCreateView inflates the menu layout and, for each section, creates an
 * OptionMenuButton whose view id is one of the int constants below, places it in that section's
 * container and registers the shared click listener; the speed test and sweetspots entries are
 * built only in the WELDABEX flavor. A tap clears two stored feedback preferences, records the id
 * in the static LAST_SELECTED_OPTION, logs, sends an analytics event and hands the Section to the
 * listener. A remote manager tap first goes through a location permission check, and when that
 * check does not pass the selection is finished later in onRequestPermissionsResults. The public
 * methods that touch buttons rely on onCreateView having created them first.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.utils.PermissionUtils;
import com.weldabex.cloudcheck.common.BaseStoreManager;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.Flavor;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.views.IMenuSelectionListener;
import com.weldabex.cloudcheck.smartifi.ui.views.OptionMenuButton;
import com.weldabex.cloudcheck.smartifi.ui.views.OptionMenuButtonGroup;

/**
 * Sliding menu that builds one OptionMenuButton per section, marks the last chosen one as selected
 * and reports taps to an IMenuSelectionListener. The speed test and sweetspots buttons exist only
 * in the WELDABEX flavor and stay null otherwise.
 */
public class SlidingMenuFragment extends Fragment {
    /**
     * Log tag for the selection messages written by the click handler and by the permission result
     * handler.
     */
    public static final String TAG = SlidingMenuFragment.class.getSimpleName();

    /**
     * Section ids; those that have a button are also set as its view id, so the click handler and
     * the switches below map a tapped view back to its section through getId(). None of them is 0,
     * which serves as the no-selection value.
     */
    public static final int ABOUT = 5;
    public static final int SETTINGS = 4;
    public static final int NETWORK_BOOST = 3;
    public static final int WIFI_SWEETSPOTS = 2;
    public static final int SPEED_TEST = 1;
    public static final int FEEDBACK = 6;
    public static final int FACEBOOK = 7;
    public static final int TWITTER = 8;
    public static final int DEVEL_SETTINGS = 9;
    public static final int REMOTE_MANAGER = 10;

    /**
     * Request code given to the location permission check and matched in
     * onRequestPermissionsResults; it shares the value 1 with SPEED_TEST but is compared only
     * against permission request codes, never against view ids.
     */
    private static final int ACCESS_FINE_LOCATION = 1;
    /**
     * Static, so the last tapped id outlives this fragment's view and its instances;
     * setSelectedOption reads it when onCreateView rebuilds the menu. 0 is the value set by
     * resetLastSelectedOption.
     */
    public static int LAST_SELECTED_OPTION = 0;

    /**
     * Receives the chosen Section; it is assigned only in newInstance.
     */
    private IMenuSelectionListener mSelectionListener;
    /**
     * Buttons are created in onCreateView. The speed test and sweetspots buttons stay null outside
     * the WELDABEX flavor, which is why unselectMenuOptions and updateMenuOptionsTexts check
     * includeSpeedWifiTest before touching them.
     */
    private OptionMenuButton speedTestButton;
    private OptionMenuButton wifiSweetspotsButton;
    private OptionMenuButton networkBoostButton;
    private OptionMenuButton settingsButton;
    private OptionMenuButton aboutButton;
    private OptionMenuButton feedbackButton;
    private OptionMenuButton develSettingsButton;
    private OptionMenuButton facebookButton;
    private OptionMenuButton twitterButton;
    private OptionMenuButton remoteManagersButton;

    /**
     * Set true when the remote manager entry is tapped and cleared only when
     * onRequestPermissionsResults handles the location request, so after a tap where permission
     * was already granted it stays true.
     */
    private boolean remoteManagerSelected;
    public boolean isRemoteManagerSelected() {
        return remoteManagerSelected;
    }

    /**
     * Factory that wires the selection listener into the new fragment; the listener is kept only
     * in the field, with nothing stored in the fragment arguments.
     */
    public static SlidingMenuFragment newInstance(IMenuSelectionListener mSelectionListener) {
        SlidingMenuFragment fragment = new SlidingMenuFragment();
        fragment.mSelectionListener = mSelectionListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null parent the root element's layout_ attributes are not turned into
        // LayoutParams; the container that later adds this view supplies them.
        View slideMenuView = inflater.inflate(R.layout.menu_frame, null);
        Context context = slideMenuView.getContext();

        // Local group that each created button is added to, in the order the entries are built.
        OptionMenuButtonGroup optionMenuButtonGroup = new OptionMenuButtonGroup();
				
        // Speed Test (only WELDABEX flavor)
        if (includeSpeedWifiTest()) {
            speedTestButton = new OptionMenuButton(context);
            // The id doubles as the section key that the click handler reads back with getId().
            speedTestButton.setId(SPEED_TEST);
            speedTestButton.getText().setText(ResourceManager.getResourceProvider().getString(ResourceConstants.speed_test));
            RelativeLayout.LayoutParams speedButton_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            speedTestButton.setOnClickListener(onClickListener);
            RelativeLayout speedTestLayout = slideMenuView.findViewById(R.id.speed_test);
            // The container's first child is read before the button is added, so it is the
            // layout's own shadow view; bringing it to the front after addView keeps it drawn
            // above the full-size button. Every entry below repeats this order.
            View shadow = speedTestLayout.getChildAt(0);
            speedTestLayout.addView(speedTestButton, speedButton_params);
            shadow.bringToFront();
            optionMenuButtonGroup.addButton(speedTestButton);

            // WIFI Sweetspots
            wifiSweetspotsButton = new OptionMenuButton(context);
            wifiSweetspotsButton.setId(WIFI_SWEETSPOTS);
            wifiSweetspotsButton.getText().setText(ResourceManager.getResourceProvider().getString(ResourceConstants.wifi_sweetspots));
            RelativeLayout.LayoutParams wifiSweetspotsButton_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            wifiSweetspotsButton.setOnClickListener(onClickListener);
            RelativeLayout wifiSweetspotsLayout = slideMenuView.findViewById(R.id.wifi_sweetspots);
            View wifiSweetspotsLayoutshadow = wifiSweetspotsLayout.getChildAt(0);
            wifiSweetspotsLayout.addView(wifiSweetspotsButton, wifiSweetspotsButton_params);
            wifiSweetspotsLayoutshadow.bringToFront();
            optionMenuButtonGroup.addButton(wifiSweetspotsButton);

        }

        // Network Boost
        networkBoostButton = new OptionMenuButton(context);
        networkBoostButton.setId(NETWORK_BOOST);
        networkBoostButton.getText().setText(ResourceManager.getResourceProvider().getString(ResourceConstants.network_boost));
        RelativeLayout.LayoutParams networkBoostButton_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        networkBoostButton.setOnClickListener(onClickListener);
        RelativeLayout networkBoostLayout = slideMenuView.findViewById(R.id.network_boost);
        View networkBoostLayoutshadow = networkBoostLayout.getChildAt(0);
        networkBoostLayout.addView(networkBoostButton, networkBoostButton_params);
        networkBoostLayoutshadow.bringToFront();
        optionMenuButtonGroup.addButton(networkBoostButton);

        // Remote manager
        remoteManagersButton = new OptionMenuButton(context);
        remoteManagersButton.setId(REMOTE_MANAGER);
        remoteManagersButton.getText().setText(ResourceManager.getResourceProvider().getString(ResourceConstants.remote_management));
        RelativeLayout.LayoutParams remoteButton_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        remoteManagersButton.setOnClickListener(onClickListener);
        RelativeLayout remoteLayout = slideMenuView.findViewById(R.id.remote_manager);
        View remoteShadow = remoteLayout.getChildAt(0);
        remoteLayout.addView(remoteManagersButton, remoteButton_params);
        remoteShadow.bringToFront();
        optionMenuButtonGroup.addButton(remoteManagersButton);

        // Settings
        settingsButton = new OptionMenuButton(context);
        settingsButton.setId(SETTINGS);
        settingsButton.getText().setText(ResourceManager.getResourceProvider().getString(ResourceConstants.settings));
        RelativeLayout.LayoutParams settingsButton_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        settingsButton.setOnClickListener(onClickListener);
        // The settings entry is placed in the container whose id is account.
        RelativeLayout settingsButtonLayout = slideMenuView.findViewById(R.id.account);
        View settingsButtonLayoutshadow = settingsButtonLayout.getChildAt(0);
        settingsButtonLayout.addView(settingsButton, settingsButton_params);
        settingsButtonLayoutshadow.bringToFront();
        optionMenuButtonGroup.addButton(settingsButton);

        // ABOUT
        aboutButton = new OptionMenuButton(context);
        aboutButton.setId(ABOUT);
        aboutButton.getText().setText(ResourceManager.getResourceProvider().getString(ResourceConstants.about));
        RelativeLayout.LayoutParams aboutButton_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        aboutButton.setOnClickListener(onClickListener);
        RelativeLayout aboutButtonLayout = slideMenuView.findViewById(R.id.about);
        View aboutButtonLayoutShadow = aboutButtonLayout.getChildAt(0);
        aboutButtonLayout.addView(aboutButton, aboutButton_params);
        aboutButtonLayoutShadow.bringToFront();
        optionMenuButtonGroup.addButton(aboutButton);

        // Feedback
        feedbackButton = new OptionMenuButton(context);
        feedbackButton.setId(FEEDBACK);
        feedbackButton.getText().setText(ResourceManager.getResourceProvider().getString(ResourceConstants.feedback));
        RelativeLayout.LayoutParams feedbackButton_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        feedbackButton.setOnClickListener(onClickListener);
        RelativeLayout feedbackButtonLayout = slideMenuView.findViewById(R.id.feedback);
        View feedbackButtonLayoutShadow = feedbackButtonLayout.getChildAt(0);
        feedbackButtonLayout.addView(feedbackButton, feedbackButton_params);
        feedbackButtonLayoutShadow.bringToFront();
        optionMenuButtonGroup.addButton(feedbackButton);

        // -- Bottoms --

        // Facebook
        facebookButton = new OptionMenuButton(context);
        facebookButton.setId(FACEBOOK);
        // Facebook and Twitter get no label here; their text is set only later by
        // updateMenuOptionsTexts.
        RelativeLayout.LayoutParams facebookButton_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        facebookButton.setOnClickListener(onClickListener);
        RelativeLayout facebookButtonLayout = slideMenuView.findViewById(R.id.facebook);
        View facebookButtonLayoutShadow = facebookButtonLayout.getChildAt(0);
        facebookButtonLayout.addView(facebookButton, facebookButton_params);
        facebookButtonLayoutShadow.bringToFront();
        optionMenuButtonGroup.addButton(facebookButton);

        // Twitter
        twitterButton = new OptionMenuButton(context);
        twitterButton.setId(TWITTER);
        RelativeLayout.LayoutParams twitterButton_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        twitterButton.setOnClickListener(onClickListener);
        RelativeLayout twitterButtonLayout = slideMenuView.findViewById(R.id.twitter);
        View twitterButtonLayoutShadow = twitterButtonLayout.getChildAt(0);
        twitterButtonLayout.addView(twitterButton, twitterButton_params);
        twitterButtonLayoutShadow.bringToFront();
        optionMenuButtonGroup.addButton(twitterButton);
				
        // Runs after all buttons exist so the stored LAST_SELECTED_OPTION can be highlighted; with
        // the value 0 the default branch marks speed test.
        setSelectedOption();
        return slideMenuView;
    }

    /**
     * True only for the WELDABEX flavor; it decides both whether the speed test and sweetspots
     * buttons are built and whether later methods touch them.
     */
    private boolean includeSpeedWifiTest() {
        return Flavor.appFlavor() == Flavor.WELDABEX;
    }

    /**
     * Ids without a matching button are ignored. SPEED_TEST and WIFI_SWEETSPOTS need the WELDABEX
     * flavor, because only then do those buttons exist.
     */
    public void setEnabledOptionMenu(int menuOptionId, boolean enabled) {
        // Must run after onCreateView, because the buttons are created there. For example,
        // setEnabledOptionMenu(NETWORK_BOOST, false) reaches the case for 3 and disables
        // networkBoostButton; DEVEL_SETTINGS has no case.
        switch (menuOptionId) {
            case SPEED_TEST:
                speedTestButton.setEnabled(enabled);
                break;
            case WIFI_SWEETSPOTS:
                wifiSweetspotsButton.setEnabled(enabled);
                break;
            case NETWORK_BOOST:
                networkBoostButton.setEnabled(enabled);
                break;
            case SETTINGS:
                settingsButton.setEnabled(enabled);
                break;
            case ABOUT:
                aboutButton.setEnabled(enabled);
                break;
            case FEEDBACK:
                feedbackButton.setEnabled(enabled);
                break;
            case FACEBOOK:
                facebookButton.setEnabled(enabled);
                break;
            case TWITTER:
                twitterButton.setEnabled(enabled);
                break;
            case REMOTE_MANAGER:
                remoteManagersButton.setEnabled(enabled);
                break;
        }
    }

    /**
     * Removes the two stored feedback answers; called at the start of every menu tap, before the
     * new section is dispatched.
     */
    private void cleanFeedbackFragmentSettings() {
        BaseStoreManager storeManager = Cloudcheck.APPLICATION.getStoreManager();
        storeManager.removeFromPreferences("feel_experience");
        storeManager.removeFromPreferences("additional_feedback");
    }

    /**
     * Clears the highlight and then forgets the last choice, so a later setSelectedOption or
     * rebuilt view falls to the default branch.
     */
    public void unselectAndResetMenuOptions() {
        unselectMenuOptions();
        resetLastSelectedOption();
    }

    /**
     * Sets each built button to the normal state without touching LAST_SELECTED_OPTION, so
     * setSelectedOption can restore the highlight afterwards.
     */
    public void unselectMenuOptions() {
        if (includeSpeedWifiTest()) {
            // STATE_NORMAL is the value used here for clearing a button. setSelectedOption uses
            // STATE_PRESSED to mark the chosen one.
            speedTestButton.changeState(OptionMenuButton.STATE_NORMAL);
            wifiSweetspotsButton.changeState(OptionMenuButton.STATE_NORMAL);
        }
        networkBoostButton.changeState(OptionMenuButton.STATE_NORMAL);
        settingsButton.changeState(OptionMenuButton.STATE_NORMAL);
        aboutButton.changeState(OptionMenuButton.STATE_NORMAL);
        feedbackButton.changeState(OptionMenuButton.STATE_NORMAL);
        facebookButton.changeState(OptionMenuButton.STATE_NORMAL);
        twitterButton.changeState(OptionMenuButton.STATE_NORMAL);
        remoteManagersButton.changeState(OptionMenuButton.STATE_NORMAL);
    }

    /**
     * 0 matches no section id, so setSelectedOption treats it through its default branch.
     */
    private void resetLastSelectedOption() {
        LAST_SELECTED_OPTION = 0;
    }

    /**
     * Only marks the stored entry as pressed and does not clear the others, so showing a single
     * highlight needs unselectMenuOptions first.
     */
    public void setSelectedOption() {
        switch (LAST_SELECTED_OPTION) {
            case SPEED_TEST:
                speedTestButton.changeState(OptionMenuButton.STATE_PRESSED);
                break;
            case WIFI_SWEETSPOTS:
                wifiSweetspotsButton.changeState(OptionMenuButton.STATE_PRESSED);
                break;
            case NETWORK_BOOST:
                networkBoostButton.changeState(OptionMenuButton.STATE_PRESSED);
                break;
            case SETTINGS:
                settingsButton.changeState(OptionMenuButton.STATE_PRESSED);
                break;
            case ABOUT:
                aboutButton.changeState(OptionMenuButton.STATE_PRESSED);
                break;
            case FEEDBACK:
                feedbackButton.changeState(OptionMenuButton.STATE_PRESSED);
                break;
            case FACEBOOK:
                facebookButton.changeState(OptionMenuButton.STATE_PRESSED);
                break;
            case TWITTER:
                twitterButton.changeState(OptionMenuButton.STATE_PRESSED);
                break;
            case REMOTE_MANAGER:
                remoteManagersButton.changeState(OptionMenuButton.STATE_PRESSED);
                break;
            // Reached for 0 (no choice yet or after a reset) and for DEVEL_SETTINGS, which has no
            // button: for example LAST_SELECTED_OPTION 0 ends here and speed test is marked.
            default:
                speedTestButton.changeState(OptionMenuButton.STATE_PRESSED);
                break;
        }
    }

    /**
     * Shared by every button; it relies on the view ids assigned in onCreateView to tell the
     * entries apart.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            cleanFeedbackFragmentSettings();

            // Recorded before any early return, so a remote manager tap still becomes the
            // highlighted entry when the permission check defers the dispatch.
            LAST_SELECTED_OPTION = v.getId();
            // Remains null only for an id outside the cases below, and every button built here has
            // one of those ids.
            IMenuSelectionListener.Section section = null;
            switch (v.getId()) {
                case SPEED_TEST:
                    section = IMenuSelectionListener.Section.SPEED_TEST;
                    break;
                case WIFI_SWEETSPOTS:
                    section = IMenuSelectionListener.Section.WIFI_SWEETSPOTS;
                    break;
                case NETWORK_BOOST:
                    section = IMenuSelectionListener.Section.NETWORK_BOOST;
                    break;
                case SETTINGS:
                    section = IMenuSelectionListener.Section.SETTINGS;
                    break;
                case ABOUT:
                    section = IMenuSelectionListener.Section.ABOUT;
                    break;
                case FEEDBACK:
                    section = IMenuSelectionListener.Section.FEEDBACK;
                    break;
                case FACEBOOK:
                    section = IMenuSelectionListener.Section.FACEBOOK;
                    break;
                case TWITTER:
                    section = IMenuSelectionListener.Section.TWITTER;
                    break;
                case REMOTE_MANAGER:
                    section = IMenuSelectionListener.Section.REMOTE_MANAGER;
                    break;
            }
            if (v.getId() == REMOTE_MANAGER) {
                remoteManagerSelected = true;
                // The check is given request code ACCESS_FINE_LOCATION (1); when it returns false
                // the listener is not called here and the same code later routes the result into
                // onRequestPermissionsResults, which completes the selection.
                if (!PermissionUtils.checkAccessFineLocation(getActivity(), ACCESS_FINE_LOCATION)) {
                    // We can't continue as the request has not been completed
                    return;
                }
            }
            // Log, analytics event, then listener: the same order onRequestPermissionsResults
            // repeats for the deferred remote manager case.
            BaseCloudcheckLogger.info(TAG, "User has selected section " + section);
            sendGAevent(section);
            mSelectionListener.onSectionSelected(section);
        }
    };

    /**
     * Re-reads every label from the current ResourceManager provider; must run after onCreateView,
     * and the two flavor-only buttons are touched only when they exist.
     */
    public void updateMenuOptionsTexts() {
        if (includeSpeedWifiTest()) {
            speedTestButton.getText().setText(ResourceManager.getResourceProvider().getString(ResourceConstants.speed_test));
            wifiSweetspotsButton.getText().setText(ResourceManager.getResourceProvider().getString(ResourceConstants.wifi_sweetspots));
        }
        networkBoostButton.getText().setText(ResourceManager.getResourceProvider().getString(ResourceConstants.network_boost));

        settingsButton.getText().setText(ResourceManager.getResourceProvider().getString(ResourceConstants.settings));
        aboutButton.getText().setText(ResourceManager.getResourceProvider().getString(ResourceConstants.about));
        feedbackButton.getText().setText(ResourceManager.getResourceProvider().getString(ResourceConstants.feedback));
        // The only place the Facebook and Twitter buttons receive text, using the like_us and
        // follow_us resources.
        facebookButton.getText().setText(ResourceManager.getResourceProvider().getString(ResourceConstants.like_us));
        twitterButton.getText().setText(ResourceManager.getResourceProvider().getString(ResourceConstants.follow_us));
        remoteManagersButton.getText().setText(ResourceManager.getResourceProvider().getString(ResourceConstants.remote_management));
    }

    /**
     * Maps only four sections to an action name; for settings, about, feedback, Facebook or
     * Twitter gaEvent stays null and the event is still sent with category UserBehavior, label
     * MenuTapped and value 1.
     */
    private void sendGAevent(IMenuSelectionListener.Section section) {
        String gaEvent = null;
        switch (section) {
            case SPEED_TEST:
                gaEvent = "SlideMenuScreen-SpeedTestItem";
                break;
            case WIFI_SWEETSPOTS:
                gaEvent = "SlideMenuScreen-SweetSpotsItem";
                break;
            case NETWORK_BOOST:
                gaEvent = "SlideMenuScreen-SmartifiItem";
                break;
            case REMOTE_MANAGER:
                gaEvent = "SlideMenuScreen-RemoteManager";
                break;
        }
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendEvent("UserBehavior", gaEvent, "MenuTapped", 1L);
    }

    /**
     * Handle the results from the permission result.
     *
     * @param requestCode  The request code passed in requestPermissions(android.app.Activity, String[], int)
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions which is either
     *                     PERMISSION_GRANTED or PERMISSION_DENIED. Never null.
     */
    public void onRequestPermissionsResults(int requestCode, String[] permissions, int[] grantResults) {
        // The name differs from the Fragment callback onRequestPermissionsResult, so this does not
        // override it; results arrive here only when the host forwards them. Only the location
        // request code is handled and other codes do nothing.
        switch (requestCode) {
            case ACCESS_FINE_LOCATION:
                // Starts as denied and takes the first grant result when there is one; an empty
                // result array, as Android delivers for an interrupted request, leaves it denied.
                int access = PackageManager.PERMISSION_DENIED;
                if (grantResults.length > 0) {
                    access = grantResults[0];
                }
                // Even if the user denies the permission we will show the remote manager screen
                BaseCloudcheckLogger.info(TAG, "User has selected section " + IMenuSelectionListener.Section.REMOTE_MANAGER);
                sendGAevent(IMenuSelectionListener.Section.REMOTE_MANAGER);
                mSelectionListener.onSectionSelected(IMenuSelectionListener.Section.REMOTE_MANAGER);
                // Cleared only after the listener has been told, ending the state started by the
                // remote manager tap in the click handler.
                remoteManagerSelected = false;
                break;
        }
    }

}
