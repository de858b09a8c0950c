/*
 * Shows the stored details of one remote Wi-Fi device and offers two actions on it: restarting its
 * Wi-Fi and rebooting the device. The details are the model, router id, mode, uptime, firmware
 * and, for each radio band, SSID, security, BSSID and operating mode. getInstance captures the
 * device result and id from the application-wide remote network summary manager, and onCreateView
 * fills every label and value from them. Button clicks open confirmation alerts, and the
 * controller reports progress back through the interface methods, which move mCurrentState and
 * redraw the buttons and progress bars. mCurrentState outlives view recreation: onPause saves it
 * to the store manager's memory and onCreateView reads it back. It is removed on back navigation
 * from an idle or finished state, and after the reboot spinner ends.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.CloudcheckAdRequester;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteProfileInterface;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteWiFiResult;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteWifiDeviceIdParameters;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.wifi_device_extra_info_controller.RemoteWifiDeviceExtraInfoController;
import com.weldabex.cloudcheck.smartifi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RemoteWifiDeviceExtraInfoScreen extends Fragment implements
		IRemoteWifiDeviceExtraInfoScreenActions {
	/**
	 * Static, so it is shared by every instance and holds whichever activity the last onCreateView
	 * ran in. It is the context for the error alert and both progress dialogs.
	 */
	private static Context mContext;
	/**
	 * Key under which mCurrentState is kept in the store manager's in-memory map. onPause,
	 * onCreateView, onBackPressed and the reboot spinner thread all use this one key.
	 */
	private final String STATE_OPERATION = "state_operations";
	public static String TAG = RemoteWifiDeviceExtraInfoScreen.class.getName();
	private RemoteWiFiResult mRemoteWiFiResult;
	private TextView mRouterIdTitle;
	private IResourceProvider mResProvider;
	private AlertDialog mAlert;
	private String noData;
	private String mWiFiDeviceId;
	private Button mBtnRestartWifi;
	private Button mBtnRebootWifiDevice;
	private TextView mCPEModelNameDesc;
	private TextView mModeDesc;
	private TextView mUptimeDesc;
	private TextView mCPEFirmwareVersionDesc;
	/**
	 * Progress bars beside the restart and reboot buttons. updateWiFiDeviceExtraInfoUI shows them
	 * while an operation runs.
	 */
	private ProgressBar mResetProgress,mRebootProgress;
	/**
	 * Spinner shown by showRebootSpinnerDialog and dismissed by its own timer thread.
	 */
	private ProgressDialog ringProgressDialog;
	/**
	 * Spinner shown by showRestartSpinnerDialog. It stays up until showRestartCompleted dismisses
	 * it.
	 */
	private ProgressDialog restartProgressDialog;
	private boolean wasRestartSuccessful = false;

	private RemoteWifiDeviceExtraInfoController mRemoteWifiDeviceExtraInfoController;
	private TextView mSSID24gh;
	private TextView mSecurity24gh;
	private TextView mBSSID24gh;
	private TextView mCountryCode24gh;
	private TextView mOperatingMode24gh;
	private TextView mSSID5gh;
	private TextView mSecurity5gh;
	private TextView mBSSID5gh;
	private TextView mCountryCode5gh;
	private TextView mOperatingMode5gh;
	private Toast mToast;
	private RelativeLayout mRlyBand24Ghz, mRlyBand5Ghz,mRlyBand5Ghz2;
	private TextView mSSID5gh2;
	private TextView mSecurity5gh2;
	private TextView mBSSID5gh2;
	private TextView mCountryCode5gh2;
	private TextView mOperatingMode5gh2;
	private CloudcheckAdRequester.AdViewWrappper mAdViewWrappper;
	private TextView mTxvTitle5gh;

	/**
	 * Operation states that drive the enabled state of the buttons and the progress bars. Only the
	 * restart states and REBOOT_IN_PROGRESS change views in updateWiFiDeviceExtraInfoUI.
	 */
	private enum UI_STATES{
		UI_STATE_IDLE,
		UI_STATE_RESTART_DONE,
		UI_STATE_RESTART_IN_PROGRESS,
		UI_STATE_REBOOT_DONE,
		UI_STATE_REBOOT_IN_PROGRESS
	};

	private UI_STATES mCurrentState = UI_STATES.UI_STATE_IDLE;

	/**
	 * The result and device id are set only here and are not read from arguments. onCreateView
	 * dereferences mRemoteWiFiResult, so instances must come from this factory while the manager
	 * holds a result.
	 */
	public static RemoteWifiDeviceExtraInfoScreen getInstance() {
		RemoteWifiDeviceExtraInfoScreen deviceRemoteWifiView = new RemoteWifiDeviceExtraInfoScreen();

		deviceRemoteWifiView.mRemoteWiFiResult = Cloudcheck.APPLICATION
				.getRemoteNetworkSummaryManager().getRemoteWiFiResult();
		deviceRemoteWifiView.mWiFiDeviceId = Cloudcheck.APPLICATION
				.getRemoteNetworkSummaryManager().getWifiDeviceId();
		return deviceRemoteWifiView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The controller receives this screen as its callback target, together with the shared
		// summary manager and the resource provider.
		mRemoteWifiDeviceExtraInfoController = new RemoteWifiDeviceExtraInfoController(
				RemoteWifiDeviceExtraInfoScreen.this, Cloudcheck.APPLICATION
						.getRemoteNetworkSummaryManager(), ResourceManager
						.getResourceProvider());
		mResProvider = ResourceManager.getResourceProvider();
		noData = mResProvider.getString(ResourceConstants.not_available);
		mContext = getActivity();

		View view = inflater.inflate(
				R.layout.remote_wifi_device_details_fragment, container, false);

		// Title labels below get their text from the resource provider rather than from the
		// layout.
		String dbm = mResProvider.getString(ResourceConstants.dbm);
		final String dbm_label = " (" + dbm + ")";

		TextView mMessage = (TextView) view
				.findViewById(R.id.txv_cpe_model_title);
		mMessage.setText(mResProvider
				.getString(ResourceConstants.cpe_model_name));
		mMessage = (TextView) view.findViewById(R.id.txv_router_id_title);
		mMessage.setText(mResProvider.getString(ResourceConstants.router_id));

		mMessage = (TextView) view.findViewById(R.id.txv_mode_title);
		mMessage.setText(mResProvider.getString(ResourceConstants.mode));
		mMessage = (TextView) view.findViewById(R.id.txv_uptime_tile);
		mMessage.setText(mResProvider.getString(ResourceConstants.uptime));
		mMessage = (TextView) view.findViewById(R.id.txv_cpe_firmware_title);
		mMessage.setText(mResProvider
				.getString(ResourceConstants.cpe_firmware_version));

		mRlyBand24Ghz = (RelativeLayout) view
				.findViewById(R.id.network_detail_2_4_intf);
		mMessage = (TextView) view.findViewById(R.id.name_2_4_intf);
		mMessage.setText(mResProvider.getString(ResourceConstants.band_2_4HGz));
		mTxvTitle5gh = (TextView) view.findViewById(R.id.name_5_intf);
		mTxvTitle5gh.setText(mResProvider.getString(ResourceConstants.band_5HGz));
		mMessage = (TextView) view.findViewById(R.id.txv_security_2_4_title);
		mMessage.setText(mResProvider.getString(ResourceConstants.security));
		mMessage = (TextView) view.findViewById(R.id.txv_bssid_2_4_title);
		mMessage.setText(mResProvider.getString(ResourceConstants.bssid));
		mMessage = (TextView) view
				.findViewById(R.id.txv_country_code_2_4_title);
		mMessage.setText(mResProvider.getString(ResourceConstants.country_code));

		// hide Country code 2.4 GHz field
		mMessage.setVisibility(View.GONE);

		mMessage = (TextView) view
				.findViewById(R.id.txv_operating_mode_2_4_title);
		mMessage.setText(mResProvider
				.getString(ResourceConstants.operating_mode));

		mRlyBand5Ghz = (RelativeLayout) view
				.findViewById(R.id.network_detail_5_intf);
		mMessage = (TextView) view.findViewById(R.id.txv_security_5g_title);
		mMessage.setText(mResProvider.getString(ResourceConstants.security));
		mMessage = (TextView) view.findViewById(R.id.txv_bssid_5g_title);
		mMessage.setText(mResProvider.getString(ResourceConstants.bssid));

		mMessage = (TextView) view.findViewById(R.id.txv_operating_mode_5_title);
		mMessage.setText(mResProvider.getString(ResourceConstants.operating_mode));

		mMessage = (TextView) view.findViewById(R.id.txv_country_code_5g_title);
		mMessage.setText(mResProvider.getString(ResourceConstants.country_code));
		//hide Country code 5 GHz field
		mMessage.setVisibility(View.GONE);

		mRlyBand5Ghz2 = (RelativeLayout) view
				.findViewById(R.id.network_detail_5_2_intf);
		mMessage = (TextView) view.findViewById(R.id.name_5_2_intf);
		mMessage.setText(mResProvider.getString(ResourceConstants.band_5HGz_2));
		mMessage = (TextView) view.findViewById(R.id.txv_security_5g_2_title);
		mMessage.setText(mResProvider.getString(ResourceConstants.security));
		mMessage = (TextView) view.findViewById(R.id.txv_bssid_5g_2_title);
		mMessage.setText(mResProvider.getString(ResourceConstants.bssid));

		mMessage = (TextView) view.findViewById(R.id.txv_operating_mode_5_2_title);
		mMessage.setText(mResProvider.getString(ResourceConstants.operating_mode));

		mMessage = (TextView) view.findViewById(R.id.txv_country_code_5g_2_title);
		mMessage.setText(mResProvider.getString(ResourceConstants.country_code));
		//hide Country code 5 GHz field
		mMessage.setVisibility(View.GONE);


		mCPEModelNameDesc = (TextView) view
				.findViewById(R.id.txv_cpe_model_text);
		mRouterIdTitle = (TextView) view.findViewById(R.id.txv_router_id_text);
		mModeDesc = (TextView) view.findViewById(R.id.txv_mode_text);
		mUptimeDesc = (TextView) view.findViewById(R.id.txv_uptime_text);
		mCPEFirmwareVersionDesc = (TextView) view
				.findViewById(R.id.txv_cpe_firmware_text);

		mSSID24gh = (TextView) view.findViewById(R.id.txv_ssid_2_4g_desc);
		mSecurity24gh = (TextView) view.findViewById(R.id.txv_security_2_4_desc);
		mBSSID24gh = (TextView) view.findViewById(R.id.txv_bssid_2_4_desc);
		mCountryCode24gh = (TextView) view
				.findViewById(R.id.txv_country_code_2_4_desc);

		// hide Country code 2.4 GHz field
		mCountryCode24gh.setVisibility(View.GONE);

		mOperatingMode24gh = (TextView) view.findViewById(R.id.txv_operating_mode_2_4_desc);

		mSSID5gh = (TextView) view.findViewById(R.id.txv_ssid_5g_desc);
		mSecurity5gh = (TextView) view.findViewById(R.id.txv_security_5g_desc);
		mBSSID5gh = (TextView) view.findViewById(R.id.txv_bssid_5_desc);
		mCountryCode5gh = (TextView) view
				.findViewById(R.id.txv_country_code_5g_desc);
		mCountryCode5gh.setVisibility(View.GONE);
		mOperatingMode5gh = (TextView) view.findViewById(R.id.txv_operating_mode_5_desc);


		mSSID5gh2 = (TextView) view.findViewById(R.id.txv_ssid_5g_2_desc);
		mSecurity5gh2 = (TextView) view.findViewById(R.id.txv_security_5g_2_desc);
		mBSSID5gh2 = (TextView) view.findViewById(R.id.txv_bssid_5_2_desc);
		mCountryCode5gh2 = (TextView) view
				.findViewById(R.id.txv_country_code_5g_2_desc);
		mCountryCode5gh2.setVisibility(View.GONE);
		mOperatingMode5gh2 = (TextView) view.findViewById(R.id.txv_operating_mode_5_2_desc);
		mBtnRebootWifiDevice = (Button) view.findViewById(R.id.btnRebootWifiDevice);
		mBtnRestartWifi = (Button) view.findViewById(R.id.btnRestartWifi);

		mBtnRestartWifi.setText(mResProvider
				.getString(ResourceConstants.restart_wifi));
		mBtnRestartWifi.setOnClickListener(mRestartWifiClickListener);


		mBtnRebootWifiDevice.setText(mResProvider
				.getString(ResourceConstants.reboot_wifi_device));
		mBtnRebootWifiDevice.setOnClickListener(mRebootWifiDeviceClickListener);

		mResetProgress = (ProgressBar) view.findViewById(R.id.pgrRestartWifi);
		mRebootProgress = (ProgressBar) view.findViewById(R.id.pgrRebootWifiDevice);

		// restore state
		mCurrentState = (UI_STATES) Cloudcheck.APPLICATION
				.getStoreManager().getObjectFromMemory(STATE_OPERATION,
						UI_STATES.UI_STATE_IDLE);
		// All four fillers run on every view creation. The band fillers use the interface map keys
		// "Band2G", "Band5G" and "Band5G_2".
		setData();
		set2ghzData();
		set5ghzData();
		set5_2ghzData();

		// When the device is not alive, both action buttons start disabled. This runs after the
		// band data is set and before onResume applies the stored state.
		if(!mRemoteWiFiResult.isAlive()){
			mBtnRebootWifiDevice.setEnabled(false);
			mBtnRestartWifi.setEnabled(false);
		}

		mAdViewWrappper = CloudcheckAdRequester.adViewWrapper(view);
		
		return view;
	}

	@Override
	public void onResume() {

		super.onResume();
		// restore state
		updateWiFiDeviceExtraInfoUI();
		GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(
				getActivity(), "Remote Wifi Extra Info Screen", TAG);
	}

	@Override
	public void onDestroy() {
		BaseCloudcheckLogger.debug(TAG, "onDestroy");

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		// store state
		Cloudcheck.APPLICATION.getStoreManager()
				.saveObjectInMemory(STATE_OPERATION, mCurrentState);

	}

	/**
	 * Back only navigates when no operation is running. In either IN_PROGRESS state this method
	 * does nothing, so the saved state and the screen are kept.
	 */
	public void onBackPressed() {
		BaseCloudcheckLogger.debug(TAG, "onBackPressed");
		boolean delete = (mCurrentState == UI_STATES.UI_STATE_RESTART_DONE)
				|| (mCurrentState == UI_STATES.UI_STATE_REBOOT_DONE)
				|| (mCurrentState == UI_STATES.UI_STATE_IDLE);
		if (delete) {
			// The saved state is dropped before leaving, so a later visit to this screen starts
			// from IDLE.
			Cloudcheck.APPLICATION.getStoreManager()
					.removeObjectFromMemory(STATE_OPERATION);
			// Returns to the stations screen of the same router. The null and false arguments are
			// passed through unchanged.
			RemoteWifiDeviceIdParameters parameters = new RemoteWifiDeviceIdParameters(
					UISections.REMOTE_MANAGER,
					UIActions.REMOTE_STATIONS_SCREEN,
					mRemoteWiFiResult.getRouterId(), null, false);
			LocalBroadcastNotify.notifyUIAction(parameters);

		}
	}

	private void showRestartWiFiDialog() {
		BaseCloudcheckLogger.debug(TAG, "showRemoveOwnUserDialog");
		String dialogTitle = ResourceManager.getResourceProvider().getString(
				ResourceConstants.restart_wifi_driver_alert_title);
		String dialogMsg = ResourceManager.getResourceProvider().getString(
				ResourceConstants.restart_wifi_driver_alert_confirmation_desc);
		// The alert object is not kept. It gets the controller and device id directly, unlike the
		// reboot alert, which is given this screen.
		new RestartRemoteWiFiDeviceAlert(getActivity(), dialogTitle, dialogMsg,
				mRemoteWifiDeviceExtraInfoController, mWiFiDeviceId);
	}


	/**
	 * Fills the device-wide fields. Each field falls back to the "not available" text when its
	 * has-check fails, except uptime, which is always formatted by Utils.secondsToDaysHour.
	 */
	private void setData() {

		String cpeModelName = noData;
		if (mRemoteWiFiResult.hasModel()) {
			cpeModelName = mRemoteWiFiResult.getModel();
		}
		mCPEModelNameDesc.setText(cpeModelName);
		String routerId = noData;
		if (mRemoteWiFiResult.hasRouterId()) {
			routerId = mRemoteWiFiResult.getRouterId();
		}
		mRouterIdTitle.setText(routerId);

		String mode = noData;
		if (mRemoteWiFiResult.hasMode()) {
			mode = mRemoteWiFiResult.getMode();
		}
		mModeDesc.setText(mode);

		mUptimeDesc.setText(Utils.secondsToDaysHour(mRemoteWiFiResult
				.getUpTimeAgent()));

		String firmwareVersion = noData;
		if (mRemoteWiFiResult.hasFirmwareVersion()) {
			firmwareVersion = mRemoteWiFiResult
					.getFirmwareVersion();
		}
		mCPEFirmwareVersionDesc.setText(firmwareVersion);

	}

	private void set2ghzData() {
		// A missing map entry means the device has no 2.4 GHz interface, which selects the else
		// branch that hides the whole section.
		RemoteProfileInterface rpi = mRemoteWiFiResult.getRemoteIntefacesmap()
				.get("Band2G");
		if (rpi != null) {
			mRlyBand24Ghz.setVisibility(View.VISIBLE);

			String ssid24Gh = noData;
			if (rpi.hasSsid()) {
				ssid24Gh = rpi.getSsid();
			}
			// The SSID is shown in parentheses, for example "(HomeNet)". A missing SSID yields the
			// not-available text in parentheses.
			mSSID24gh.setText("(" + ssid24Gh + ")");

			if (rpi.hasSecurity()) {
				// Security and mode arrays go through getStringFromArray, so known resource keys
				// appear translated and joined with ", ".
				mSecurity24gh.setText(getStringFromArray(rpi.getSecurities()));
			} else {
				mSecurity24gh.setText(noData);
			}

			String bssid24Gh = noData;
			if (rpi.hasBssid()) {
				bssid24Gh = rpi.getBssid();
			}
			mBSSID24gh.setText(bssid24Gh);

			// Operating mode
			if (rpi.hasModes()) {
				mOperatingMode24gh.setText(getStringFromArray(rpi.getModes()));
			} else {
				mOperatingMode24gh.setText(noData);
			}
		} else {
			// Resets every value view in addition to hiding the section, so no stale text from an
			// earlier fill stays in the views.
			mRlyBand24Ghz.setVisibility(View.GONE);
			mSSID24gh.setText(noData);
			mSecurity24gh.setText(noData);
			mBSSID24gh.setText(noData);
			mCountryCode24gh.setText(noData);
			mCountryCode24gh.setVisibility(View.GONE);
			mOperatingMode24gh.setText(noData);
		}

	}

	private void set5ghzData() {

		// Same fill pattern as set2ghzData, applied to the first 5 GHz interface and its views.
		RemoteProfileInterface rpi = mRemoteWiFiResult.getRemoteIntefacesmap()
				.get("Band5G");
		if (rpi != null) {
			mRlyBand5Ghz.setVisibility(View.VISIBLE);

			String ssid5gh = noData;
			if (rpi.hasSsid()) {
				ssid5gh = rpi.getSsid();
			}
			mSSID5gh.setText("(" + ssid5gh + ")");

			if (rpi.hasSecurity()) {
				mSecurity5gh.setText(getStringFromArray(rpi.getSecurities()));
			} else {
				mSecurity5gh.setText(noData);
			}

			String bssid5gh = noData;
			if (rpi.hasBssid()) {
				bssid5gh = rpi.getBssid();
			}
			mBSSID5gh.setText(bssid5gh);

			// Operating mode
			if (rpi.hasModes()) {
				mOperatingMode5gh.setText(getStringFromArray(rpi.getModes()));
			} else {
				mOperatingMode5gh.setText(noData);
			}

		} else {
			mRlyBand5Ghz.setVisibility(View.GONE);
			mSSID5gh.setText(noData);
			mSecurity5gh.setText(noData);
			mBSSID5gh.setText(noData);
			mCountryCode5gh.setText(noData);
			mCountryCode5gh.setVisibility(View.GONE);
			mOperatingMode5gh.setText(noData);
		}
	}

	private void set5_2ghzData() {

		// The second 5 GHz interface has no else branch. When "Band5G_2" is absent, its section
		// keeps whatever visibility the layout gives it, and the first 5 GHz title keeps its plain
		// label.
		RemoteProfileInterface rpi = mRemoteWiFiResult.getRemoteIntefacesmap()
				.get("Band5G_2");
		if (rpi != null) {
			// When a second 5 GHz interface exists, the first 5 GHz section is retitled with the
			// band_5HGz_1 label so the two sections can be told apart.
			mTxvTitle5gh.setText(mResProvider.getString(ResourceConstants.band_5HGz_1));
			mRlyBand5Ghz2.setVisibility(View.VISIBLE);

			String ssid5gh2 = noData;
			if (rpi.hasSsid()) {
				ssid5gh2 = rpi.getSsid();
			}
			mSSID5gh2.setText("(" + ssid5gh2 + ")");

			if (rpi.hasSecurity()) {
				mSecurity5gh2.setText(getStringFromArray(rpi.getSecurities()));
			} else {
				mSecurity5gh2.setText(noData);
			}

			String bssid5gh2 = noData;
			if (rpi.hasBssid()) {
				bssid5gh2 = rpi.getBssid();
			}
			mBSSID5gh2.setText(bssid5gh2);

			// Operating mode
			if (rpi.hasModes()) {
				mOperatingMode5gh2.setText(getStringFromArray(rpi.getModes()));
			} else {
				mOperatingMode5gh2.setText(noData);
			}

		}

	}

	/**
	 * Treats each entry as a resource key. The provider's "'?" result marks an unknown key, and
	 * then the raw entry is shown instead. For example, ["a","b"], where "a" translates to "A" and
	 * "b" yields "'?", gives "A, b". An empty array gives "", and a null array throws in the loop.
	 */
	private String getStringFromArray(String[] list) {
		List<String> translatedList = new ArrayList<>();
		for (String str : list) {
			String translateStr = mResProvider.getString(str);
			if(!translateStr.equals("'?")){
				//valid String
				translatedList.add(translateStr);
			}else{
				//invalid Str
				translatedList.add(str);
			}
		}
		return TextUtils.join(", ", translatedList);
	}

	/**
	 * Reboot goes through a confirmation alert first; no controller call happens on the click
	 * itself.
	 */
	private View.OnClickListener mRebootWifiDeviceClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BaseCloudcheckLogger.info(TAG, "User has pressed reboot wifi device.");
			showRebootWifiDialog();
		}
	};

	private void showRebootWifiDialog() {
		// Passes the screen itself, so the alert can reach the screen's interface methods such as
		// rebootWifi.
		new RemoteRebootWifiAlert(getActivity(),this);
	}

	private View.OnClickListener mRestartWifiClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BaseCloudcheckLogger.info(TAG, "User has pressed restart wifi device.");
			showRestartWiFiDialog();
		}
	};

	@Override
	public void showMessage(String message) {
		if (mToast != null) {
			mToast.cancel();
		}
		BaseCloudcheckLogger.info(TAG, message);
		mToast = Toast.makeText(Cloudcheck.APPLICATION, message,
				Toast.LENGTH_LONG);
		mToast.show();
	}

	@Override
	public void showErrorMessage(String message) {
		// At most one error alert is shown at a time. A message that arrives while one is showing
		// is dropped, not queued.
		if (mAlert == null || !mAlert.isShowing()) {
			String okLabel = ResourceManager.getResourceProvider().getString(
					ResourceConstants.ok);
			String errorLabel = ResourceManager.getResourceProvider().getString(
					ResourceConstants.cc_error);
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(errorLabel);
			// Non-cancelable, so the alert closes only through its OK button.
			builder.setMessage(message)
					.setCancelable(false)
					.setPositiveButton(okLabel,
							new DialogInterface.OnClickListener() {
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
	public void showRebootSpinnerDialog() {
		String msg = mResProvider
				.getString(ResourceConstants.RM_Router_Rebooting);
		// Substitutes the device model into the message's model placeholder.
		msg = msg.replace(ResourceManager.ROUTER_MODEL_PLACE_HOLDER,
				mRemoteWiFiResult.getModel());
		// The state becomes REBOOT_DONE before the spinner appears. A pause during the 5-second
		// wait therefore saves a finished state, and back navigation is allowed.
		mCurrentState = UI_STATES.UI_STATE_REBOOT_DONE;
		ringProgressDialog = ProgressDialog.show(mContext, null, msg, true);
		ringProgressDialog.setCancelable(false);
		// The background thread waits 5000 ms, ignoring any interruption. It then closes the
		// spinner, clears the saved state and switches to the router list.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(5000);
				} catch (Exception e) {
				}
				ringProgressDialog.dismiss();

				Cloudcheck.APPLICATION.getStoreManager()
						.removeObjectFromMemory(STATE_OPERATION);
				showRemoteRouterList();
			}
		}).start();
	}

	@Override
	public void showRestartSpinnerDialog() {
		String msg = mResProvider
				.getString(ResourceConstants.RM_Remote_Router_WiFi_Restarting);
		// Same placeholder substitution as the reboot message.
		msg = msg.replace(ResourceManager.ROUTER_MODEL_PLACE_HOLDER,
				mRemoteWiFiResult.getModel());
		restartProgressDialog = ProgressDialog.show(mContext, null, msg, true);
		restartProgressDialog.setCancelable(false);
		// After 5000 ms the controller is asked to check connectivity. This method does not change
		// mCurrentState, and the spinner stays up until showRestartCompleted.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(5000);
				} catch (Exception e) {
				}
				mRemoteWifiDeviceExtraInfoController.checkConnectivity();
			}
		}).start();
	}

	@Override
	public void showRestartInProgress() {
		// Disables both buttons and shows the restart progress bar through the state switch.
		mCurrentState = UI_STATES.UI_STATE_RESTART_IN_PROGRESS;
		updateWiFiDeviceExtraInfoUI();
	}

	@Override
	public void showRestartCompleted() {
		// The null check covers a completion reported without a spinner having been shown on this
		// instance.
		if (restartProgressDialog!=null){
			restartProgressDialog.dismiss();
		}
		mCurrentState = UI_STATES.UI_STATE_RESTART_DONE;
		updateWiFiDeviceExtraInfoUI();
	}

	private void showRemoteRouterList() {

		// Clears the Wi-Fi results held by the summary manager before navigating, so the router
		// list does not reuse this device's data.
		mRemoteWifiDeviceExtraInfoController.cleanWiFiResultsFromManager();
		Parameters parameters = new Parameters(UISections.REMOTE_MANAGER,
				UIActions.REMOTE_ROUTER_LIST_SCREEN);
		LocalBroadcastNotify.notifyUIAction(parameters);
	}

	@Override
	public void rebootWifi() {
		// The state is set before the controller call, and the UI is redrawn after it, leaving
		// both buttons disabled and the reboot bar visible. Reordering would let the redraw see
		// the previous state.
		mCurrentState = UI_STATES.UI_STATE_REBOOT_IN_PROGRESS;
		mRemoteWifiDeviceExtraInfoController.rebootWifi();
		updateWiFiDeviceExtraInfoUI();
	}
	@Override
	public void rebootFinsih(){
		// updateWiFiDeviceExtraInfoUI has no REBOOT_DONE case, so this leaves the buttons and
		// reboot progress bar as they were.
		mCurrentState = UI_STATES.UI_STATE_REBOOT_DONE;
		updateWiFiDeviceExtraInfoUI();
	}

	/**
	 * Applies mCurrentState to the two buttons and progress bars. IDLE and REBOOT_DONE match no
	 * case and change nothing. Both enabled and clickable are set so that touches are blocked
	 * while an operation runs.
	 */
	private  void  updateWiFiDeviceExtraInfoUI(){
		switch (mCurrentState){
			case UI_STATE_RESTART_IN_PROGRESS:{
				mBtnRestartWifi.setEnabled(false);
				mBtnRestartWifi.setClickable(false);
				mBtnRebootWifiDevice.setEnabled(false);
				mBtnRebootWifiDevice.setClickable(false);
				mResetProgress.setVisibility(View.VISIBLE);
				break;
			}
			case UI_STATE_RESTART_DONE:{
				mBtnRestartWifi.setEnabled(true);
				mBtnRestartWifi.setClickable(true);
				mBtnRebootWifiDevice.setEnabled(true);
				mBtnRebootWifiDevice.setClickable(true);
				// INVISIBLE keeps the progress bar's space in the layout, so the surrounding views
				// do not shift when it toggles.
				mResetProgress.setVisibility(View.INVISIBLE);
				break;
			}
			case UI_STATE_REBOOT_IN_PROGRESS:{
				mBtnRestartWifi.setEnabled(false);
				mBtnRestartWifi.setClickable(false);
				mBtnRebootWifiDevice.setEnabled(false);
				mBtnRebootWifiDevice.setClickable(false);
				mRebootProgress.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

}
