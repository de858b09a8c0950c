/*
 * Binds the top bar views of a host activity and keeps them in step with the UI state machine. The
 * constructor looks up each view once and wires the click and drawer listeners. After that,
 * updateActionBarStatus is called for each screen. It sets the title, subtitle, back label and
 * plus icon from the state, and it switches between two modes: the hamburger menu with an unlocked
 * drawer, or an up arrow with the drawer locked closed. Each time the drawer opens, a rate prompt
 * request and an analytics screen view are sent. The right button forwards clicks to whichever
 * listener was last set, if any.
 */
package com.weldabex.cloudcheck.common.main;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.drawerlayout.widget.DrawerLayout.DrawerListener;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIStateMachine;

/**
 * Class that serves to control the Weldabex Action Bar
 * 
 */
public class CloudcheckActionBar implements
		OnClickListener {

	/** Instance of TAG which is {@code CloudcheckActionBar}. */
	public static final String TAG = CloudcheckActionBar.class.getSimpleName();
	/** Cloudcheck Activity. */
	private Activity mCloudcheckActivity;
	/** Reference to top bar container */
	private View mActionBar;
	/** Reference to the action bar title */
	private TextView mActionBarTitle;
	/** Reference to layout for the action bar sub title */
	private TextView mActionBarSubTitle;
	/** Reference to the sliding menu */
	private DrawerLayout mSlidingMenu;
	/** Reference to the hamburguer icon */
	private ImageView mHamburguerIcon;
	/** Reference to the up button text */
	private TextView mUpButtonText;
	/** Reference to the up button arrow */
	private ImageView mUpButton;
    /** plusButton */
    private ImageView plusIcon;
    /** Reference to top bar container */
    private RelativeLayout mActionBarLayout;
    /** Reference to right button in the top bar */
    private ImageButton mRightButton;

    /**
     * Delegate for the right button; it may be null, in which case the wrapper installed in the
     * constructor drops the click. Replacing it takes effect on the next click without touching
     * the view.
     */
    private OnClickListener mRightButtonOnClickListener;

    public void setRightButtonOnClickListener(OnClickListener rightButtonOnClickListener) {
        mRightButtonOnClickListener = rightButtonOnClickListener;
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it straight to the
     * right button, so the constructor must already have found that button.
     */
    public void setRightButtonVisibility(int usernameVisibility) {
        mRightButton.setVisibility(usernameVisibility);
    }

	/** Cloudcheck drawer menu listener */
	private DrawerListener mDrawerLayoutListener = new DrawerListener() {

		@Override
		public void onDrawerStateChanged(int newState) {
		}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
		}

		@Override
		public void onDrawerOpened(View drawerView) {
            // Runs on every open, whether it comes from the hamburger, openDrawer or a swipe while
            // the drawer is unlocked, so the rate request and the "Main Menu Screen" view are sent
            // each time the menu appears.
            Cloudcheck.APPLICATION.getRateManager().askToRateApp();
			GoogleAnalyticsWrapper.getInstance(mCloudcheckActivity).sendScreenView(getCurrentActivity(), "Main Menu Screen", TAG);

		}

		@Override
		public void onDrawerClosed(View drawerView) {
		}
	};

	/** Back button listener */
	private OnClickListener mBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The up arrow delegates to the activity's normal back handling, so going up behaves
			// exactly like pressing back.
			mCloudcheckActivity.onBackPressed();

		}
	};

	/**
	 * Constructor for CloudcheckActionBar to init and set listeners
	 * 
	 * @param activity
	 *            the activity hosting the action bar.
	 */
	public CloudcheckActionBar(Activity activity) {
		// Every lookup below searches the activity's current content view, so the activity must
		// have called setContentView with a layout holding these ids before constructing this
		// object. A missing id yields null and a NullPointerException on the first listener call.
		mCloudcheckActivity = activity;
		// Setting action bar for status button
		mActionBar = mCloudcheckActivity
				.findViewById(R.id.cloudcheck_action_bar);

		// Setting Sliding Menu
        mSlidingMenu = (DrawerLayout) mCloudcheckActivity.findViewById(R.id.home_screen);

		// set references
		mActionBarTitle = (TextView) mCloudcheckActivity
				.findViewById(R.id.action_bar_title);
		mActionBarSubTitle = (TextView) mCloudcheckActivity
				.findViewById(R.id.action_bar_sub_title);
		mHamburguerIcon = (ImageView) mCloudcheckActivity
				.findViewById(R.id.btn_menu);
		// The menu button starts disabled and is enabled only when updateActionBarStatus runs for
		// a top-level screen.
		setEnabledMenuButton(false);
		mHamburguerIcon.setOnClickListener(this);

		// set references
		mUpButtonText = (TextView) mCloudcheckActivity
				.findViewById(R.id.btn_up_title);
		mUpButton = (ImageView) mCloudcheckActivity.findViewById(R.id.btn_up);
		// updateActionBarStatus sets this same listener again on every call.
		mUpButton.setOnClickListener(mBackListener);
		
		plusIcon = (ImageView) mCloudcheckActivity.findViewById(R.id.plusButton);
		
		// Setup DrawerLayout
        mSlidingMenu.setDrawerListener(mDrawerLayoutListener);

        // Same id as mActionBar, looked up again as a RelativeLayout so that
        // setActionBarBackground can colour it.
        mActionBarLayout = (RelativeLayout) mCloudcheckActivity.findViewById(R.id.cloudcheck_action_bar);

        mRightButton = (ImageButton) mCloudcheckActivity.findViewById(R.id.actionbar_right_button);
        // This wrapper is registered once and reads mRightButtonOnClickListener at click time, so
        // callers can swap or clear the delegate later.
        mRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRightButtonOnClickListener != null){
                    mRightButtonOnClickListener.onClick(v);
                }
            }
        });
	}

	/**
	 * Get plus icon view.
	 * 
	 * @return the plus icon view.
	 */
	protected ImageView getPlusIconView() {
		// updateActionBarTitle makes this icon visible only for REMOTE_ROUTERS_USERS_SCREEN and
		// hides it for every other state.
		return plusIcon;
	}

	/**
	 * Update action bar title content.
	 * 
	 * @param currentState
	 *            currentState the current UI state.
	 */
	protected void updateActionBarTitle(UIStateMachine.UIState currentState) {
		// Both labels default to empty, so any state without a case below clears the title and the
		// back label rather than keeping the previous text.
		String title = ""; //$NON-NLS-1$
		String backTitle = ""; //$NON-NLS-1$
		// The plus icon and the subtitle are hidden first. Only REMOTE_ROUTERS_USERS_SCREEN turns
		// the icon back on and only REMOTE_STATIONS_SCREEN turns the subtitle back on, so neither
		// lingers after leaving those screens.
		plusIcon.setVisibility(View.GONE);
		mActionBarSubTitle.setVisibility(View.GONE);
		// A null state throws NullPointerException here, before any text is set.
		switch (currentState) {
		case STATIONS_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.network_summary);
			break;
		case REMOTE_STATIONS_SCREEN:
			// Example: on the remote stations screen the bar shows the network summary string as
			// title, with the remote network's friendly name below it as subtitle.
			String networkFriendlyName = Cloudcheck.APPLICATION
					.getRemoteNetworkSummaryManager().getNetworkFriendlyName();
			mActionBarSubTitle.setVisibility(View.VISIBLE);
			mActionBarSubTitle.setText(networkFriendlyName);
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.network_summary);
			break;
		case LOGIN_ROUTER_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.login_router_title);
            break;
		case NOT_SUPPORTED_LIST_SCREEN:
        case NOT_SUPPORTED_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.incompatible_router);
            break;
		case DISABLED_ROUTER_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.disabled_router);
			break;
		case OOPS_INITIALIZING_AGENT_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.oops);
			break;
		case SPEED_START_TEST_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.speed_test);
			break;
		case SPEED_TEST:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.speed_test);
			break;
		case WIFI_SWEETSPOTS:
		case WIFI_SWEETSPOTS_START_TEST_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.wifi_sweetspots);
			break;
		case ACCOUNT:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.account);
			// The back label shows only on sub-screens, because updateActionBarStatus hides
			// mUpButtonText otherwise. For example, the account screen shows the settings string
			// beside the up arrow.
			backTitle = ResourceManager.getResourceProvider().getString(
					ResourceConstants.settings);
			break;
		case SETTINGS:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.settings);
			break;
		case ABOUT_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.about);
			break;
		case FEEDBACK_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.feedback);
			break;
		case OVERALL_RECOMMENDATIONS_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.network_advices);
			backTitle = ResourceManager.getResourceProvider().getString(
					ResourceConstants.back_button);
			break;
		case DETAILED_DEVICE_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.device_detail_title);
			backTitle = ResourceManager.getResourceProvider().getString(
					ResourceConstants.back_button);
			break;
		case WIFI_DEVICE_EXTRA_INFO_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.wifi_device_extra_info_title);
			backTitle = ResourceManager.getResourceProvider().getString(
					ResourceConstants.back_button);
			break;
		case DEVICE_EXTRA_INFO_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.station_extra_info_title);
			backTitle = ResourceManager.getResourceProvider().getString(
					ResourceConstants.device_extra_info_back_button);
			break;
		case SIGN_UP_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.signup);
			break;
		case COMPLETE_REGISTRATION_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.txv_thankyou);
			break;
		case FORGOT_PASSWORD_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.forgotpass_title);
			break;
		case CHANGE_PASSWORD_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.change_password);
			break;
		case NOT_CONNECTED_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.not_connected_title);
			break;
		case DIFF_SSID_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.diff_ssid_title);
			break;
		case REMOTE_ROUTERS_LIST_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.remote_management);
            break;
		case REMOTE_ROUTERS_CREDENTIALS_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.router_credentials);
			break;
		case REMOTE_ROUTERS_RENAME_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.rename);
			break;
		case REMOTE_ROUTERS_USERS_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.user_access);
			plusIcon.setVisibility(View.VISIBLE);
			break;
		case REMOTE_WIFI_DEVICE_EXTRA_INFO:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.station_extra_info_title);
			backTitle = ResourceManager.getResourceProvider().getString(
					ResourceConstants.back_button);
			break;
		case REMOTE_NETWORK_ADVICES_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.network_advices);
			backTitle = ResourceManager.getResourceProvider().getString(
					ResourceConstants.back_button);
			break;
		case REMOTE_DETAILED_DEVICE_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.device_detail_title);
			backTitle = ResourceManager.getResourceProvider().getString(
					ResourceConstants.back_button);
			break;
		case REMOTE_DEVICE_EXTRA_INFO_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.station_extra_info_title);
			backTitle = ResourceManager.getResourceProvider().getString(
					ResourceConstants.device_extra_info_back_button);
			break;
		case REMOTE_ROUTER_ADD_NEW_USER:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.rm_add_user);
			break;
		case BSSID_LIST_SCREEN:
			title = ResourceManager.getResourceProvider().getString(
					ResourceConstants.bssid_list);
			break;
		}

		// Both texts are set after the switch, so both labels change together even when a case
		// leaves one of them empty.
		mActionBarTitle.setText(title);
		mUpButtonText.setText(backTitle);
	}

	/**
	 * Updates information of the status button.
	 * 
	 * @param isSubScreen
	 *            Whether the screen shows the up button instead of the menu.
	 * @param currentState
	 *            currentState the current UI state.
	 */
	protected void updateActionBarStatus(boolean isSubScreen,
			UIStateMachine.UIState currentState) {
		// Shows the bar again in case hideActionBarAndLockDrawer hid it for the previous screen.
		mActionBar.setVisibility(View.VISIBLE);
		mUpButton.setOnClickListener(mBackListener);
		updateActionBarTitle(currentState);

		// On a sub-screen the drawer is locked closed and the hamburger is disabled and hidden, so
		// the only way out is the up arrow or back. On a top-level screen the reverse holds, and
		// both a swipe and the hamburger open the drawer.
		if (isSubScreen) {
			setEnabledMenuButton(false);
			mSlidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			mHamburguerIcon.setVisibility(View.GONE);
			mUpButton.setVisibility(View.VISIBLE);
			mUpButtonText.setVisibility(View.VISIBLE);
		} else {
			setEnabledMenuButton(true);
			mSlidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			mHamburguerIcon.setVisibility(View.VISIBLE);
			mUpButton.setVisibility(View.GONE);
			mUpButtonText.setVisibility(View.GONE);
		}
	}

	/**
	 * Set action bar menu button enabled attribute.
	 * 
	 * @param enabled
	 *            enabled flag.
	 */
	public void setEnabledMenuButton(boolean enabled) {
		// Only the enabled flag changes here; updateActionBarStatus handles visibility separately.
		mHamburguerIcon.setEnabled(enabled);
	}

	/**
	 * Hide top bar and lock Draw Layout.
	 */
	protected void hideActionBarAndLockDrawer() {
		// The next updateActionBarStatus call undoes this by making the bar visible and setting
		// the lock mode again.
		mActionBar.setVisibility(View.GONE);
		mSlidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// Clicks from any view other than the hamburger are ignored.
		if (view.getId() == mHamburguerIcon.getId()) {
			// The drawer view is found by id on each call rather than cached.
			mSlidingMenu.openDrawer(mCloudcheckActivity
					.findViewById(R.id.sliding_menu));
		}
	}

	/**
	 * Close side menu
	 */
	public void closeDrawer() {
        // Closing triggers no work in the drawer listener; only opening does.
        mSlidingMenu.closeDrawer(mCloudcheckActivity
                .findViewById(R.id.sliding_menu));

	}

	/**
	 * Open side menu
	 */
	public void openDrawer() {
		// A programmatic open still works while the drawer is locked closed, and it also runs the
		// rate request and analytics in onDrawerOpened.
		mSlidingMenu.openDrawer(mCloudcheckActivity
				.findViewById(R.id.sliding_menu));
	}

	/**
	 * Getter for the Activity instance
	 * 
	 * @return {@link Activity}
	 */
	public Activity getCurrentActivity() {
		// The drawer listener passes this activity as the screen context for the analytics view.
		return mCloudcheckActivity;
	}

    public void setActionBarBackground(int colorId){
        // colorId is a color resource id, not an ARGB value. For example,
        // R.color.weldabex_action_bar_green_dark is resolved through the activity's resources
        // before the bar is painted.
        mActionBarLayout.setBackgroundColor(mCloudcheckActivity.getResources().getColor(colorId));
    }
}
