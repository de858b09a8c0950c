/*
 * Lets the user type router credentials, fill them in from the stored parameters, and see the
 * result of an earlier login attempt. On each resume it prefills the fields and checks that the
 * device is on the working Wi-Fi network. It then either turns the stored login result into a
 * message or shows a connection error. Pressing continue disables the inputs, shows the spinner
 * and passes complete credentials to the initialization flow. The show* methods undo the disabled
 * state and report problems through one reusable toast.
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

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.BaseStoreManager;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.LoginWifiDeviceParameters;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.LoginWifiDeviceResult;

public class WifiDeviceLoginFragment extends Fragment {
  public static final String TAG = WifiDeviceLoginFragment.class.getSimpleName();

  private EditText mUsername;
  private EditText mPassword;
  private Button mContinueButton;
  /**
   * Holds the credentials used to prefill the fields and the result of the previous login attempt;
   * it is null when the fragment was built without newInstance.
   */
  private LoginWifiDeviceParameters mParams;
  private ProgressBar loadingCircle;
  /**
   * The last toast shown, kept so showMessage can cancel it and only the newest message stays on
   * screen.
   */
  private Toast mToast;

  /**
   * The parameters are held only in a field, not in fragment arguments, so a fragment recreated by
   * the system has null mParams and setUserCredentials leaves the fields as they are.
   */
  public static WifiDeviceLoginFragment newInstance(LoginWifiDeviceParameters params) {
    WifiDeviceLoginFragment fragment = new WifiDeviceLoginFragment();
    fragment.mParams = params;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.wifidevice_login_fragment, container, false);
    mUsername = (EditText) view.findViewById(R.id.username);
    mUsername.setHint(ResourceManager.getResourceProvider().getString(ResourceConstants.login_router_username_hint));
    mPassword = (EditText) view.findViewById(R.id.password);
    mPassword.setHint(ResourceManager.getResourceProvider().getString(ResourceConstants.login_router_password_hint));
    mContinueButton = (Button) view.findViewById(R.id.continue_button);
    mContinueButton.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.login_router_button_text));
    // The inputs are disabled and the spinner shown before validation; with empty credentials
    // showEmptyCredentials undoes both, while with complete ones they stay disabled and the
    // spinner stays visible here.
    mContinueButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        BaseCloudcheckLogger.info(TAG, "Use has pressed continue.");
        setEnabledButtons(false);
        showProgressBar();
        tryLoginWithRouter();
      }
    });
    TextView description = (TextView) view.findViewById(R.id.description);
    description.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.login_router_description));
    loadingCircle = (ProgressBar) view.findViewById(R.id.progressBar);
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
    // Prefilling runs before the connectivity check, so the fields show the parameters even when
    // the connection error is what follows.
    setUserCredentials();
    // Refreshing first means the two checks below read state brought up to date for this resume.
    Cloudcheck.APPLICATION.getSmartifiReachabilityManager().refresh();
    // Both conditions must hold, so a device that is connected but on a different SSID is treated
    // like one with no connection.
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
    hideProgressBar();
    // Set when one of the three handled results has already re-enabled the inputs through its
    // show* method; otherwise the final step re-enables them for null parameters, a null result or
    // any other result.
    boolean loginResultProcessed = false;
    if (mParams != null && mParams.getLoginResult() != null) {
      final LoginWifiDeviceResult loginResult = mParams.getLoginResult();
      // For example NetworkError goes to showInvalidConnection, which hides the spinner, enables
      // the inputs and shows the connection error toast.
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
        // Any other result shows no message and falls through to the re-enable step below.
        default:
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
   * Public setters that need onCreateView to have run first, since the fields are null before
   * then.
   */
  public void setUsername(String username) {
    mUsername.setText(username);
  }

  public void setPassword(String password) {
    mPassword.setText(password);
  }

  /**
   * Toggles both inputs and the button together; it does not touch the spinner.
   */
  public void setEnabledButtons(boolean enable) {
    mUsername.setEnabled(enable);
    mPassword.setEnabled(enable);
    mContinueButton.setEnabled(enable);
  }

  /**
   * The persisted flag makes the first invalid-credentials result silent: it only sets the flag,
   * and later results show the message. It does not hide the spinner; processLoginResult hides it
   * before calling this.
   */
  public void showInvalidCredentials() {
    setEnabledButtons(true);
    BaseStoreManager storeManager = Cloudcheck.APPLICATION.getStoreManager();
    boolean first = storeManager.getBooleanFromPreference("first_attempt_to_login_with_invalid_credentials_was_done");
    if (first) {
      showMessage(ResourceConstants.login_router_invalid_credentials_message);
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

  /**
   * Like showInvalidCredentials it leaves the spinner alone, relying on the caller to hide it.
   */
  public void showAdminAlreadyLoggedIn() {
    setEnabledButtons(true);
    showMessage(ResourceConstants.router_admin_already_logged_in);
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
    if (mToast != null) {
      mToast.cancel();
    }
    String message = ResourceManager.getResourceProvider().getString(resourceId);
    BaseCloudcheckLogger.info(TAG, message);
    // The application object is the context, so building the toast does not depend on the fragment
    // still being attached.
    mToast = Toast.makeText(Cloudcheck.APPLICATION, message, Toast.LENGTH_LONG);
    mToast.show();
  }

  /**
   * Validate that the written credentials are complete to login
   */
  private void tryLoginWithRouter() {
    @SuppressWarnings("unused")
    boolean connected = Cloudcheck.APPLICATION.getSmartifiReachabilityManager().isConnected();
    // Only length is checked later, so text made only of spaces counts as filled in.
    String username = mUsername.getText().toString();
    String password = mPassword.getText().toString();

    boolean credentialsOk = areCredentialsComplete(username, password);
    if (credentialsOk) {
      // Complete credentials go to the initialization flow and nothing more happens in this
      // fragment.
      Cloudcheck.APPLICATION.getSmartifiInitializationFlow().routerCredentialsEntered(username, password);
    } else {
      showEmptyCredentials();
    }
  }

  /**
   * Check that the Url is valid
   */
  private boolean setIpToBackend(String ip) {
    // The URI is written to the shared manager before it is known to be valid, and success means
    // its error reads None afterwards.
    WifiIpManager wifiIpManager = Cloudcheck.APPLICATION.getWifiIpManager();
    wifiIpManager.setUri(ip);
    return (wifiIpManager.getError() == WifiIpManager.Error.None);
  }

  private boolean areCredentialsComplete(String username, String password) {
    // For example "admin" with an empty password gives lengths 5 and 0 and returns false.
    int usernameLength = username.length();
    int passwordLength = password.length();
    return (usernameLength > 0 && passwordLength > 0);
  }
}
