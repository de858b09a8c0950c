/*
 * Shows a screen for renaming a remote router: the view is filled from the fragment arguments, and
 * the submit button hands the typed name and the device id to the rename controller. The
 * controller drives the screen back through the screen-action methods. It toggles the progress bar
 * and submit button while a rename runs, shows toasts or a single error dialog, and broadcasts a
 * UI action that returns to the routers list. Both a back press and any connectivity change after
 * the first one go through the controller's back handling.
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
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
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
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteRouterRenameParameters;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.rename_controller.RemoteRouterRenameController;

public class RemoteRouterRenameFragment extends ConnectivityAwareFragment
		implements IRemoteRouterRenameScreenActions {

	/**
	 * Used as the log tag and as the class name sent with the analytics screen view.
	 */
	public static final String TAG = RemoteRouterRenameFragment.class
			.getSimpleName();

	/**
	 * Holds the last toast so that a new message cancels it instead of queuing behind it.
	 */
	private Toast mToast;
	private RemoteRouterRenameParameters mParms;
	private EditText mRemoteFriendlyName;
	/**
	 * Kept so that showErrorMessage never stacks a second error dialog over one that is still
	 * showing.
	 */
	private AlertDialog mAlert;
	/**
	 * The activity captured in onCreateView; the error dialog is built on it rather than on the
	 * application context.
	 */
	private Context mContext;
	private TextView mRouterModel;
	private IResourceProvider mResourceProvider = ResourceManager
			.getResourceProvider();
	private RemoteRouterRenameController mRemoteRouterRenameController;
	private Button submitButton;
	private CloudcheckAdRequester.AdViewWrappper mAdViewWrappper;
	private ProgressBar renamingProgressBar;
	private InputMethodManager inputMethodManager;
	/**
	 * The first connectionStateChanged call after creation, after onBackPressed or after onDestroy
	 * only clears this flag; only later calls show a message and leave the screen.
	 */
	private boolean isFirstConnectionChange = true;
	private static final String ARG_FRIENDLY_NAME = "friendly_name";
	private static final String ARG_ROUTER_MODEL = "router_model";
	private static final String ARG_WIFI_DEVICE_ID = "wifi_device_id";

	/**
	 * The values the screen needs from the parameters are also kept in the fragment arguments, so
	 * an instance rebuilt by the framework without this method still has them.
	 */
	public static RemoteRouterRenameFragment getInstance(
			RemoteRouterRenameParameters param) {
		RemoteRouterRenameFragment fragment = new RemoteRouterRenameFragment();
		fragment.mParms = param;
		Bundle args = new Bundle();
		args.putString(ARG_FRIENDLY_NAME, param.getFriendlyName());
		args.putString(ARG_ROUTER_MODEL, param.getRouterModel());
		args.putString(ARG_WIFI_DEVICE_ID, param.getWiFiDeviceId());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.remote_rename_fragment, null);
		mContext = getActivity();
		initView(rootView);
		return rootView;
	}

	private void initView(View root) {
		// A new controller is made on each view creation with this fragment as its screen, so its
		// callbacks reach the views created here.
		mRemoteRouterRenameController = new RemoteRouterRenameController(this,
				mResourceProvider);
		mRemoteFriendlyName = (EditText) root
				.findViewById(R.id.remoteFriendlyName);
		// The arguments must be set before the view is created; a null friendly name leaves the
		// field empty.
		mRemoteFriendlyName.setText(getArguments().getString(ARG_FRIENDLY_NAME));
		mRemoteFriendlyName.setTextColor(getResources().getColor(
				R.color.weldabex_action_bar_green));
		// Focus plus select-all on focus means the first keystroke replaces the whole current
		// name.
		mRemoteFriendlyName.requestFocus();
		mRemoteFriendlyName.setSelectAllOnFocus(true);
		mRemoteFriendlyName.setFocusable(true);
		renamingProgressBar = (ProgressBar) root
				.findViewById(R.id.renamingProgressBar);
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is toggled and then explicitly requested for the name field;
		// showRoutersListScreen hides it again before leaving.
		inputMethodManager.toggleSoftInput(0, 0);
		inputMethodManager.showSoftInput(mRemoteFriendlyName,
				InputMethodManager.SHOW_IMPLICIT);
		mRouterModel = (TextView) root.findViewById(R.id.routersModel);
		mRouterModel.setText(getArguments().getString(ARG_ROUTER_MODEL));

		
		submitButton = (Button)root.findViewById(R.id.submitButton);
		// The caption comes from the resource provider, overriding any text set in the layout.
		submitButton.setText(mResourceProvider.getString(ResourceConstants.login_router_button_text));
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The name is read at click time and passed as typed, with no trimming or empty
				// check here; the device id comes from the arguments, not from mParms, so it is
				// still there after re-creation.
				String name = mRemoteFriendlyName.getText().toString();
				String wifiId = getArguments().getString(ARG_WIFI_DEVICE_ID);
				mRemoteRouterRenameController.onAttemptToRenameRemoteRouter(name, wifiId);
			}
		});
		
		// The ad wrapper is kept in a field for the life of the view.
		mAdViewWrappper = CloudcheckAdRequester.adViewWrapper(root);
	}

	@Override
	protected void connectionStateChanged() {
		BaseCloudcheckLogger.debug(TAG, "connectionStateChanged");
		// Example: the flag starts true, so the first call only sets it to false; a second call
		// shows the connectivity message and leaves the screen through the controller.
		if(!isFirstConnectionChange){
			showMessage(mResourceProvider
					.getString(ResourceConstants.connectivity_changed));
			mRemoteRouterRenameController.onBackPressed();
		}
		isFirstConnectionChange = false;
	}

	public void onBackPressed() {
		// Reset before delegating, so the next connectivity change after leaving is treated as a
		// first one and ignored.
		isFirstConnectionChange = true;
		mRemoteRouterRenameController.onBackPressed();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A screen view is sent on every resume, including returns from the background.
		GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "Remote Router List Screen", TAG);
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		isFirstConnectionChange = true;
	}

	@Override
	public void showMessage(String message) {
		// Cancelling the previous toast keeps only the latest message on screen.
		if (mToast != null) {
			mToast.cancel();
		}
		BaseCloudcheckLogger.info(TAG, message);
		// Built on the application context, so the toast does not depend on the fragment still
		// being attached.
		mToast = Toast.makeText(Cloudcheck.APPLICATION, message,
				Toast.LENGTH_LONG);
		mToast.show();
	}

	@Override
	public void showErrorMessage(String errorMessage) {

		// While a dialog is showing, any new error message is dropped rather than queued.
		if (mAlert == null || !mAlert.isShowing()) {
			String OK_CAPTION = ResourceManager.getResourceProvider().getString(
					ResourceConstants.ok);
			String ERROR_TITLE = ResourceManager.getResourceProvider().getString(
					ResourceConstants.cc_error);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					mContext);

			builder.setTitle(ERROR_TITLE);

			// Not cancelable, so the OK button is the only way to close the dialog.
			builder.setMessage(errorMessage).setCancelable(false)
					.setPositiveButton(OK_CAPTION, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
			mAlert = builder.create();
			mAlert.show();
		}

	}

	@Override
	public void showRoutersListScreen() {
		// The keyboard opened in initView is hidden before the screen changes; the null check
		// covers a call before the view exists.
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(
					mRemoteFriendlyName.getWindowToken(), 0);
		}
		// REMOTE_ROUTER_LIST_SCREEN: action that returns to the remote routers list
		Parameters params = new Parameters(UISections.REMOTE_MANAGER, UIActions.REMOTE_ROUTER_LIST_SCREEN);
		// The screen change itself is done by whatever receives this local broadcast.
		LocalBroadcastNotify.notifyUIAction(params);
	}

	@Override
	public void showUpdatingFriendlyName(boolean isUpdating) {
		// True shows the spinner and disables submit, so a second rename cannot start while one is
		// running; false reverses both.
		setVisibleProgressBar(isUpdating);
		setEnableButtons(!isUpdating);
	}

	public void setVisibleProgressBar(boolean isProgressBarVisible) {
		if (isProgressBarVisible) {
			renamingProgressBar.setVisibility(View.VISIBLE);
		} else {
			renamingProgressBar.setVisibility(View.GONE);
		}
	}

	public void setEnableButtons(boolean isEnable) {
		submitButton.setEnabled(isEnable);
	}
}
