/*
 * Shows the connected WiFi device's system details and its per-band network settings, and offers
 * buttons to restart WiFi or reboot the device. onCreateView fills every label once from the
 * router system info cached by the application's WiFi device manager. Each button opens a
 * confirmation dialog; accepting it registers a listener with ActionController and executes a
 * command. The listener's callbacks move mCurrentState and call updateWiFiDeviceExtraInfoUI to
 * switch the buttons and progress bars. onResume sends an agent-presence check that resets the
 * application when the agent is absent, and it subscribes to reachability changes until onPause;
 * onBackPressed returns to the stations screen only while no action is running.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.smartifi.DefaultReachbilityHandlerForFragments;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.ReachabilityHandler;
import com.weldabex.cloudcheck.smartifi.ReachabilityManager;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SomethingWentWrongParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.StationsParam;
import com.weldabex.cloudcheck.smartifi.utils.Utils;
import com.weldabex.cloudcheck.smartifi.wifidevice.StationsManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.IsAgentPresentCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.RebootWifiDeviceCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.RestartWiFiCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsAgentPresentInfoResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.RebootWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.RestartWiFiResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.AgentPresentInfo;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.RestartWiFiInfo;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;
import com.weldabex.expresse.plus.protocol.WifiManager;

/**
 * Fragment has no back-press callback, so onBackPressed below only runs if the hosting screen
 * calls it.
 */
public class WifiDeviceExtraInfoFragment extends Fragment {
    /**
     * Used as the tag for every log line here and as the label in the analytics screen view sent
     * from onResume.
     */
    public static final String TAG = WifiDeviceExtraInfoFragment.class.getSimpleName();

    /**
     * Built when the field is initialised, so Cloudcheck.APPLICATION must already hold its
     * reachability manager when the fragment is constructed; mConnectivityReceiver passes each
     * broadcast to it.
     */
    private final ReachabilityHandler mReachbilityHandler = new DefaultReachbilityHandlerForFragments(
            Cloudcheck.APPLICATION.getSmartifiReachabilityManager());

    /**
     * The buttons and progress bars are null until onCreateView assigns them, so listener
     * callbacks that touch them rely on the view still being there.
     */
    private Button mBtnRestartWifi;
    private Button mBtnRebootWifiDevice;
    private ProgressBar mResetProgress;
    private ProgressBar mRebootProgress;

    /**
     * Set to true only when a restart finishes with a successful result. onBackPressed passes it
     * to the stations screen, and nothing in this fragment sets it back to false.
     */
    private boolean wasRestartSuccessful = false;
    // Wifi Network Information
    private TextView mSSID24gh, mSSID5gh, mSSID5gh2, mSecurity24gh, mSecurity5gh, mSecurity5gh2;
    /**
     * Non-null only while a restart or reboot confirmation dialog is showing. Both entry points
     * open a dialog only when this is null, so two quick taps produce a single dialog. Each
     * button, the cancel listener and onDestroyView set it back to null. Result and error dialogs
     * are never stored here.
     */
    private AlertDialog mCurrentAlertDialog;
    /**
     * mRouterIdTitle is bound to the router id value view, not its title. The title views are
     * local to onCreateView.
     */
    private TextView mCPEModelNameDesc, mRouterIdTitle, mModeDesc, mUptimeDesc, mCPEFirmwareVersionDesc;
    /**
     * Each band container is shown when the router reports a profile for that band and hidden when
     * the band is missing.
     */
    private RelativeLayout mRlyBand24Ghz, mRlyBand5Ghz, mRlyBand5Ghz2;
    /**
     * mTxvTitle5gh is kept as a field so set5gh2Data can retitle the first 5 GHz section when a
     * second 5 GHz band exists.
     */
    private TextView mBSSID24gh, mBSSID5gh, mBSSID5gh2, mTxvTitle5gh;
    /**
     * The country code values are filled in but always hidden, in the same way as their titles.
     */
    private TextView mCountryCode24gh, mCountryCode5gh, mCountryCode5gh2;
    private TextView mOperatingMode24gh, mOperatingMode5gh, mOperatingMode5gh2;
    /**
     * The listeners are fields so that the same instances can be unregistered when an action
     * finishes and in onDestroyView.
     */
    private RebootWifiDeviceCommandListener mRebootWifiDeviceCommandListener = new RebootWifiDeviceCommandListener();
    private IsAgentPresentListener mIsAgentPresentListener = new IsAgentPresentListener();

    /**
     * Starts IDLE and is changed only by the restart and reboot flows. The two IN_PROGRESS states
     * block back navigation in onBackPressed.
     */
    private UI_STATES mCurrentState = UI_STATES.UI_STATE_IDLE;

    private View.OnClickListener mRestartWifiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only logs the tap; restartWiFi decides whether a confirmation dialog is opened.
            BaseCloudcheckLogger.info(TAG, "User has pressed restart wifi device.");
            restartWiFi();
        }
    };

    private View.OnClickListener mRebootWifiDeviceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only logs the tap; rebootWifiDevice decides whether a confirmation dialog is opened.
            BaseCloudcheckLogger.info(TAG, "User has pressed reboot wifi device.");
            rebootWifiDevice();
        }
    };
    /**
     * A BroadcastReceiver object to handle when the wifi network status has been
     * changed.
     */
    private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            BaseCloudcheckLogger.debug(TAG, "Connectivity receiver has received a notification.");
            // The intent is not read; every notification is handed to the shared reachability
            // handler.
            mReachbilityHandler.handleReachability();
        }
    };

    /**
     * Receives the restart command's progress. The three end states (done, error and connection
     * error) each unregister the listener first, so a later callback for the same action does not
     * reach a fragment that has finished with it.
     */
    private IActionStatusListener<RestartWiFiResponse> mRestartWiFiListener = new IActionStatusListener<RestartWiFiResponse>() {

        @Override
        public void actionStatusChange(final MonitoredAction action, final ActionController.State state,
                final RestartWiFiResponse result) {
                    // Runs on every callback, including states the switch ignores. The terminal
                    // branches then call updateWiFiDeviceExtraInfoUI, which sets both buttons
                    // again.
                    mBtnRebootWifiDevice.setClickable(true);
                    switch (state) {
                        case STATE_DONE:
                            ActionController.INSTANCE.unregisterListener(this,
                                    MonitoredAction.ACTION_WIFIDEVICE_RESTART_WIFI);
                            // A done callback counts as a success only when a result exists and
                            // reports success. Otherwise the error dialog decides, from the
                            // result's data, whether to reset the application or to return to the
                            // stations screen.
                            if (result != null && result.isSuccess()) {
                                handleRestartWiFiSuccess(result.getData());
                                // The flag is set before the UI update so a back press right after
                                // the success dialog carries it to the stations screen.
                                wasRestartSuccessful = true;
                                mCurrentState = UI_STATES.UI_STATE_RESET_DONE;
                                updateWiFiDeviceExtraInfoUI();
                            } else {
                                handleRestartWiFiError(result != null ? result.getData() : null);
                            }
                            break;
                        case STATE_ERROR:
                            ActionController.INSTANCE.unregisterListener(this,
                                    MonitoredAction.ACTION_WIFIDEVICE_RESTART_WIFI);
                            // Here the error dialog receives the result's data, so a
                            // WIFIDEVICE_NOT_REACHABLE value leads to an application reset when
                            // the user taps OK.
                            handleRestartWiFiError(result.getData());
                            mCurrentState = UI_STATES.UI_STATE_RESET_DONE;
                            updateWiFiDeviceExtraInfoUI();
                            break;
                        case STATE_CONNECTION_ERROR:
                            BaseCloudcheckLogger.debug(TAG, "Connection error");
                            // Restarting switched reachability notifications off. The connection
                            // error path switches them back on and refreshes at once, because no
                            // dialog with an OK handler follows to do it.
                            final ReachabilityManager reachabilityManager = Cloudcheck.APPLICATION
                                    .getSmartifiReachabilityManager();
                            reachabilityManager.enableNotifications(true);
                            reachabilityManager.refreshAndNotify();
                            ActionController.INSTANCE.unregisterListener(this,
                                    MonitoredAction.ACTION_WIFIDEVICE_RESTART_WIFI);
                            // Replaces the screen with the "something went wrong" page through a
                            // local broadcast rather than a dialog.
                            handleConnectionError();
                            mCurrentState = UI_STATES.UI_STATE_RESET_DONE;
                            updateWiFiDeviceExtraInfoUI();
                            break;
                        default:
                            // Any other state is only logged. The listener stays registered and
                            // waits for an end state.
                            BaseCloudcheckLogger.debug("RestartWiFiListener", "DEFAULT");
                            break;
                    }

                }
    };

    /**
     * Builds and shows the restart confirmation. Accepting it switches off reachability
     * notifications, registers mRestartWiFiListener and sends RestartWiFiCommand; the listener
     * above handles the outcome. The method does nothing while another confirmation dialog is
     * showing.
     */
    private void restartWiFi() {
        if (mCurrentAlertDialog == null) {
            final String alertMessage = ResourceManager.getResourceProvider()
                    .getString(ResourceConstants.restart_wifi_driver_alert_confirmation_desc);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(
                    ResourceManager.getResourceProvider().getString(ResourceConstants.restart_wifi_driver_alert_title));
            builder.setMessage(alertMessage).setCancelable(false);
            builder.setPositiveButton(ResourceManager.getResourceProvider().getString(ResourceConstants.carry_on),
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Clearing the field as the dialog closes lets the next tap on either
                            // button open a new confirmation.
                            dialog.dismiss();
                            mCurrentAlertDialog = null;
                            // Disable and wait
                            final ReachabilityManager reachabilityManager = Cloudcheck.APPLICATION
                                    .getSmartifiReachabilityManager();
                            // Reachability notifications are switched off before the restart is
                            // sent, because restarting WiFi drops the phone's link to the device.
                            // They are switched back on in handleRestartWiFiSuccess, in the OK
                            // handler of the restart error dialog, and on a connection error.
                            reachabilityManager.enableNotifications(false);
                            // The listener is registered before execute, so a result that arrives
                            // quickly still reaches it.
                            ActionController.INSTANCE.registerListener(mRestartWiFiListener,
                                    MonitoredAction.ACTION_WIFIDEVICE_RESTART_WIFI);

                            // The value returned by BaseNetworkUtils.getMyMacAddress is passed to
                            // the command as its routerId argument.
                            final String routerId = BaseNetworkUtils.getMyMacAddress();
                            final RestartWiFiCommand command = new RestartWiFiCommand(routerId);
                            command.execute();
                            // The state is set after execute. The UI update then disables both
                            // buttons and shows the restart progress bar until the listener
                            // reaches an end state.
                            mCurrentState = UI_STATES.UI_STATE_RESET_IN_PROGRESS;
                            updateWiFiDeviceExtraInfoUI();
                        }
                    });
            builder.setNeutralButton(ResourceManager.getResourceProvider().getString(ResourceConstants.cancel),
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Cancel only closes the dialog; no command is sent and the state does
                            // not change.
                            mCurrentAlertDialog = null;
                        }
                    });
            // Closing the dialog with back or a tap outside bypasses both buttons, so this clears
            // the field as well. Without it, no later confirmation could open.
            builder.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mCurrentAlertDialog = null;
                }
            });
            // This later call overrides the setCancelable(false) above. The builder keeps the last
            // value, so the dialog can be dismissed and the cancel listener runs.
            builder.setCancelable(true);
            mCurrentAlertDialog = builder.create();
            mCurrentAlertDialog.show();
        }
    }

    /**
     * Same confirmation pattern as restartWiFi, but for RebootWifiDeviceCommand. Reachability
     * notifications are left as they are, and the state is set to REBOOT_IN_PROGRESS before the
     * command is sent rather than after.
     */
    private void rebootWifiDevice() {
        if (mCurrentAlertDialog == null) {
            final String alertMessage = ResourceManager.getResourceProvider()
                    .getString(ResourceConstants.reboot_wifi_device_alert_confirmation_desc);

            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(ResourceManager.getResourceProvider()
                    .getString(ResourceConstants.reboot_wifi_device_alert_title));
            builder.setMessage(alertMessage).setCancelable(false);
            builder.setPositiveButton(ResourceManager.getResourceProvider().getString(ResourceConstants.carry_on),
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            mCurrentAlertDialog = null;
                            // Disable and wait
                            mCurrentState = UI_STATES.UI_STATE_REBOOT_IN_PROGRESS;
                            updateWiFiDeviceExtraInfoUI();

                            ActionController.INSTANCE.registerListener(mRebootWifiDeviceCommandListener,
                                    MonitoredAction.ACTION_WIFIDEVICE_REBOOT);
                            // Unlike the restart command, this command takes no router id.
                            final RebootWifiDeviceCommand command = new RebootWifiDeviceCommand();
                            command.execute();
                        }
                    });
            builder.setNeutralButton(ResourceManager.getResourceProvider().getString(ResourceConstants.cancel),
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            mCurrentAlertDialog = null;
                        }
                    });
            builder.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mCurrentAlertDialog = null;
                }
            });
            builder.setCancelable(true);
            mCurrentAlertDialog = builder.create();
            mCurrentAlertDialog.show();
        }
    }

    /**
     * Shows a reboot failure message whose only button closes it. When the code is
     * IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE, tapping OK also resets the whole application.
     * The dialog is not kept in mCurrentAlertDialog, so it does not block a new confirmation.
     */
    private void handleRebootError(final int code) {
        final String alertMessage = ResourceManager.getResourceProvider()
                .getString(ResourceConstants.reboot_wifi_device_alert_fail_desc);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(ResourceManager.getResourceProvider().getString(ResourceConstants.reboot_wifi_device_alert_title));
        builder.setMessage(alertMessage).setCancelable(false);
        builder.setNeutralButton(ResourceManager.getResourceProvider().getString(ResourceConstants.ok),
                new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (code == IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE)
                            Cloudcheck.APPLICATION.reset();
                    }
                });
        builder.create().show();
    }

    /**
     * Used by both the restart and reboot listeners on a connection error. It hands navigation to
     * the flow's local broadcast with the CONNECTION_ERROR reason.
     */
    private void handleConnectionError() {
        LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI,
                UIActions.SHOW_STH_WENT_WRONG_SCREEN,
                SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR));
    }

    /**
     * Update the state of the UI whenever the agent is not present.
     */
    private void updateStateIfAgentIsNotPresent() {
        // The listener is registered before the command runs, as in the other flows. Because
        // onResume calls this each time, each return to the fragment sends a new check. The
        // listener resets the application unless the reply is AgentPresentInfo.PRESENT.
        ActionController.INSTANCE.registerListener(mIsAgentPresentListener,
                MonitoredAction.ACTION_WIFIDEVICE_IS_AGENT_PRESENT);
        final IsAgentPresentCommand command = new IsAgentPresentCommand();
        command.execute();
    }

    /**
     * Takes no arguments; all displayed data comes from the application's shared managers when the
     * view is created.
     */
    public static WifiDeviceExtraInfoFragment newInstance() {
        return new WifiDeviceExtraInfoFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        BaseCloudcheckLogger.debug(TAG, "onCreateView");
        // Inflated with attachToRoot false; the fragment manager attaches the returned view.
        final View view = inflater.inflate(R.layout.wifi_device_details_fragment, container, false);
        final IResourceProvider resourceProvider = ResourceManager.getResourceProvider();
        String dBmString = " (" + resourceProvider.getString(ResourceConstants.dbm) + ")";
        String notA = resourceProvider.getString(ResourceConstants.not_available);
        // Get layout view elements
        TextView txvTitle = (TextView) view.findViewById(R.id.txv_cpe_model_title);
        // Each title text comes from the resource provider rather than the layout, so the labels
        // follow whatever strings the provider returns.
        txvTitle.setText(resourceProvider.getString(ResourceConstants.cpe_model_name));

        txvTitle = (TextView) view.findViewById(R.id.txv_router_id_title);
        txvTitle.setText(resourceProvider.getString(ResourceConstants.router_id));

        txvTitle = (TextView) view.findViewById(R.id.txv_mode_title);
        txvTitle.setText(resourceProvider.getString(ResourceConstants.mode));

        txvTitle = (TextView) view.findViewById(R.id.txv_uptime_tile);
        txvTitle.setText(resourceProvider.getString(ResourceConstants.uptime));

        txvTitle = (TextView) view.findViewById(R.id.txv_cpe_firmware_title);
        txvTitle.setText(resourceProvider.getString(ResourceConstants.cpe_firmware_version));

        mRlyBand24Ghz = (RelativeLayout) view.findViewById(R.id.network_detail_2_4_intf);
        TextView txtTitle24gh = (TextView) view.findViewById(R.id.name_2_4_intf);
        txtTitle24gh.setText(resourceProvider.getString(ResourceConstants.band_2_4HGz));

        mTxvTitle5gh = (TextView) view.findViewById(R.id.name_5_intf);
        mTxvTitle5gh.setText(resourceProvider.getString(ResourceConstants.band_5HGz));

        txvTitle = (TextView) view.findViewById(R.id.txv_security_2_4_title);
        txvTitle.setText(resourceProvider.getString(ResourceConstants.security));

        txvTitle = (TextView) view.findViewById(R.id.txv_bssid_2_4_title);
        txvTitle.setText(resourceProvider.getString(ResourceConstants.bssid));

        txvTitle = (TextView) view.findViewById(R.id.txv_country_code_2_4_title);
        txvTitle.setText(resourceProvider.getString(ResourceConstants.country_code));
        // The country code title is hidden for each of the three bands, matching the set*Data
        // methods, which always hide the values.
        txvTitle.setVisibility( View.GONE );

        txvTitle = (TextView) view.findViewById(R.id.txv_operating_mode_2_4_title);
        txvTitle.setText(resourceProvider.getString(ResourceConstants.operating_mode));

        mRlyBand5Ghz = (RelativeLayout) view.findViewById(R.id.network_detail_5_intf);
        txvTitle = (TextView) view.findViewById(R.id.txv_security_5g_title);
        txvTitle.setText(resourceProvider.getString(ResourceConstants.security));

        txvTitle = (TextView) view.findViewById(R.id.txv_bssid_5g_title);
        txvTitle.setText(resourceProvider.getString(ResourceConstants.bssid));

        txvTitle = (TextView) view.findViewById(R.id.txv_operating_mode_5_title);
        txvTitle.setText(resourceProvider.getString(ResourceConstants.operating_mode));

        txvTitle = (TextView) view.findViewById(R.id.txv_country_code_5g_title);
        txvTitle.setText(resourceProvider.getString(ResourceConstants.country_code));
        txvTitle.setVisibility( View.GONE );

        mRlyBand5Ghz2 = (RelativeLayout) view.findViewById(R.id.network_detail_5_2_intf);
        txvTitle = (TextView) view.findViewById(R.id.name_5_2_intf);
        txvTitle.setText(resourceProvider.getString(ResourceConstants.band_5HGz_2));

        txvTitle = (TextView) view.findViewById(R.id.txv_security_5g_2_title);
        txvTitle.setText(resourceProvider.getString(ResourceConstants.security));

        txvTitle = (TextView) view.findViewById(R.id.txv_bssid_5g_2_title);
        txvTitle.setText(resourceProvider.getString(ResourceConstants.bssid));

        txvTitle = (TextView) view.findViewById(R.id.txv_operating_mode_5_2_title);
        txvTitle.setText(resourceProvider.getString(ResourceConstants.operating_mode));

        txvTitle = (TextView) view.findViewById(R.id.txv_country_code_5g_2_title);
        txvTitle.setText(resourceProvider.getString(ResourceConstants.country_code));
        txvTitle.setVisibility( View.GONE );

        mCPEModelNameDesc = (TextView) view.findViewById(R.id.txv_cpe_model_text);
        mRouterIdTitle = (TextView) view.findViewById(R.id.txv_router_id_text);
        mModeDesc = (TextView) view.findViewById(R.id.txv_mode_text);
        mUptimeDesc = (TextView) view.findViewById(R.id.txv_uptime_text);

        mCPEFirmwareVersionDesc = (TextView) view.findViewById(R.id.txv_cpe_firmware_text);

        // The router system info is read once here for the device fields. The three set*Data calls
        // below read it again, each on its own.
        final WifiDeviceSystemInfo deviceSystemInfo = Cloudcheck.APPLICATION.getWifiDeviceManager()
                .getRouterSystemInfo();
        // When the manager has no system info yet, every device field shows the not-available text
        // instead of staying blank.
        if (deviceSystemInfo != null) {
            mCPEModelNameDesc.setText(deviceSystemInfo.getModel());
            mRouterIdTitle.setText(deviceSystemInfo.getRouterId());
            mModeDesc.setText(deviceSystemInfo.getmMode());
            // The uptime value is passed through Utils.secondsToDaysHour before display rather
            // than shown as a raw number.
            mUptimeDesc.setText(Utils.secondsToDaysHour(deviceSystemInfo.getUptime()));
            String firmwareVersion = deviceSystemInfo.getCPEFirmwareVersion();
            // A missing or empty firmware string both fall back to the not-available text, so the
            // field is never left empty.
            if (firmwareVersion == null || firmwareVersion.isEmpty())
                mCPEFirmwareVersionDesc.setText(notA);
            else
                mCPEFirmwareVersionDesc.setText(firmwareVersion);
        } else {
            mCPEModelNameDesc.setText(notA);
            mRouterIdTitle.setText(notA);
            mModeDesc.setText(notA);
            mUptimeDesc.setText(notA);
            mCPEFirmwareVersionDesc.setText( notA );
        }

        mSSID24gh = (TextView) view.findViewById(R.id.txv_ssid_2_4g_desc);
        mSecurity24gh = (TextView) view.findViewById(R.id.txv_security_2_4_desc);
        mBSSID24gh = (TextView) view.findViewById(R.id.txv_bssid_2_4_desc);
        mCountryCode24gh = (TextView) view.findViewById(R.id.txv_country_code_2_4_desc);
        mOperatingMode24gh = (TextView) view.findViewById(R.id.txv_operating_mode_2_4_desc);

        mSSID5gh = (TextView) view.findViewById(R.id.txv_ssid_5g_desc);
        mSecurity5gh = (TextView) view.findViewById(R.id.txv_security_5g_desc);
        mBSSID5gh = (TextView) view.findViewById(R.id.txv_bssid_5_desc);
        mCountryCode5gh = (TextView) view.findViewById(R.id.txv_country_code_5g_desc);
        mOperatingMode5gh = (TextView) view.findViewById(R.id.txv_operating_mode_5_desc);

        mSSID5gh2 = (TextView) view.findViewById(R.id.txv_ssid_5g_2_desc);
        mSecurity5gh2 = (TextView) view.findViewById(R.id.txv_security_5g_2_desc);
        mBSSID5gh2 = (TextView) view.findViewById(R.id.txv_bssid_5_2_desc);
        mCountryCode5gh2 = (TextView) view.findViewById(R.id.txv_country_code_5g_2_desc);
        mOperatingMode5gh2 = (TextView) view.findViewById(R.id.txv_operating_mode_5_2_desc);

        /**
         * Checking wifiInterface received from server is equal to Cloudcheck's
         * interface(2.4g, 5g). If yes Cloudcheck will show data received from server
         * for that interface else it will show "Not Available"
         **/
        set24ghData();
        // The order matters: set5gh2Data runs last and can overwrite the 5 GHz title set above
        // with a "first band" label when a second 5 GHz band is present.
        set5ghData();
        set5gh2Data();

        mBtnRestartWifi = (Button) view.findViewById(R.id.btnRestartWifi);
        mBtnRestartWifi.setText(resourceProvider.getString(ResourceConstants.restart_wifi));
        // Listeners are attached only after all data views are filled, so a tap cannot arrive
        // before the labels are set.
        mBtnRestartWifi.setOnClickListener(mRestartWifiClickListener);

        mBtnRebootWifiDevice = (Button) view.findViewById(R.id.btnRebootWifiDevice);
        mBtnRebootWifiDevice.setText(resourceProvider.getString(ResourceConstants.reboot_wifi_device));
        mBtnRebootWifiDevice.setOnClickListener(mRebootWifiDeviceClickListener);

        // These bars are only shown or hidden by updateWiFiDeviceExtraInfoUI, according to the
        // current action state.
        mResetProgress = (ProgressBar) view.findViewById( R.id.pgrRestartWifi );
        mRebootProgress = (ProgressBar) view.findViewById( R.id.pgrRebootWifiDevice );

        return view;
    }

    /**
     * The agent-presence check runs before reachability registration. Either one can reset the
     * application or change screens while the fragment is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        BaseCloudcheckLogger.debug(TAG, "onResume");
        updateStateIfAgentIsNotPresent();
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "WifiDeviceExtraInfoScreen",
                TAG);

        // Register to the BroadCastReceiver in order to be notified when the
        // network status has changed
        registerToReachability();

    }

    /**
     * Register the {@link ReachabilityManager} to the
     * {@link #mConnectivityReceiver} and refresh the reachability status.
     */
    private void registerToReachability() {
        // The receiver is registered before resume and refreshAndNotify, so a notification sent by
        // the refresh can reach mConnectivityReceiver.
        final ReachabilityManager reachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
        reachabilityManager.registerReceiver(mConnectivityReceiver);
        reachabilityManager.resume();
        reachabilityManager.refreshAndNotify();
    }

    /**
     * Only the receiver registration is undone here. Action listeners stay registered until their
     * action ends or onDestroyView runs.
     */
    @Override
    public void onPause() {
        super.onPause();
        BaseCloudcheckLogger.debug(TAG, "onPause");
        unregisterFromReachability();
    }

    /**
     * Unregister from the {@link ReachabilityManager}.
     */
    private void unregisterFromReachability() {
        final ReachabilityManager reachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
        // Pairs with registerToReachability. The manager's resume call is not matched here, so the
        // manager itself is left running.
        reachabilityManager.unregisterReceiver(mConnectivityReceiver);

    }

    /**
     * While a restart or reboot is in progress nothing happens, so the user stays on this screen
     * until the listener reaches an end state. In IDLE or either DONE state, it returns to the
     * stations screen and reports whether a restart succeeded.
     */
    public void onBackPressed() {
        boolean bShouldNotifyUI = false;
        switch ( mCurrentState ) {
        case UI_STATE_REBOOT_DONE:
        case UI_STATE_RESET_DONE:
        case UI_STATE_IDLE:
            bShouldNotifyUI = true;
            break;
        }
        if ( bShouldNotifyUI ) {
            final StationsParam stationsParameters = new StationsParam(
                    UIActions.SHOW_STATIONS_SCREEN, wasRestartSuccessful);
    
            StationsManager sm = Cloudcheck.APPLICATION.getStationsManager();
            // The stations list is sorted and published before the navigation broadcast, so the
            // stations screen opens with current ordering.
            sm.sortAndNotify();
            LocalBroadcastNotify.notifyUIAction(stationsParameters);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseCloudcheckLogger.debug(TAG, "onDestroyView");
        // The one-argument unregister form is used here, the same form
        // RebootWifiDeviceCommandListener uses, without naming an action.
        ActionController.INSTANCE.unregisterListener(mRebootWifiDeviceCommandListener);
        ActionController.INSTANCE.unregisterListener(mRestartWiFiListener);
        // Only a pending confirmation is dismissed, which keeps its dialog from outliving the
        // view. Result dialogs are not tracked and are not dismissed here.
        if (mCurrentAlertDialog != null) {
            mCurrentAlertDialog.dismiss();
            mCurrentAlertDialog = null;
        }
    }

    /**
     * Called only for a successful restart result. Both branches first switch reachability
     * notifications back on and refresh, undoing the switch-off done before the command was sent.
     * The alert then uses the another-action-in-progress text when the info equals
     * RestartWiFiInfo.ANOTHER_ACTION_IN_PROGRESS, and the success text otherwise. In both cases
     * the OK button only closes the dialog.
     */
    private void handleRestartWiFiSuccess(RestartWiFiInfo info) {
        //Enable reachability notifications and refresh.
        final ReachabilityManager reachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
        reachabilityManager.enableNotifications(true);
        reachabilityManager.refreshAndNotify();

        final IResourceProvider resourceProvider = ResourceManager.getResourceProvider();
        if (info == RestartWiFiInfo.ANOTHER_ACTION_IN_PROGRESS) {
            final String alertMessage = resourceProvider
                    .getString(ResourceConstants.restart_wifi_driver_alert_another_action_in_progress_desc);

            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(ResourceManager.getResourceProvider()
                    .getString(ResourceConstants.restart_wifi_driver_alert_title));
            builder.setMessage(alertMessage).setCancelable(false);
            builder.setNeutralButton(ResourceManager.getResourceProvider().getString(ResourceConstants.ok),
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {
            final String alertMessage = resourceProvider
                    .getString(ResourceConstants.restart_wifi_driver_alert_success_desc);

            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(ResourceManager.getResourceProvider()
                    .getString(ResourceConstants.restart_wifi_driver_alert_title));
            builder.setMessage(alertMessage).setCancelable(false);
            builder.setNeutralButton(ResourceManager.getResourceProvider().getString(ResourceConstants.ok),
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Handle the {@link AgentPresentInfo} received when the command to check if the agent is present has been issued. 
     * @param data of the action.
     */
    private void handleIsAgentPresentSuccess(AgentPresentInfo data) {
        // Any value other than AgentPresentInfo.PRESENT resets the whole application, not just
        // this screen.
        if (!data.equals(AgentPresentInfo.PRESENT)) {
            Cloudcheck.APPLICATION.reset();
        }
    }

    /**
     * Handle error case when a request to check if the agent is present has been issued.
     */
    private void handleIsAgentPresentError() {
            // An error or an unsuccessful reply is treated like an absent agent.
            Cloudcheck.APPLICATION.reset();
    }

    /**
     * Fills the 2.4 GHz section from the router's "Band2G" profile. When there is no system info
     * or no such profile, the section is hidden and its value views get the not-available text.
     */
    private void set24ghData() {
        final WifiDeviceSystemInfo deviceSystemInfo = Cloudcheck.APPLICATION.getWifiDeviceManager()
                .getRouterSystemInfo();
        final WifiManager.ProfileInterface profileInterface = deviceSystemInfo != null
                ? deviceSystemInfo.getProfileInterface("Band2G")
                : null;
        final IResourceProvider resourceProvider = ResourceManager.getResourceProvider();
        final String notAvailableString = resourceProvider.getString(ResourceConstants.not_available);
        if (profileInterface != null) {
            mRlyBand24Ghz.setVisibility( View.VISIBLE );
            // The SSID is always shown in parentheses; for example "Home" becomes "(Home)", and a
            // missing SSID becomes the not-available text in parentheses.
            String ssid = profileInterface.hasSsid() ? profileInterface.getSsid() : notAvailableString;
            mSSID24gh.setText("(" + ssid + ")");
            String security;
            if (profileInterface.hasSecurity()) {
                // The enum constant's name is used as a resource key, so each security type shows
                // whatever string the provider maps to that name.
                security = profileInterface.getSecurity().name();
                security = resourceProvider.getString(security);
            } else {
                security = notAvailableString;
            }
            mSecurity24gh.setText(security);
            // The raw BSSID bytes are turned into colon-separated hex by formatMacAddress.
            String bssid = profileInterface.hasBssid() ? formatMacAddress(profileInterface.getBssid().toByteArray())
                    : notAvailableString;
            mBSSID24gh.setText(bssid);
            String countryCode = profileInterface.hasCountryCode() ? profileInterface.getCountryCode()
                    : notAvailableString;
            mCountryCode24gh.setText(countryCode);
            // The country code value is set but always hidden, like its title in onCreateView.
            mCountryCode24gh.setVisibility( View.GONE );
            String mode;
            if (profileInterface.hasMode()) {
                mode = profileInterface.getMode().name();
                // The operating mode is looked up by enum name in the same way as security.
                mode = resourceProvider.getString(mode);

            } else {
                mode = notAvailableString;
            }
            mOperatingMode24gh.setText(mode);
        } else {
            mRlyBand24Ghz.setVisibility( View.GONE );
            mSSID24gh.setText(notAvailableString);
            mSecurity24gh.setText(notAvailableString);
            mBSSID24gh.setText(notAvailableString);
            mCountryCode24gh.setText(notAvailableString);
            mCountryCode24gh.setVisibility( View.GONE );
            mOperatingMode24gh.setText(notAvailableString);
        }
    }

    /**
     * Same as set24ghData for the "Band5G" profile: the section is shown when the profile exists
     * and hidden, with not-available texts, when it does not.
     */
    private void set5ghData() {
        final WifiDeviceSystemInfo deviceSystemInfo = Cloudcheck.APPLICATION.getWifiDeviceManager()
                .getRouterSystemInfo();
        final WifiManager.ProfileInterface profileInterface = deviceSystemInfo != null
                ? deviceSystemInfo.getProfileInterface("Band5G")
                : null;
        final IResourceProvider resourceProvider = ResourceManager.getResourceProvider();
        final String notAvailableString = resourceProvider.getString(ResourceConstants.not_available);
        if (profileInterface != null) {
            mRlyBand5Ghz.setVisibility( View.VISIBLE );
            String ssid = profileInterface.hasSsid() ? profileInterface.getSsid() : notAvailableString;
            mSSID5gh.setText("(" + ssid + ")");
            String security;
            if (profileInterface.hasSecurity()) {
                security = profileInterface.getSecurity().name();
                security = resourceProvider.getString(security);
            } else {
                security = notAvailableString;
            }
            mSecurity5gh.setText(security);
            String bssid = profileInterface.hasBssid() ? formatMacAddress(profileInterface.getBssid().toByteArray())
                    : notAvailableString;
            mBSSID5gh.setText(bssid);
            String countryCode = profileInterface.hasCountryCode() ? profileInterface.getCountryCode()
                    : notAvailableString;
            mCountryCode5gh.setText(countryCode);
            mCountryCode5gh.setVisibility( View.GONE );
            String mode;
            if (profileInterface.hasMode()) {
                mode = profileInterface.getMode().name();
                mode = resourceProvider.getString(mode);
            } else {
                mode = notAvailableString;
            }
            mOperatingMode5gh.setText(mode);
        } else {
            mRlyBand5Ghz.setVisibility( View.GONE );
            mSSID5gh.setText(notAvailableString);
            mSecurity5gh.setText(notAvailableString);
            mBSSID5gh.setText(notAvailableString);
            mCountryCode5gh.setText(notAvailableString);
            mCountryCode5gh.setVisibility( View.GONE );
            mOperatingMode5gh.setText(notAvailableString);
        }
    }

    /**
     * Fills the second 5 GHz section from the "Band5G_2" profile. When there is no such profile
     * nothing is changed, so the section keeps its layout defaults.
     */
    private void set5gh2Data() {
        final WifiDeviceSystemInfo deviceSystemInfo = Cloudcheck.APPLICATION.getWifiDeviceManager()
                .getRouterSystemInfo();
        final WifiManager.ProfileInterface profileInterface = deviceSystemInfo != null
                ? deviceSystemInfo.getProfileInterface("Band5G_2")
                : null;
        if (profileInterface != null) {
            final IResourceProvider resourceProvider = ResourceManager.getResourceProvider();
            final String notAvailableString = resourceProvider.getString(ResourceConstants.not_available);
            // With two 5 GHz bands present, the first 5 GHz section is retitled with the
            // band_5HGz_1 string so the two sections can be told apart.
            mTxvTitle5gh.setText(resourceProvider.getString(ResourceConstants.band_5HGz_1));
            mRlyBand5Ghz2.setVisibility( View.VISIBLE );
            
            String ssid = profileInterface.hasSsid() ? profileInterface.getSsid() : notAvailableString;
            // Same parenthesised SSID format as the other bands.
            mSSID5gh2.setText("(" + ssid + ")");
            String security;
            if (profileInterface.hasSecurity()) {
                security = profileInterface.getSecurity().name();
                security = resourceProvider.getString(security);
            } else {
                security = notAvailableString;
            }
            mSecurity5gh2.setText(security);
            String bssid = profileInterface.hasBssid() ? formatMacAddress(profileInterface.getBssid().toByteArray())
                    : notAvailableString;
            mBSSID5gh2.setText(bssid);
            String countryCode = profileInterface.hasCountryCode() ? profileInterface.getCountryCode()
                    : notAvailableString;
            mCountryCode5gh2.setText(countryCode);
            // Hidden, like the country code values of the other bands.
            mCountryCode5gh2.setVisibility( View.GONE );
            String mode;
            if (profileInterface.hasMode()) {
                mode = profileInterface.getMode().name();
                mode = resourceProvider.getString(mode);
            } else {
                mode = notAvailableString;
            }
            mOperatingMode5gh2.setText(mode);
        } 
    }

    /**
     * Handles the reply to IsAgentPresentCommand. It unregisters on done or error and leaves the
     * rest to the handleIsAgentPresent methods.
     */
    private class IsAgentPresentListener implements IActionStatusListener<IsAgentPresentInfoResponse> {
        @Override
        public void actionStatusChange(final MonitoredAction action, final ActionController.State state, final IsAgentPresentInfoResponse result) {
            switch (state) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this,
                            MonitoredAction.ACTION_WIFIDEVICE_IS_AGENT_PRESENT);
                    // Only a successful result with data goes to handleIsAgentPresentSuccess. A
                    // missing or failed result resets the application, just as an error state
                    // does.
                    if (result != null && result.isSuccess()) {
                        handleIsAgentPresentSuccess(result.getData());
                    } else {
                        handleIsAgentPresentError();
                    }
                    break;

                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this,
                            MonitoredAction.ACTION_WIFIDEVICE_IS_AGENT_PRESENT);
                    handleIsAgentPresentError();
                    break;
                // Other states keep the listener registered until the check ends.
                default:
                    break;
            }
        }
    }

    /**
     * Writes each byte as two uppercase hex digits and joins them with colons. For example, bytes
     * 0x00, 0x1A and 0xFF give "00:1A:FF"; a negative byte such as -1 is formatted unsigned as
     * "FF". An empty array gives an empty string. The builder starts with room for 18 characters,
     * which covers six bytes (12 digits plus 5 colons = 17).
     */
    private String formatMacAddress(byte[] mac) {

        StringBuilder macAddressBuilder = new StringBuilder(18);
        for (byte b : mac) {
            // The colon is added before every byte except the first, so there is no trailing
            // separator.
            if (macAddressBuilder.length() > 0)
                macAddressBuilder.append(':');
            macAddressBuilder.append(String.format("%02X", b));
        }

        return macAddressBuilder.toString();
    }

    /**
     * Handles the reboot command's progress. In each end state it unregisters, reports any
     * failure, sets REBOOT_DONE and refreshes the buttons.
     */
    private class RebootWifiDeviceCommandListener implements IActionStatusListener<RebootWifiDeviceResponse> {
        @Override
        public void actionStatusChange(final MonitoredAction action, final ActionController.State state, final RebootWifiDeviceResponse result) {
            // Runs on every callback, like its restart counterpart. The terminal branches then
            // call updateWiFiDeviceExtraInfoUI, which sets both buttons again.
            mBtnRebootWifiDevice.setClickable(true);
            switch (state) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    // A done result counts as a failure when it does not report success, or when
                    // its data is Boolean.FALSE. The error dialog receives the result's code.
                    if (!result.isSuccess() || result.getData() == Boolean.FALSE)
                        handleRebootError( result.getCode() );
                    // The state becomes REBOOT_DONE whether the reboot succeeded or not, so the
                    // buttons come back and back navigation works again.
                    mCurrentState = UI_STATES.UI_STATE_REBOOT_DONE;
                    BaseCloudcheckLogger.debug(TAG, "Reboot Done");
                    updateWiFiDeviceExtraInfoUI();
                    break;
                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to reboot wifi device.");
                    ActionController.INSTANCE.unregisterListener(this);
                    // The error dialog gets the result's code, so WIFIDEVICE_NOT_REACHABLE leads
                    // to an application reset when the user taps OK.
                    handleRebootError( result.getCode() );
                    mCurrentState = UI_STATES.UI_STATE_REBOOT_DONE;
                    updateWiFiDeviceExtraInfoUI();
                    break;
                case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to reboot wifi device. Connection error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    // Unlike the restart flow, nothing here touches reachability notifications,
                    // because the reboot flow never switched them off.
                    handleConnectionError();
                    mCurrentState = UI_STATES.UI_STATE_REBOOT_DONE;
                    updateWiFiDeviceExtraInfoUI();
                    break;
                default:
                    break;

            }
        }

    }

    /**
     * Shows the generic restart failure text. Reachability notifications come back on only when
     * the user taps OK, not when the dialog appears. On OK, a null or WIFIDEVICE_NOT_REACHABLE
     * value resets the application; any other value returns to the stations screen with the
     * restart flag false.
     */
    private void handleRestartWiFiError(RestartWiFiInfo data) {

        final IResourceProvider resourceProvider = ResourceManager.getResourceProvider();
        final String alertMessage = resourceProvider.getString(ResourceConstants.restart_wifi_fail);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(ResourceManager.getResourceProvider().getString(ResourceConstants.cloudcheck));
        builder.setMessage(alertMessage).setCancelable(false);
        builder.setNeutralButton(ResourceManager.getResourceProvider().getString(ResourceConstants.ok),
                new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                final ReachabilityManager reachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
                reachabilityManager.enableNotifications(true);
                reachabilityManager.refreshAndNotify();
                if (data == null || data.equals( RestartWiFiInfo.WIFIDEVICE_NOT_REACHABLE ))
                    Cloudcheck.APPLICATION.reset();
                else {
                    LocalBroadcastNotify
                    .notifyUIAction(new StationsParam(UIActions.SHOW_STATIONS_SCREEN, false));
                }
            }
        });
        builder.create().show();
    }

    
    /**
     * Update IHM of the WifiDevice Extra Info fragment depending on the current state.
     */
    private void updateWiFiDeviceExtraInfoUI() {
        // Both setEnabled and setClickable are set so that disabled buttons ignore taps. DONE
        // states hide the bar with INVISIBLE, which keeps its space in the layout. IDLE falls to
        // the default and changes nothing, so the layout defaults stay in place.
        switch(mCurrentState) {
            case UI_STATE_RESET_IN_PROGRESS:
                mBtnRestartWifi.setEnabled( false );
                mBtnRestartWifi.setClickable( false );
                mBtnRebootWifiDevice.setEnabled( false );
                mBtnRebootWifiDevice.setClickable( false );
                mResetProgress.setVisibility( View.VISIBLE );
            break;
            case UI_STATE_RESET_DONE:
                mBtnRestartWifi.setEnabled( true );
                mBtnRestartWifi.setClickable( true );
                mBtnRebootWifiDevice.setEnabled( true );
                mBtnRebootWifiDevice.setClickable( true );
                mResetProgress.setVisibility( View.INVISIBLE );
            break;
            case UI_STATE_REBOOT_IN_PROGRESS:
                mBtnRestartWifi.setEnabled( false );
                mBtnRestartWifi.setClickable( false );
                mBtnRebootWifiDevice.setEnabled( false );
                mBtnRebootWifiDevice.setClickable( false );
                mRebootProgress.setVisibility( View.VISIBLE );
            break;
            case UI_STATE_REBOOT_DONE:
                mBtnRestartWifi.setEnabled( true );
                mBtnRestartWifi.setClickable( true );
                mBtnRebootWifiDevice.setEnabled( true );
                mBtnRebootWifiDevice.setClickable( true );
                mRebootProgress.setVisibility( View.INVISIBLE );
            break;
            default:
            break;
        }
    }

    /**
     * State machine for the UI.
     */
    private enum UI_STATES {
        /**
         * The UI is in an IDLE state.
         */
        UI_STATE_IDLE,
        /**
         * The reset action has finished.
         */
        UI_STATE_RESET_DONE,
        /**
         * The reset action is in progress.
         */
        UI_STATE_RESET_IN_PROGRESS,
        /**
         * The reboot action has finised.
         */
        UI_STATE_REBOOT_DONE,
        /**
         * The reboot action is in progress.
         */
        UI_STATE_REBOOT_IN_PROGRESS
    }

}
