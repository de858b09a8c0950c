/*
 * Collects a remote router's admin user name, password, optional friendly name and optional custom
 * URL, and hands them to a RemoteRouterCredentialsController. The controller reports back through
 * the IRemoteRouterCredentialsScreenActions methods implemented here. Parameters come from
 * getInstance or, after recreation, from the fragment arguments, and the Enable path type decides
 * whether the friendly name field is shown. When the view is built an agent version check runs,
 * and unless it answers with success and TRUE, the controller's IP check follows. Navigation goes
 * out as UI action broadcasts, and a connectivity change after the first one sends the user back
 * to the router list.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.ui.fragment.ConnectivityAwareFragment;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteRouterValidationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteWifiDeviceIdParameters;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.credentials_controller.RemoteRouterCredentialsController;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.IsAgentVersionEqualsOrAboveCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsAgentVersionEqualsOrAboveResponse;

/**
 * View for entering remote router credentials.
 */
public class RemoteRouterCredentialsFragment extends ConnectivityAwareFragment implements IRemoteRouterCredentialsScreenActions {

    public static final String TAG = RemoteRouterCredentialsFragment.class.getSimpleName();
    /**
     * Static, so shared by every instance: true means the next connectivity change is ignored.
     * Each navigation away resets it to true, so a newly shown credentials screen again skips its
     * first change.
     */
    private static boolean isFirstConnectionChange = true;
    /**
     * Carries the device id, friendly name and path type; Continue writes the entered friendly
     * name into it before login, and showRemoteRouterUsersScreen reads it back.
     */
    RemoteRouterValidationParameters mParms;
    /**
     * The activity taken in onCreateView; used for the error dialog and the input method service.
     */
    private Context mContext;
    private Button mContinueButton;
    private ProgressBar loadingCircle;
    /**
     * Last created error dialog, kept so a new error is not shown while one is still on screen.
     */
    private AlertDialog mAlert;
    private Toast mToast;
    private EditText mRemoteRouterAdminUser;
    private EditText mRemoteRouterAdminPwd;
    private EditText mCustomUrlEditText;
    private EditText mRemoteFriendlyName;
    private TextView mTvProvideCredentials;
    private RemoteRouterCredentialsController mRemoteCredentialsController;
    private InputMethodManager inputMethodManager;
    private LinearLayout mLytFriendlyName;
    private static final String ARG_PARAMS = "params";

    public static RemoteRouterCredentialsFragment getInstance(RemoteRouterValidationParameters params) {
        RemoteRouterCredentialsFragment f = new RemoteRouterCredentialsFragment();
        // Parameters are set on the field and also kept in the arguments, so a fragment that the
        // system recreates takes them back in onCreateView.
        f.mParms = params;
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAMS, params);
        f.setArguments(args);
        return f;
    }

    @Override
    public void showMessage(String message) {
        // The previous toast is cancelled first, so a new message replaces it instead of queueing
        // behind it.
        if (mToast != null) {
            mToast.cancel();
        }
        BaseCloudcheckLogger.info(TAG, message);
        mToast = Toast.makeText(Cloudcheck.APPLICATION, message, Toast.LENGTH_LONG);
        mToast.show();
    }

    @Override
    public void showErrorMessage(String message) {
        // Only one error dialog at a time: while one is showing, further messages are dropped. The
        // builder uses the activity context from onCreateView, so this needs the view to have been
        // created.
        if (mAlert == null || !mAlert.isShowing()) {
            final String okButton = ResourceManager.getResourceProvider().getString(ResourceConstants.ok);
            String title = ResourceManager.getResourceProvider().getString(ResourceConstants.cc_error);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(title);
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(okButton, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            mAlert = builder.create();
            mAlert.show();
        }
    }

    @Override
    public void showProgressBar() {
        loadingCircle.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        loadingCircle.setVisibility(View.GONE);
    }

    @Override
    public void setEnabledButtons(boolean isEnabled) {
        // Only the user name, password and Continue are toggled; the friendly name and custom URL
        // fields keep their state.
        mRemoteRouterAdminUser.setEnabled(isEnabled);
        mRemoteRouterAdminPwd.setEnabled(isEnabled);
        mContinueButton.setEnabled(isEnabled);
    }

    @Override
    public void showRemoteRouterListScreen() {
        // Reset so the next credentials screen ignores its first connectivity change, and the
        // keyboard is hidden before leaving.
        isFirstConnectionChange = true;
        hideKeyboard();
        // REMOTE_ROUTER_LIST_SCREEN is the UI action id the flow handler maps to the router list screen.
        LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.REMOTE_MANAGER, UIActions.REMOTE_ROUTER_LIST_SCREEN));
    }

    private void hideKeyboard() {
        if (inputMethodManager != null) {
            // Any view in the window supplies the token; the friendly name field is assigned in
            // initView, so this works once the view exists.
            inputMethodManager.hideSoftInputFromWindow(mRemoteFriendlyName.getWindowToken(), 0);
        }
    }

    @Override
    public void showRemoteRouterUsersScreen() {
        BaseCloudcheckLogger.debug(TAG, "showRouterUsersScreen");
        isFirstConnectionChange = true;
        hideKeyboard();
        // REMOTE_ROUTER_USERS_SCREEN is the UI action id for the users screen; the friendly name
        // comes from mParms, set when Continue was pressed.
        LocalBroadcastNotify.notifyUIAction(new RemoteWifiDeviceIdParameters(UISections.REMOTE_MANAGER, UIActions.REMOTE_ROUTER_USERS_SCREEN, mParms.getWiFiDeviceId(), mParms.getFriendlyName(), false));
    }

    @Override
    public void showCustomUrlEdit() {
        mTvProvideCredentials.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.provide_valid_url_router_credentials));
        // The custom URL field stays hidden until this runs; its text is still read on every
        // Continue press, visible or not.
        mCustomUrlEditText.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not resolved
        // against the container.
        View v = inflater.inflate(R.layout.remote_router_credentials, null);
        mContext = getActivity();
        // Null only when the system recreated the fragment without getInstance; the arguments then
        // supply the parcelled parameters.
        if (mParms == null) {
            mParms = getArguments().getParcelable(ARG_PARAMS);
        }
        initView(v);
        return v;
    }

    private void initView(View v) {

        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The controller is built first, with the app-wide login, enable and wifi IP managers, so
        // the listeners set up below can call it.
        mRemoteCredentialsController = new RemoteRouterCredentialsController(this, mParms, Cloudcheck.APPLICATION.getRemoteRoutersLoginManager(), ResourceManager.getResourceProvider(), Cloudcheck.APPLICATION.getRemoteRouterEnableManager(), Cloudcheck.APPLICATION.getWifiIpManager(), getContext());

        mTvProvideCredentials = (TextView) v.findViewById(R.id.provide_your_credentials);
        mTvProvideCredentials.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.provide_router_credentials));

        loadingCircle = (ProgressBar) v.findViewById(R.id.remote_credentials_progress_bar);

        // Register this fragment as the controller's credentials screen
        mRemoteCredentialsController.setCredentialActionScreen(this);

        mRemoteRouterAdminUser = (EditText) v.findViewById(R.id.remote_router_user);
        mRemoteRouterAdminUser.setHint(ResourceManager.getResourceProvider().getString(ResourceConstants.login_router_username_hint));
        mRemoteRouterAdminPwd = (EditText) v.findViewById(R.id.remote_router_password);
        mRemoteRouterAdminPwd.setHint(ResourceManager.getResourceProvider().getString(ResourceConstants.login_router_password_hint));

        mContinueButton = (Button) v.findViewById(R.id.submitButton);
        mContinueButton.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.not_connected_continue));

        mContinueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BaseCloudcheckLogger.info(TAG, "Use has pressed continue.");

                // Fields are read at click time, so views assigned later in initView, such as the
                // friendly name and custom URL, are set by then. The friendly name goes into
                // mParms before the login call even when its field is hidden.
                String adminUser = mRemoteRouterAdminUser.getText().toString();
                String adminPwd = mRemoteRouterAdminPwd.getText().toString();
                String friendlyName = mRemoteFriendlyName.getText().toString();
                String customUrl = mCustomUrlEditText.getText().toString();
                mParms.setFriendlyName(friendlyName);
                mRemoteCredentialsController.tryLoginToRouter(adminUser, adminPwd, customUrl);
            }
        });

        mRemoteFriendlyName = (EditText) v.findViewById(R.id.remoteFriendlyName);

        mLytFriendlyName = (LinearLayout) v.findViewById(R.id.lyt_friendly_name);
        // Only the Enable path shows the friendly name field, prefilled from mParms, with its
        // short description; every other path hides it.
        if (mParms.getPathType() == RemoteRouterValidationParameters.PathToFollow.Enable) {
            mLytFriendlyName.setVisibility(View.VISIBLE);
            mRemoteFriendlyName.setText(mParms.getFriendlyName());
            TextView tvDesc = (TextView) v.findViewById(R.id.add_short_description);
            tvDesc.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.rm_add_short_description));
        } else {
            mLytFriendlyName.setVisibility(View.GONE);
        }

        mCustomUrlEditText = (EditText) v.findViewById(R.id.remote_custom_url);

        // The listener is registered before the command executes so its result is heard. This runs
        // last in initView, after every view field is set, so screen methods reached from the
        // result find their views.
        ActionController.INSTANCE.registerListener(createIsAgentVersionEqualsOrAboveCommandListener(), MonitoredAction.ACTION_WIFIDEVICE_IS_VERSION_EQUALS_OR_ABOVE);
        IsAgentVersionEqualsOrAboveCommand executable = new IsAgentVersionEqualsOrAboveCommand("2.3");
        executable.execute();
    }

    private IActionStatusListener<?> createIsAgentVersionEqualsOrAboveCommandListener() {
        return new IActionStatusListener<IsAgentVersionEqualsOrAboveResponse>() {

            @Override
            public void actionStatusChange(MonitoredAction monitoredAction, ActionController.State state, IsAgentVersionEqualsOrAboveResponse response) {
                // Each terminal state unregisters the listener; any other state leaves it
                // registered and does nothing. Only a successful response whose data is
                // Boolean.TRUE skips the IP check; a false answer, an error or a connection error
                // all lead to checkValidIp.
                switch (state) {
                    case STATE_DONE:
                        ActionController.INSTANCE.unregisterListener(this);
                        if (response.isSuccess() && response.getData() == Boolean.TRUE) {
                            BaseCloudcheckLogger.debug(TAG, "Is Agent Version Equals Or Above");
                        } else {
                            BaseCloudcheckLogger.debug(TAG, "Is Not Agent Version Equals Or Above");
                            checkValidIp();
                        }
                        break;
                    case STATE_ERROR:
                        BaseCloudcheckLogger.error(TAG, "Unable to perform Is Agent Version Equals Or Above.");
                        ActionController.INSTANCE.unregisterListener(this);
                        checkValidIp();
                        break;
                    case STATE_CONNECTION_ERROR:
                        BaseCloudcheckLogger.error(TAG, "Unable to Is Agent Version Equals Or Above. Connection error.");
                        ActionController.INSTANCE.unregisterListener(this);
                        checkValidIp();
                        break;
                }
            }
        };
    }

    private void checkValidIp() {
        // Forwards to the controller, which owns the IP validation.
        mRemoteCredentialsController.checkValidIp();
    }

    @Override
    protected void connectionStateChanged() {
        // Trace: the first call after the screen appears finds the flag true, sets it false and
        // returns; the second call finds it false, sets it back to true, shows the connectivity
        // message and navigates to the router list.
        BaseCloudcheckLogger.debug(TAG, "connectionStateChanged");
        // The first connectivity change is ignored
        if (!isFirstConnectionChange) {
            isFirstConnectionChange = true;
            // Show message and move to the router list.
            showMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.connectivity_changed));
            showRemoteRouterListScreen();
        } else {

            isFirstConnectionChange = false;
        }
    }

    /**
     * Not a framework override: the host must call it on a back press, and it only forwards to the
     * controller.
     */
    public void onBackPressed() {
        mRemoteCredentialsController.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to analytics on every resume.
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "Remote Router Credentials Screen", TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is cleaned up after the fragment's own destruction.
        mRemoteCredentialsController.onDestroy();
    }

}
