/*
 * Runs the router login when it is reached from the account settings as part of the
 * consent-revocation flow. It works like the plain router login screen but adds a custom URL
 * field, shown only when the Wi-Fi IP manager reports no valid IP. The entered URL is checked by
 * writing it into that shared manager. Complete credentials are sent to the revoke flow, and the
 * fragment removes itself and broadcasts a request to show the account screen. Leaving the screen,
 * by back press or view destruction, tells the revoke flow that no credentials were entered.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.BaseStoreManager;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.LoginWifiDeviceParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.LoginWifiDeviceResult;

public class WifiDeviceLoginFromAccountFragment extends Fragment {

    public static final String TAG = WifiDeviceLoginFromAccountFragment.class.getSimpleName();

    private EditText mUsername;
    private EditText mPassword;
    private Button mContinueButton;
    /**
     * Custom router URL input, visible only when the IP manager reports the current IP as not
     * valid.
     */
    private EditText mCustomUrl;
    /**
     * Credentials and previous login result supplied by newInstance; null after a system
     * recreation, which the null checks below allow for.
     */
    private LoginWifiDeviceParameters mParams;
    private ProgressBar loadingCircle;
    private Toast mToast;

    public static WifiDeviceLoginFromAccountFragment newInstance(LoginWifiDeviceParameters params) {
        WifiDeviceLoginFromAccountFragment fragment = new WifiDeviceLoginFromAccountFragment();
        fragment.mParams = params;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wifidevice_login_fragment, container, false);
        mUsername = (EditText) view.findViewById(R.id.username);
        mUsername.setHint(ResourceManager.getResourceProvider().getString(ResourceConstants.login_router_username_hint));
        mPassword = (EditText) view.findViewById(R.id.password);
        mPassword.setHint(ResourceManager.getResourceProvider().getString(ResourceConstants.login_router_password_hint));
        mContinueButton = (Button) view.findViewById(R.id.continue_button);
        mContinueButton.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.login_router_button_text));
        // The click disables inputs and shows the spinner before checkValidFields, whose error
        // paths re-enable them.
        mContinueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                BaseCloudcheckLogger.info(TAG, "Use has pressed continue.");
                setEnabledButtons(false);
                showProgressBar();
                checkValidFields();
            }
        });
        TextView description = (TextView) view.findViewById(R.id.description);
        description.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.login_prebundled_router_description));
        loadingCircle = (ProgressBar) view.findViewById(R.id.progressBar);
        mCustomUrl = (EditText) view.findViewById(R.id.custom_url);

        /** Only show the field for edit a customUrl if the current IP is not valid */
        boolean isValidIp = Cloudcheck.APPLICATION.getWifiIpManager().getIsValidIp();
        if (isValidIp) {
            // With a valid IP the field is hidden and the description keeps the plain text set
            // above.
            mCustomUrl.setVisibility(View.GONE);
        } else {
            mCustomUrl.setVisibility(View.VISIBLE);
            mCustomUrl.setHint(ResourceManager.getResourceProvider().getString(ResourceConstants.rm_custom_url));
            description.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.login_prebundled_router_description_custom_url));

            String currentUrl = Cloudcheck.APPLICATION.getWifiIpManager().getCompleteUrl();
            // An empty or null URL leaves the field blank so the hint shows.
            if (currentUrl != null && !currentUrl.equals("")) {
                mCustomUrl.setText(currentUrl);
            }
        }
        return view;
    }

    /**
     * Set user credentials from the parameters and
     * check if it has a valid Wifi connection to proceed to do a login or show a message
     * containing the information about the problem (or a generic one)
     */
    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "Router Login Screen", TAG);
        setUserCredentials();
        Cloudcheck.APPLICATION.getSmartifiReachabilityManager().refresh();
        // Requires both a connection and the working SSID, a stricter test than the one
        // checkValidFields uses when continue is pressed.
        boolean smartiFiWifiIsConnected = Cloudcheck.APPLICATION.getSmartifiReachabilityManager().isConnected() && Cloudcheck.APPLICATION.getSmartifiReachabilityManager().isCurrentSsidTheWorkingSsid();
        if (smartiFiWifiIsConnected) {
            processLoginResult();
        } else {
            showInvalidConnection();
        }
    }

    /**
     * Process the result to show the corresponding message
     */
    private void processLoginResult() {
        // Hidden first because showInvalidCredentials and showAdminAlreadyLoggedIn do not hide the
        // spinner themselves.
        hideProgressBar();
        boolean loginResultProcessed = false;
        if (mParams != null && mParams.getLoginResult() != null) {
            final LoginWifiDeviceResult loginResult = mParams.getLoginResult();
            switch (loginResult) {
                case InvalidCredentials:
                    loginResultProcessed = true;
                    showInvalidCredentials();
                    break;
                case NetworkError:
                    loginResultProcessed = true;
                    showInvalidConnection();
                    break;
                case AdminAlreadyLoggedIn:
                    loginResultProcessed = true;
                    showAdminAlreadyLoggedIn();
                    break;
                default:
                    // Any other result sets the flag, so a later InvalidCredentials result shows
                    // its message at once instead of being silent the first time.
                    Cloudcheck.APPLICATION.getStoreManager().saveBooleanInPreference("first_attempt_to_login_with_invalid_credentials_was_done", true);
                    break;
            }
        }
        if (!loginResultProcessed) {
            setEnabledButtons(true);
        }
    }

    /**
     * Set the user credentials (from the parameters).
     */
    private void setUserCredentials() {
        if (mParams == null) {
            return;
        }
        mUsername.setText(mParams.getUserName());
        mPassword.setText(mParams.getUserPassword());
    }

    /**
     * Callable only after onCreateView, since the fields are null before then.
     */
    public void setUsername(String username) {
        mUsername.setText(username);
    }

    public void setPassword(String password) {
        mPassword.setText(password);
    }

    public void setEnabledButtons(boolean enable) {
        mUsername.setEnabled(enable);
        mPassword.setEnabled(enable);
        mContinueButton.setEnabled(enable);
    }

    /**
     * The first invalid result with the flag unset only records the flag and shows nothing. Once
     * the flag is set it shows the message and, while the IP is still invalid, refills the URL
     * field from the manager's current complete URL.
     */
    public void showInvalidCredentials() {
        setEnabledButtons(true);
        BaseStoreManager storeManager = Cloudcheck.APPLICATION.getStoreManager();
        boolean first = storeManager.getBooleanFromPreference("first_attempt_to_login_with_invalid_credentials_was_done");
        if (first) {
            showMessage(ResourceConstants.login_router_invalid_credentials_message);
            WifiIpManager wifiIpManager = Cloudcheck.APPLICATION.getWifiIpManager();
            if (!wifiIpManager.getIsValidIp()) {
                mCustomUrl.setText(wifiIpManager.getCompleteUrl());
            }
        } else {
            storeManager.saveBooleanInPreference("first_attempt_to_login_with_invalid_credentials_was_done", true);
        }
    }

    public void showEmptyCredentials() {
        hideProgressBar();
        setEnabledButtons(true);
        showMessage(ResourceConstants.login_router_empty_credentials_message);
    }

    public void showInvalidConnection() {
        hideProgressBar();
        setEnabledButtons(true);
        showMessage(ResourceConstants.connection_error_message);
    }

    public void showAdminAlreadyLoggedIn() {
        setEnabledButtons(true);
        showMessage(ResourceConstants.router_admin_already_logged_in);
    }

    /**
     * Used by checkValidFields for both an empty custom URL and a URL the IP manager rejects; it
     * hides the spinner and re-enables the inputs like the other error paths.
     */
    public void showCustomUrlError(ResourceConstants error) {
        hideProgressBar();
        setEnabledButtons(true);
        showMessage(error);
    }

    private void showProgressBar() {
        loadingCircle.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        loadingCircle.setVisibility(View.GONE);
    }

    /**
     * Generic method that shows a message in a Toast
     *
     * @param resourceId resource of the message to show
     */
    private void showMessage(ResourceConstants resourceId) {
        // Cancels any toast still showing so messages do not queue up.
        if (mToast != null) {
            mToast.cancel();
        }
        String message = ResourceManager.getResourceProvider().getString(resourceId);
        BaseCloudcheckLogger.info(TAG, message);
        // Built with the application object, so it works even if the fragment has been detached by
        // the time the message is shown.
        mToast = Toast.makeText(Cloudcheck.APPLICATION, message, Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * Validate the IP (or the custom URL when the IP is not valid) before trying to login
     */
    private void checkValidFields() {
        // Only the connection is checked here, not the SSID, so pressing continue on another
        // network passes this step.
        boolean smartiFiWifiIsConnected = Cloudcheck.APPLICATION.getSmartifiReachabilityManager().isConnected();
        if (smartiFiWifiIsConnected) {
            boolean ipChecking = true;
            // Uses the validity stored in the parameters rather than asking WifiIpManager again,
            // so it can differ from the check that chose whether to show the URL field. A fragment
            // recreated by the system has no parameters and asks WifiIpManager.
            boolean isValidIp = (mParams != null) ? mParams.isValidIp() : Cloudcheck.APPLICATION.getWifiIpManager().getIsValidIp();
            if (!isValidIp) {
                String customUrl = mCustomUrl.getText().toString();
                // For example a hidden or untouched field gives "", which shows the empty-field
                // error and stops before any login.
                if (customUrl.isEmpty()) {
                    showCustomUrlError(ResourceConstants.none_credential_should_be_empty_msg);
                    ipChecking = false;
                } else {
                    // Writes the URL into the shared IP manager even when it turns out invalid,
                    // then stops on any error other than None.
                    ipChecking = setIpToBackend(customUrl);
                    if (!ipChecking) {
                        showCustomUrlError(ResourceConstants.url_not_valid);
                    } else {
                        tryLoginWithRouter();
                    }
                }
            } else {
                tryLoginWithRouter();
            }
        } else {
            showInvalidConnection();
        }
    }

    /**
     * Check that the Url is valid
     */
    private boolean setIpToBackend(String ip) {
        WifiIpManager wifiIpManager = Cloudcheck.APPLICATION.getWifiIpManager();
        wifiIpManager.setUri(ip);
        WifiIpManager.Error error = wifiIpManager.getError();
        return (error == WifiIpManager.Error.None);
    }

    /**
     * Validate that the written credentials are complete to login
     */
    private void tryLoginWithRouter() {
        // Whitespace-only text passes, since only length is tested.
        String username = mUsername.getText().toString();
        String password = mPassword.getText().toString();

        boolean credentialsOk = areCredentialsComplete(username, password);
        // Complete credentials go to loginToRouter; anything else shows the empty-credentials
        // message and re-enables the inputs.
        if (credentialsOk) {
            loginToRouter(username, password);
        } else if (!credentialsOk) {
            showEmptyCredentials();
        } else {
            showInvalidConnection();
        }
    }

    private boolean areCredentialsComplete(String username, String password) {
        // For example "admin" and "pw" give 5 and 2, so the result is true.
        int usernameLength = username.length();
        int passwordLength = password.length();
        return (usernameLength > 0 && passwordLength > 0);
    }

    private void loginToRouter(String username, String password) {
        // Sends the credentials to the revoke flow and returns to the account screen right away,
        // without waiting for a login result in this fragment.
        Cloudcheck.APPLICATION.getRevokeConsentsFlow().routerCredentialsEnteredEvent(username, password);
        onShowAccountFragment();
    }

    /**
     * Not a Fragment callback; it runs only when the host calls it. The not-entered event is sent
     * before the fragment is removed.
     */
    public void onBackPressed() {
        finishRevokeFlow();
        onShowAccountFragment();
    }

    @Override
    public void onDestroyView() {
        // Runs whenever the view is torn down, including after the removals in
        // onShowAccountFragment. The revoke flow therefore also receives the not-entered event
        // after a successful routerCredentialsEnteredEvent, and twice after onBackPressed.
        super.onDestroyView();
        finishRevokeFlow();
    }

    private void finishRevokeFlow() {
        // flag that we have not got the parameters needed to continue revoke flow
        Cloudcheck.APPLICATION.getRevokeConsentsFlow().routerCredentialsNotEnteredEvent();
    }

    public void onShowAccountFragment() {
        // Looks the fragment up by TAG in the application's fragment manager, so it must have been
        // added there under that tag. The commit is asynchronous, so onDestroyView runs later.
        FragmentManager fragmentManager = Cloudcheck.APPLICATION.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
        // The account screen is requested by a local broadcast of the SETTINGS section with
        // SHOW_ACCOUNT_SCREEN, and whatever listens for it does the switch.
        Parameters parameters = new Parameters(UISections.SETTINGS, UIActions.SHOW_ACCOUNT_SCREEN);
        LocalBroadcastNotify.notifyUIAction(parameters);
    }
}
