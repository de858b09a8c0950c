/*
 * Shows that the user's router is not supported, with an underlined text that broadcasts a request
 * to open the supported-routers list. While resumed it registers a broadcast receiver with the
 * smartifi reachability manager, resumes it and forces a notification. Every notification is
 * passed to a default reachability handler for fragments. The receiver is unregistered on pause,
 * so it is only active between onResume and onPause.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;

public class WifiDeviceNotSupportedFragment extends Fragment {

  public static final String TAG = WifiDeviceNotSupportedFragment.class.getSimpleName();

  /**
   * Built at construction, so Cloudcheck.APPLICATION and its reachability manager must already
   * exist when the fragment is instantiated.
   */
  private final ReachabilityHandler mReachbilityHandler = new DefaultReachbilityHandlerForFragments(Cloudcheck.APPLICATION.getSmartifiReachabilityManager());
  private TextView txvGoToSupportedList;
  private TextView txvNotSuppoted;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    BaseCloudcheckLogger.debug(TAG, "onCreateView");
    View rootView = inflater.inflate(R.layout.device_not_supported_fragment, container, false);

    txvNotSuppoted = (TextView) rootView.findViewById(R.id.txv_router_not_supported);
    txvNotSuppoted.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.your_router_not_prepared_without_list));
    txvGoToSupportedList = (TextView) rootView.findViewById(R.id.txv_supported_routers_list);

    SpannableString spanableText = new SpannableString(ResourceManager.getResourceProvider().getString(ResourceConstants.click_to_see_supported_routers));
    // Underlines the whole text, from 0 to its length, so it reads as a link.
    spanableText.setSpan(new UnderlineSpan(), 0, spanableText.length(), 0);
    txvGoToSupportedList.setText(spanableText);
    // The color resource is read as a string and parsed, so it must resolve to a form
    // Color.parseColor accepts.
    txvGoToSupportedList.setLinkTextColor(Color.parseColor(getString(R.color.weldabex_white_3)));
    txvGoToSupportedList.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // Only broadcasts the action; the list screen is opened by whichever component handles UI
        // actions.
        Parameters params = new Parameters(UIActions.SHOW_NOT_SUPPORTED_LIST_SCREEN);
        LocalBroadcastNotify.notifyUIAction(params);
      }
    });

    TextView ampliation = (TextView) rootView.findViewById(R.id.txv_ampliation_text);
    ampliation.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.not_supported_extra_text));

    TextView busyly = (TextView) rootView.findViewById(R.id.txv_workin_to_add_router);
    busyly.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.busily_working));

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    BaseCloudcheckLogger.debug(TAG, "onResume");
    GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "WifiDeviceNotSupportedScreen", TAG);
    // This notification goes out before the receiver is registered; registerToReachability
    // refreshes and notifies again once the receiver is in place, so the receiver gets the current
    // state.
    Cloudcheck.APPLICATION.getSmartifiReachabilityManager().refreshAndNotify();
    registerToReachability();
  }

  private void registerToReachability() {
    ReachabilityManager smarfitiReachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
    // Registration order matters: the receiver is added before resume and refreshAndNotify so it
    // catches the notification they trigger.
    smarfitiReachabilityManager.registerReceiver(mConnectivityReceiver);
    smarfitiReachabilityManager.resume();
    smarfitiReachabilityManager.refreshAndNotify();
  }

  @Override
  public void onPause() {
    super.onPause();
    BaseCloudcheckLogger.debug(TAG, "onPause");
    // Unregistering here pairs with the registration in onResume, so each resume adds the receiver
    // once and it never stays registered while paused.
    unregisterFromReachability();
  }

  private void unregisterFromReachability() {
    ReachabilityManager smartifiReachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
    smartifiReachabilityManager.unregisterReceiver(mConnectivityReceiver);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    BaseCloudcheckLogger.debug(TAG, "onDestroyView");
  }

  /**
   * As a receiver to handle reachability, we work with the default reachability manager for fragments
   */
  private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      BaseCloudcheckLogger.debug(TAG, "Connectivity receiver has received a notification.");
      mReachbilityHandler.handleReachability();
    }
  };
}
