/*
 * Shows a screen for adding a user to a remote router, by id, through the add-user controller. The
 * device id and friendly name are put into the arguments by getInstance and read back in
 * onCreateView. The add button sends the typed id with that device id to the controller. The
 * controller calls back to show progress, toasts and errors and to open the users list. That
 * broadcast carries the same id and name, so the list opens for the same router.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.ui.fragment.ConnectivityAwareFragment;
import com.weldabex.cloudcheck.common.utils.CloudcheckAdRequester;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteWifiDeviceIdParameters;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.add_user_controller.RemoteRouterUserAddController;

public class RemoteRouterUserAddFragment extends ConnectivityAwareFragment
		implements IRemoteRouterUserAddScreenAction {

	public static final String TAG = RemoteRouterUserAddFragment.class.getSimpleName();
	private InputMethodManager inputMethodManager;
	private EditText mUserIdEditText;
	private AlertDialog mAlert;
	private Context mContext;
	private Toast mToast;
	private RemoteRouterUserAddController mRemoteRouterUserAddController;
	private Button addUserButton;
	private IResourceProvider mResourceProvider = ResourceManager
			.getResourceProvider();
	RemoteWifiDeviceIdParameters mParms;
	/**
	 * Used both for the add request and for the users-list broadcast.
	 */
	String mWiFiDeviceId;
	String mWiFiDeviceFriendlyName;
	private ProgressBar addingUserProgressBar;
	private CloudcheckAdRequester.AdViewWrappper mAdViewWrappper;
	private static final String ARG_WIFI_DEVICE_ID = "wifi_device_id";
	private static final String ARG_WIFI_DEVICE_FRIENDLY_NAME = "wifi_device_friendly_name";
	
	/**
	 * Only the id and friendly name are copied out of the parameters; mParms itself is never set
	 * here. They are also kept in the arguments so they survive if the framework re-creates
	 * the fragment.
	 */
	public static RemoteRouterUserAddFragment getInstance(RemoteWifiDeviceIdParameters param) {
		RemoteRouterUserAddFragment frag = new RemoteRouterUserAddFragment();
		frag.mWiFiDeviceId = param.getWifiDeviceId();
		frag.mWiFiDeviceFriendlyName = param.getWifiDeviceFriendlyName();
		Bundle args = new Bundle();
		args.putString(ARG_WIFI_DEVICE_ID, frag.mWiFiDeviceId);
		args.putString(ARG_WIFI_DEVICE_FRIENDLY_NAME, frag.mWiFiDeviceFriendlyName);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		BaseCloudcheckLogger.debug(TAG, "onCreateView");
		// With no arguments the fields keep whatever getInstance set; with arguments they are
		// re-read, which is what restores them after re-creation.
		Bundle args = getArguments();
		if (args != null) {
			mWiFiDeviceId = args.getString(ARG_WIFI_DEVICE_ID);
			mWiFiDeviceFriendlyName = args.getString(ARG_WIFI_DEVICE_FRIENDLY_NAME);
		}

		View addUserFragment = inflater.inflate(
				R.layout.remote_router_add_user, null);

		// mContext must be set before initView, which uses it to get the input method manager.
		mContext = getActivity();
		// Created before initView so the controller exists before the add button can be clicked.
		mRemoteRouterUserAddController = new RemoteRouterUserAddController(this, mResourceProvider);
		initView(addUserFragment);
		return addUserFragment;
	}

	/**
	 * Connectivity changes have no effect on this screen.
	 */
	@Override
	protected void connectionStateChanged() {
		
	}

	private void initView(View view) {
		inputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		TextView caption = (TextView) view.findViewById(R.id.enterCredentialsText);
		caption.setText(ResourceManager.getResourceProvider()
				.getString(ResourceConstants.rm_enter_valid_user_id));

		mUserIdEditText = (EditText) view.findViewById(R.id.userIdET);
		addingUserProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		addUserButton = (Button) view.findViewById(R.id.addButton);
		addUserButton.setText(ResourceManager.getResourceProvider()
				.getString(ResourceConstants.rm_user_add));
		
		addUserButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id is read at click time and passed as typed; no trimming or empty check is
				// done here.
				mRemoteRouterUserAddController.onTryToAddNewUser(mUserIdEditText.getText().toString(), mWiFiDeviceId);
			}
		});

		mAdViewWrappper = CloudcheckAdRequester.adViewWrapper(view);
	}
	@Override
	public void showMessage(String message) {
		if (mToast != null) {
			mToast.cancel();
		}
		BaseCloudcheckLogger.info(TAG, message);
		// Uses the application context and the short duration; the previous toast is cancelled
		// first so only the latest shows.
		mToast = Toast.makeText(Cloudcheck.APPLICATION, message,
				Toast.LENGTH_SHORT);
		mToast.show();
	}

	@Override
	public void showErrorMessage(String errorMessage) {
		// A new error is dropped while an earlier error dialog is still showing; the dialog closes
		// only through its OK button.
		if (mAlert == null || !mAlert.isShowing()) {
			String OK_CAPTION = ResourceManager.getResourceProvider().getString(
					ResourceConstants.ok);
			String ERROR_TITLE = ResourceManager.getResourceProvider().getString(
					ResourceConstants.cc_error);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					mContext);

			builder.setTitle(ERROR_TITLE);

			builder.setMessage(errorMessage).setCancelable(false)
					.setPositiveButton(OK_CAPTION, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});
			mAlert = builder.create();
			mAlert.show();
		}

	}

	@Override
	public void showAddingInProgress(boolean isProgress) {
		// While adding, the button is both disabled and made unclickable so a second request
		// cannot be sent; false restores both and hides the spinner.
		if (isProgress) {
			addingUserProgressBar.setVisibility(View.VISIBLE);
			addUserButton.setEnabled(false);
			addUserButton.setClickable(false);
		} else {
			addUserButton.setEnabled(true);
			addUserButton.setClickable(true);
			addingUserProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void showRemoteRouterUsersScreen() {
		BaseCloudcheckLogger.debug(TAG, "showRouterUsersScreen");
		// The keyboard is hidden before the screen is replaced.
		hideKeyboard();
		// REMOTE_ROUTER_USERS_SCREEN: action that shows the remote router's users list
		RemoteWifiDeviceIdParameters params = new RemoteWifiDeviceIdParameters(UISections.REMOTE_MANAGER, UIActions.REMOTE_ROUTER_USERS_SCREEN, mWiFiDeviceId, mWiFiDeviceFriendlyName, false);
		// The actual screen change is handled by the receiver of this local broadcast.
		LocalBroadcastNotify.notifyUIAction(params);
	}

	private void hideKeyboard() {
		// The manager is null until initView has run, so this is skipped before the view exists.
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(
					mUserIdEditText.getWindowToken(), 0);
		}
	}

	public void onBackPressed() {
		// Back handling is left entirely to the controller.
		mRemoteRouterUserAddController.onBackPressed();
	}
	
}
