/*
 * Shows the screen for an unsupported router: it lists the equipment the server reports as
 * supported and lets the user type a router address to use instead. onCreateView wires the views,
 * registers mGetAllEquipmentSupportedListener and then runs GetAllSupportedEquipmentDetailCommand.
 * The listener's callback fills the list, links one random vendor URL in the locations text and
 * toggles the loading view. The OK button sends the typed address to WifiIpManager and resets the
 * application if it is accepted. onResume and onPause add and remove the connectivity receiver on
 * the reachability manager, and onDestroyView drops the action listener.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.DefaultReachbilityHandlerForFragments;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.ReachabilityHandler;
import com.weldabex.cloudcheck.smartifi.ReachabilityManager;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.server.commands.GetAllSupportedEquipmentDetailCommand;
import com.weldabex.cloudcheck.smartifi.server.responses.GetAllSupportedEquipmentDetailResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.EquipmentDetails;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpManager;

import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Presents the router not supported layout. Also handles the inner receiver that are used to handle
 * Internet connectivity availability.
 */
public class WifiDeviceNotSupportedListFragment extends Fragment {

    /**
     * Used as the log tag and passed with the analytics screen view in onResume.
     */
    public static final String TAG = WifiDeviceNotSupportedListFragment.class.getSimpleName();
    /**
     * Set from getActivity() in onCreateView; showErrorMessage builds its dialog with it, so
     * errors can only be shown after the view has been created.
     */
    private Context mContext;
    private EditText mEdtUrlToBeForced;

    private View mLoadingView;
    private LinearLayout mLytSupportedEquipments;

    private TextView mSupportedEquipmentError;

    private TextView mTxvRouterAvailables;

    private LinearLayout mLytMyRouterIsHere;

    /**
     * Built when the field is initialised, using the application's reachability manager;
     * mConnectivityReceiver hands every broadcast to it.
     */
    private final ReachabilityHandler mReachbilityHandler =
            new DefaultReachbilityHandlerForFragments(Cloudcheck.APPLICATION.getSmartifiReachabilityManager());

    /**
     * Keeps the last error dialog so that showErrorMessage can see whether one is still on screen.
     */
    private AlertDialog mAlert;

    @Override
    public View onCreateView(final LayoutInflater inflater,final ViewGroup container, final Bundle savedInstanceState) {
        BaseCloudcheckLogger.debug(TAG, "onCreateView");

        final View view = inflater.inflate(R.layout.device_not_supported_list_fragment, container, false);

        mContext = getActivity();

        TextView txvRouterNotSupported = (TextView) view.findViewById(R.id.txv_router_not_supported);
        txvRouterNotSupported.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.your_router_not_prepared));

        mLytSupportedEquipments = (LinearLayout) view.findViewById(R.id.lyt_supported_routers);
        mTxvRouterAvailables = (TextView) view.findViewById(R.id.txv_router_available_locations);

        mTxvRouterAvailables.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.router_available_locations));
        mTxvRouterAvailables.setLinkTextColor(Color.parseColor(getString(R.color.weldabex_white_3)));

        mSupportedEquipmentError = (TextView) view.findViewById(R.id.txv_support_equipment_error);

        mLytMyRouterIsHere = (LinearLayout) view.findViewById(R.id.ly_my_router_is_here);
        mEdtUrlToBeForced = (EditText) view.findViewById(R.id.custom_url_et);
        mLoadingView = view.findViewById(R.id.server_test_progress_bar);
        // Hidden at first; the listener shows it only when the command reports STATE_IN_PROGRESS.
        mLoadingView.setVisibility(View.GONE);

        TextView txvMyRouterIsHere = (TextView) view.findViewById(R.id.txv_my_router_is_here);
        txvMyRouterIsHere.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.my_router_is_supported));

        TextView okBtn = (TextView) view.findViewById(R.id.okButton);
        SpannableString content = new SpannableString(ResourceManager.getResourceProvider().getString(ResourceConstants.ok));
        // The underline spans the whole text, from 0 to its length, so the OK label reads as a
        // link.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        okBtn.setText(content);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field's text is read when the button is clicked, not when the view is built.
                attemptToForceThisAddress(mEdtUrlToBeForced.getText().toString());
            }
        });
        // The listener is registered before the command runs so that every status the command
        // reports, including in-progress, reaches it.
        ActionController.INSTANCE.registerListener(mGetAllEquipmentSupportedListener,
                MonitoredAction.ACTION_SERVER_GET_ALL_SUPPORTED_EQUIPMENT_DETAIL);

        // A new command runs each time the view is created, so a recreated view fetches the list
        // again.
        final GetAllSupportedEquipmentDetailCommand cmd = new GetAllSupportedEquipmentDetailCommand();
        cmd.execute();

        return view;
    }

    private void attemptToForceThisAddress(final String address) {
        // Only an empty string is rejected here; whitespace-only input is passed on to
        // WifiIpManager to judge.
        if (address.isEmpty()) {
            showErrorMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.none_credential_should_be_empty_msg));
            return;
        }
        // On success the soft keyboard is hidden from the edit field's window before the
        // application is reset.
        if (setIpToBackend(address)) {
            BaseCloudcheckLogger.debug(TAG, "User proved router address is valid. Reset application.");
            InputMethodManager inputManager =
                    (InputMethodManager) Cloudcheck.APPLICATION.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mEdtUrlToBeForced.getWindowToken(), 0);
            Cloudcheck.APPLICATION.reset();
        } else {
            showErrorMessage(ResourceManager.getResourceProvider().getString(
                    ResourceConstants.content_url_invalid));
        }

    }

    /**
     * WifiIpManager does the validation: the URI is set first and its error state is read
     * afterwards. The method returns true only for Error.None, and the URI is stored even when it
     * is invalid.
     */
    private boolean setIpToBackend(final String address) {

        final WifiIpManager mWifiIpManager = Cloudcheck.APPLICATION.getWifiIpManager();

        mWifiIpManager.setUri(address);
        return mWifiIpManager.getError() == WifiIpManager.Error.None;

    }

    private void showErrorMessage(final String message) {

        // A new dialog is built only if none exists or the last one was dismissed; the message of
        // an error raised while a dialog is open is dropped.
        if (mAlert == null || !mAlert.isShowing()) {
            final String okTitle = ResourceManager.getResourceProvider().getString(
                    ResourceConstants.ok);

            final String errorTitle = ResourceManager.getResourceProvider().getString(
                    ResourceConstants.cc_error);

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(errorTitle);
            // The dialog cannot be cancelled, so it closes only through the OK button.
            builder.setMessage(message).setCancelable(false)
                    .setPositiveButton(okTitle, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialogInterface, final int i) {
                            dialogInterface.dismiss();
                        }
                    });

            mAlert = builder.create();
            mAlert.show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        BaseCloudcheckLogger.debug(TAG, "onResume");

        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(),
                "WifiDeviceNotSupportedScreen", TAG);

        // The refresh runs before this fragment's receiver is registered, and
        // registerToReachability refreshes again after it registers.
        Cloudcheck.APPLICATION.getSmartifiReachabilityManager().refreshAndNotify();
        registerToReachability();

    }

    /**
     * Paired with unregisterFromReachability in onPause, so the receiver is registered only while
     * the fragment is resumed.
     */
    private void registerToReachability() {
        final ReachabilityManager reachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();

        reachabilityManager.registerReceiver(mConnectivityReceiver);
        reachabilityManager.resume();

        // After ConnectivityUpdateReceiver has been registered to manager, we asks it to refresh network status
        // This way we will get updated connectivity status even if we keep the app running on background
        // without getting some CONNECTIVITY CHANGE ACTION.
        reachabilityManager.refreshAndNotify();
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseCloudcheckLogger.debug(TAG, "onPause");
        unregisterFromReachability();
    }

    private void unregisterFromReachability() {
        final ReachabilityManager reachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
        reachabilityManager.unregisterReceiver(mConnectivityReceiver);
    }

    /**
     * Reacts to status changes of the supported-equipment request and updates the list, the error
     * text and the loading view on each one.
     */
    private IActionStatusListener<GetAllSupportedEquipmentDetailResponse> mGetAllEquipmentSupportedListener =
            new IActionStatusListener<GetAllSupportedEquipmentDetailResponse>() {

                @Override
                public void actionStatusChange(final MonitoredAction monitoredAction, final ActionController.State state,
                                               final GetAllSupportedEquipmentDetailResponse result) {

                    switch (state) {

                        case STATE_DONE:
                            
                            // STATE_DONE is terminal, so the listener removes itself and later
                            // notifications no longer touch this fragment.
                            ActionController.INSTANCE.unregisterListener(this);

                            // A finished but unsuccessful response shows neither the list nor the
                            // error text; only the loading view is hidden.
                            if (result.isSuccess()) {
                                showSupportedList(result.getData());
                                loadRandomUrlFromResponse(result.getData());
                            }
                            
                            mLoadingView.setVisibility(View.GONE);
                            break;
                        case STATE_ERROR:
                        case STATE_CONNECTION_ERROR:
                            
                            ActionController.INSTANCE.unregisterListener(this);

                            // Both error states show the same fixed message in place of the list.
                            mSupportedEquipmentError.setVisibility(View.VISIBLE);
                            mSupportedEquipmentError.setText(ResourceManager.getResourceProvider().
                                    getString(ResourceConstants.error_occurr_supported_equipment));

                            mLoadingView.setVisibility(View.GONE);
                            break;

                        case STATE_IN_PROGRESS:
                            mLoadingView.setVisibility(View.VISIBLE);
                            break;

                        default:
                            break;
                    }
                }
            };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseCloudcheckLogger.debug(TAG, "onDestroyView");
        // Covers the case where the view is destroyed before a terminal state arrives and the
        // listener has not removed itself.
        ActionController.INSTANCE.unregisterListener(mGetAllEquipmentSupportedListener,
                MonitoredAction.ACTION_SERVER_GET_ALL_SUPPORTED_EQUIPMENT_DETAIL);
    }

    private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        public void onReceive(final Context context, final Intent intent) {
            BaseCloudcheckLogger.debug(TAG, "Connectivity receiver has received a notification.");
            mReachbilityHandler.handleReachability();
        }
    };

    private void showSupportedList(final EquipmentDetails[] equipmentDetails) {

        // An empty array hides the error text, the locations text and the "my router is here" row;
        // a non-empty one makes that row visible. Each row reads vendor, the localized model label
        // and model, so vendor "Acme" with model "X1" gives "Acme <label> X1".
        if (equipmentDetails.length != 0) {
            String model = ResourceManager.getResourceProvider().getString(ResourceConstants.model);
            for (EquipmentDetails detail : equipmentDetails) {

                String vendor = detail.getVendor();
                String modelDevice = detail.getModel();
                String equipmentData = vendor + " " + model + " " + modelDevice;

                // Rows are appended and never cleared here, so each call adds rows after any
                // already present.
                mLytSupportedEquipments.addView(buildSupportEquipmentRowLayout(equipmentData));
            }
            mLytMyRouterIsHere.setVisibility(View.VISIBLE);
        } else {
            mSupportedEquipmentError.setVisibility(View.GONE);
            mTxvRouterAvailables.setVisibility(View.GONE);
            mLytMyRouterIsHere.setVisibility(View.GONE);
        }
    }

    private View buildSupportEquipmentRowLayout(final String data) {
        // Inflated with no parent, so the row root's own layout_ attributes are not applied until
        // addView gives it default parameters.
        final View equipmentDetailsView = getLayoutInflater(null)
                .inflate(R.layout.supported_equipment_row, null, false);

        final TextView vendorModelData = ((TextView) equipmentDetailsView
                .findViewById(R.id.txv_model_supported));

        vendorModelData.setText(data);

        final ImageView bulletImg = (ImageView) equipmentDetailsView.findViewById(R.id.first_bullet);
        Drawable myIcon = getResources().getDrawable(R.drawable.bullet);
        bulletImg.setImageDrawable(myIcon);

        return equipmentDetailsView;
    }

    /**
     * Only URLs that are non-null and not blank after trimming are candidates. For example, three
     * details with one blank URL give a list of two, and nextInt(2) picks index 0 or 1. With no
     * candidates, the fallback link string from the resources is used.
     */
    private void loadRandomUrlFromResponse(final EquipmentDetails[] urlList) {

        ArrayList<String> randomUrlList = new ArrayList<String>();
        for (EquipmentDetails equipmentDetails : urlList) {
            // The blank check uses the trimmed URL, but the untrimmed value is what gets stored.
            if (equipmentDetails.getUrl() != null && !equipmentDetails.getUrl().trim().equals("")) {
                randomUrlList.add(equipmentDetails.getUrl());
            }
        }

        if (randomUrlList.size() > 0) {
            Random rand = new Random();
            int index = rand.nextInt(randomUrlList.size());
            setHyperlinkInTextView(randomUrlList.get(index));
        } else {
            setHyperlinkInTextView(ResourceManager.getResourceProvider().getString(
                    ResourceConstants.amazon_router_list));
        }
    }

    private void setHyperlinkInTextView(final String newUrl) {
        // The filter ignores the matched text, so every match in the locations text links to
        // newUrl.
        Linkify.TransformFilter filter = new Linkify.TransformFilter() {
            public String transformUrl(final Matcher match, final String url) {
                return newUrl;
            }
        };
        // Matches one or more letters, then any single character (the dot is not escaped), then
        // "com"; so "shop.com" and "shopxcom" both match.
        final String URL_REGEX = "[a-zA-Z]+.com";
        Pattern pattern = Pattern.compile(URL_REGEX);
        // With a null scheme list, the filter's result is used as the link target unchanged.
        Linkify.addLinks(mTxvRouterAvailables, pattern, null, null, filter);
    }

    /**
     * Invoked from outside the fragment; Fragment has no back callback of its own. It only
     * broadcasts a UI action built from Parameters(UIActions.SHOW_NOT_SUPPORTED_SCREEN) and does
     * not pop the fragment itself.
     */
    public void onBackPressed() {
         BaseCloudcheckLogger.debug(TAG, "Showing router not supported screen.");
        // The UI action SHOW_NOT_SUPPORTED_SCREEN is sent as a local broadcast, so whoever listens
        // for it decides what happens next.
        final Parameters params = new Parameters(UIActions.SHOW_NOT_SUPPORTED_SCREEN);
        LocalBroadcastNotify.notifyUIAction(params);
    }
}
