/*
 * Shows the details of one remote Wi-Fi station, which it finds by the MAC address in its
 * parameters: speed bars, identity fields, an overall severity, advice lists per band, and buttons
 * to block or unblock the station, re-establish its link or open extra info. onCreateView takes
 * the parameters from the field or the fragment arguments, fetches the station from the remote
 * network summary manager and fills every view. Button clicks go to the controller, which is built
 * with this screen. The IRemoteStationDetailsScreenActions methods at the end move mCurrentState
 * and redraw through updateStationDetailsUI. onBackPressed leaves the screen only when no request
 * is in progress, and passes on whether a new network summary is needed.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.common.utils.CloudcheckAdRequester;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.RemoteNetworkSummaryManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteProfileInterface;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteServerStation;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Severity;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteDetailedStationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteWifiDeviceIdParameters;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.station_details_controller.RemoteStationDetailsController;
import com.weldabex.cloudcheck.smartifi.ui.views.MeasureBar;
import com.weldabex.cloudcheck.smartifi.ui.views.UIAdvicesRowBuilder;

import java.util.List;

/**
 * Screen to show device information
 */

public class RemoteStationDetailsScreen extends Fragment implements IRemoteStationDetailsScreenActions
{

	/**
	 * Tracks the action buttons. onBackPressed ignores back in the two IN_PROGRESS states, and
	 * updateStationDetailsUI turns REESTABLISHLINK_DONE back into IDLE while BLOCKING_DONE stays
	 * as it is.
	 */
	private static enum UI_STATES
	{
		// @formatter:off
		UI_STATE_IDLE, 
		UI_STATE_BLOCKING_DONE, 
		UI_STATE_BLOCKING_IN_PROGRESS, 
		UI_STATE_REESTABLISHLINK_IN_PROGRESS, 
		UI_STATE_REESTABLISHLINK_DONE;
		// @formatter:on
	}

	public static final String TAG = RemoteStationDetailsScreen.class.getSimpleName();

	/**
	 * Holds the hosting activity, set in onCreateView, and serves as the context for the error
	 * dialog.
	 */
	private Context mContext;

	private LinearLayout mPercentLayout;
	/**
	 * Looked up by MAC address in onCreateView; blockSuccess and unblockSuccess change its blocked
	 * flag in place.
	 */
	private RemoteServerStation mRemoteStation;

	private MeasureBar mMeasureBar;
	private TextView mTxvStationConnToTitle;
	private TextView mTxvStationIpTitle;
	private TextView mTxvStationConnToValue;
	private TextView mTxvStationIpValue;
	private TextView mTxvStationVendorTitle;
	private TextView mTxvStationVendorValue;
	private LinearLayout mSeverityLyt;

	// advices
	private RelativeLayout mAdvicesLayout;
	/**
	 * Each band has a title row, an advice list and a title text; updateAdvices hides the row and
	 * list of any band that has no advice.
	 */
	private RelativeLayout m2GRelativeLayout;
	private LinearLayout mRlt2GHzAdvices;
	private RelativeLayout m5GRelativeLayout;
	private LinearLayout mRlt5GHzAdvices;
	private RelativeLayout m5G2RelativeLayout;
	private LinearLayout mRlt5GHz2Advices;
	private TextView mTxv2GHzlTitle;
	private TextView mTxv5GHzlTitle;
	private TextView mTxv5GHz2lTitle;
	private TextView mTxvSeverity;
	private ImageView mImgSeverity;
	/**
	 * Its severity map is loaded in onCreateView before updateAdvices builds any rows with it.
	 */
	private UIAdvicesRowBuilder mUiAdviceRowBuilder;
	private IResourceProvider resProvider;

	private Button mBtnBlockStation;
	private ProgressBar mPrgBlockStation;
	private Button mBtnRestablishLink;
	private ProgressBar mPrgRestablishLink;
	private Button mBtnExtraInfo;

	private UI_STATES mCurrentState = UI_STATES.UI_STATE_IDLE;

	/**
	 * Kept so that showMessage can cancel the toast still on screen before showing a new one.
	 */
	private Toast mToast;
	/**
	 * Kept so that showErrorMessage opens no second dialog while one is showing.
	 */
	private AlertDialog mAlert;
	private RemoteNetworkSummaryManager mRemoteNetworkSummaryManager;
	private RemoteStationDetailsController mRemoteStationDetailsController;
	private Context mContenxt;

	/**
	 * Set to true after a block or unblock succeeds or a re-establish finishes, and passed in the
	 * parameters that onBackPressed sends.
	 */
	private boolean shouldObtainNewNetworkSummary;

	/**
	 * Carries the station MAC address and the maximum performance value used to scale the measure
	 * bar.
	 */
	private RemoteDetailedStationParameters mParams;
	private LinearLayout mllDeviceSleeping;
	private RelativeLayout mAdvicesTileLayout;
	private TextView mTxvDeviceSleepingMessage;
	private MeasureBar mMeasureBarStationSleeping;
	private CloudcheckAdRequester.AdViewWrappper mAdViewWrappper;
	/** Arguments key for the screen parameters */
	private static final String ARG_PARAMS = "params";

	/**
	 * Parameters are held in a field and also kept in the fragment arguments, so a fragment
	 * recreated by the system takes them back in onCreateView.
	 */
	public static RemoteStationDetailsScreen getInstance(RemoteDetailedStationParameters params)
	{
		RemoteStationDetailsScreen rsds = new RemoteStationDetailsScreen();
		rsds.mParams = params;
		Bundle args = new Bundle();
		args.putParcelable(ARG_PARAMS, params);
		rsds.setArguments(args);

		return rsds;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		BaseCloudcheckLogger.debug(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.remote_station_details_fragment, container, false);
		resProvider = ResourceManager.getResourceProvider();

		TextView title;

		mContext = getActivity();
		// mParams is null when the system rebuilt the fragment without getInstance; it must be set
		// here because the MAC lookup below reads it.
		if (mParams == null)
			mParams = getArguments().getParcelable(ARG_PARAMS);

		// The controller receives this screen as the target of its
		// IRemoteStationDetailsScreenActions calls.
		mRemoteStationDetailsController = new RemoteStationDetailsController(this, Cloudcheck.APPLICATION.getRemoteNetworkSummaryManager(), ResourceManager.getResourceProvider());
		mRemoteNetworkSummaryManager = Cloudcheck.APPLICATION.getRemoteNetworkSummaryManager();
		// Every later read of mRemoteStation in this class depends on this lookup.
		mRemoteStation = mRemoteNetworkSummaryManager.getStatioByMacAddress(mParams.getMacAdrress());

		mUiAdviceRowBuilder = new UIAdvicesRowBuilder(resProvider);
		// The severity map is loaded here so that the row building in updateAdvices below can use
		// it.
		mUiAdviceRowBuilder.loadSeverityMap();

		// Speed
		mPercentLayout = (LinearLayout) view.findViewById(R.id.speed_layout);

		// Measure bar
		mMeasureBar = (MeasureBar) view.findViewById(R.id.measureBarStation);
		mMeasureBar.setAsRemoteMeasureBar();
		mTxvDeviceSleepingMessage = (TextView) view.findViewById(R.id.device_sleeping_message);
		mMeasureBarStationSleeping = (MeasureBar) view.findViewById(R.id.measureBarStationSleeping);
		mMeasureBarStationSleeping.setAsRemoteMeasureBar();
		mllDeviceSleeping = (LinearLayout) view.findViewById(R.id.ll_device_sleeping_message);

		// The cast drops the fraction of the current speed, so 1234.9 becomes 1234; the average is
		// taken for the interface the station is connected to.
		int maxValue = mParams.getMaxPerformanceValue();
		int currentValue = (int) mRemoteStation.getCurrentSpeed();
		int averageSpeed = mRemoteStation.getAverageSpeed(mRemoteStation.getConnectedInterface());
		String strNotAvailable = resProvider.getString(ResourceConstants.not_available);

		// The sleeping message is shown only for a sleeping station; the main measure bar is
		// filled either way.
		if (mRemoteStation.isSleeping())
			mllDeviceSleeping.setVisibility(View.VISIBLE);
		else
			mllDeviceSleeping.setVisibility(View.GONE);

		mMeasureBar.setMaxValue(maxValue);
		mMeasureBar.setCurrentValueInKbps(currentValue);
		mMeasureBar.setLastWeekValueInKbps(averageSpeed);

		// Remote timestamp
		mMeasureBar.setCurrentTimestamp(mRemoteStation.getLastConnectionDate());

		// Info Layout
		// Labels
		TextView stationTitle = (TextView) view.findViewById(R.id.station_name_title);
		TextView typeTitle = (TextView) view.findViewById(R.id.station_type_title);
		mTxvStationIpTitle = (TextView) view.findViewById(R.id.station_ip_title);
		mTxvStationConnToTitle = (TextView) view.findViewById(R.id.station_conn_to_title);

		// Values
		TextView stationValue = (TextView) view.findViewById(R.id.station_station_value);
		TextView typeValue = (TextView) view.findViewById(R.id.station_type_value);

		mTxvStationIpValue = (TextView) view.findViewById(R.id.station_ip_value);
		mTxvStationConnToValue = (TextView) view.findViewById(R.id.station_conn_to_value);

		// check whether the connected interface is available
		if (mRemoteStation.hasConnectedInterface())
			mTxvStationConnToValue.setText(mRemoteNetworkSummaryManager.getConnectedInterfaceDetailByBand(mRemoteStation.getConnectedInterface()));
		else
			mTxvStationConnToValue.setText(strNotAvailable);
		// device status info
		stationTitle.setText(resProvider.getString(ResourceConstants.name));
		typeTitle.setText(resProvider.getString(ResourceConstants.type));
		mTxvStationIpTitle.setText(resProvider.getString(ResourceConstants.deviceid_ip));
		mTxvStationConnToTitle.setText(resProvider.getString(ResourceConstants.station_interface));
		// Each field falls back to the not-available text when its matching has*() check is false.
		stationValue.setText(mRemoteStation.hasName() ? mRemoteStation.getName() : strNotAvailable);
		typeValue.setText(mRemoteStation.hasType() ? mRemoteStation.getType() : strNotAvailable);
		mTxvStationIpValue.setText(mRemoteStation.hasIpAddress() ? mRemoteStation.getIp() : strNotAvailable);

		mTxvStationVendorTitle = (TextView) view.findViewById(R.id.station_vendor);
		mTxvStationVendorTitle.setText(resProvider.getString(ResourceConstants.vendor));
		mTxvStationVendorValue = (TextView) view.findViewById(R.id.station_vendor_value);
		mTxvStationVendorValue.setText(mRemoteStation.hasVendor() ? mRemoteStation.getVendorName() : strNotAvailable);

		// advices
		mAdvicesTileLayout = (RelativeLayout) view.findViewById(R.id.network_adv_title_ly);
		title = (TextView) view.findViewById(R.id.network_adv_title);
		title.setText(resProvider.getString(ResourceConstants.network_advice));

		mTxvSeverity = (TextView) view.findViewById(R.id.txv_severity_overall);
		mImgSeverity = (ImageView) view.findViewById(R.id.img_severity_overall_icon);

		mAdvicesLayout = (RelativeLayout) view.findViewById(R.id.rtl_advices);
		mSeverityLyt = (LinearLayout) view.findViewById(R.id.severity_lyt);

		// load severity
		updateAggregatedSeverity();

		m2GRelativeLayout = (RelativeLayout) view.findViewById(R.id.rly_2ghz_title);
		mRlt2GHzAdvices = (LinearLayout) view.findViewById(R.id.rtl_24ghz_advices);
		mTxv2GHzlTitle = (TextView) view.findViewById(R.id.txv_24ghz_title);
		mTxv2GHzlTitle.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.title_2ghz));

		m5GRelativeLayout = (RelativeLayout) view.findViewById(R.id.rly_5ghz_title);
		mRlt5GHzAdvices = (LinearLayout) view.findViewById(R.id.rtl_5ghz_advices);
		mTxv5GHzlTitle = (TextView) view.findViewById(R.id.txv_5ghz_title);
		mTxv5GHzlTitle.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.title_5ghz));

		m5G2RelativeLayout = (RelativeLayout) view.findViewById(R.id.rly_5ghz_2_title);
		mRlt5GHz2Advices = (LinearLayout) view.findViewById(R.id.rtl_5ghz_2_advices);
		mTxv5GHz2lTitle = (TextView) view.findViewById(R.id.txv_5ghz_2_title);
		mTxv5GHz2lTitle.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.title_5ghz_2));

		// Runs after all band views and both advice layouts are found; it may replace the first 5
		// GHz title set just above with the title_5ghz_1 text.
		updateAdvices();

		// Spinner Block station
		mPrgBlockStation = (ProgressBar) view.findViewById(R.id.pgrBlockStation);

		// btn Extra Info button
		mBtnExtraInfo = (Button) view.findViewById(R.id.btnExtraInfo);
		mBtnExtraInfo.setText(resProvider.getString(ResourceConstants.extra_info));
		mBtnExtraInfo.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				BaseCloudcheckLogger.info(TAG, "User has pressed device extra info.");
				// REMOTE_DEVICE_EXTRA_INFO_SCREEN is passed as the screen identifier for the extra
				// info request, with the same MAC address and scale.
				RemoteDetailedStationParameters paramsStationDetail = new RemoteDetailedStationParameters(UISections.REMOTE_MANAGER, UIActions.REMOTE_DEVICE_EXTRA_INFO_SCREEN, mParams.getMacAdrress(),
						mParams.getMaxPerformanceValue());
				// Navigation happens through a local broadcast, not a direct fragment transaction.
				LocalBroadcastNotify.notifyUIAction(paramsStationDetail);
			}
		});

		// Re-establish Link button
		mPrgRestablishLink = (ProgressBar) view.findViewById(R.id.pgrReestablishLink);
		mBtnRestablishLink = (Button) view.findViewById(R.id.btnReEstablish);
		mBtnRestablishLink.setText(resProvider.getString(ResourceConstants.re_establish));
		mBtnRestablishLink.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The controller does the request; the progress UI changes only when
				// enableReEstablishLink is called.
				mRemoteStationDetailsController.reEstablishLink(mRemoteStation);
			}
		});

		// Block station button
		mBtnBlockStation = (Button) view.findViewById(R.id.btnBlockStation);
		// mBtnRestablishLink must already be found (above) because updateBlockButton enables or
		// disables it.
		updateBlockButton(mRemoteStation.isBlocked());
		mBtnBlockStation.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mRemoteStationDetailsController.blockUnblockStation(mRemoteStation);
			}
		});

		// Comes after updateBlockButton, which may have enabled both buttons; when the remote
		// Wi-Fi result is not alive, neither action is offered.
		if (!mRemoteNetworkSummaryManager.getRemoteWiFiResult().isAlive())
		{
			mBtnBlockStation.setEnabled(false);
			mBtnRestablishLink.setEnabled(false);
		}
		mAdViewWrappper = CloudcheckAdRequester.adViewWrapper(view);
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A screen view is sent on each resume, not only on first creation.
		GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "Remote Station Detail Screen", TAG);
	}

	/**
	 * Sets the block button text from the blocked flag and disables re-establish for a blocked
	 * station. The block button is disabled only when this phone is on the same network and the
	 * station MAC equals this device's MAC. For example, on the same network with station MAC
	 * "aa:bb:cc:dd:ee:ff" and a local MAC "AA:BB:CC:DD:EE:FF", the button is disabled.
	 */
	private void updateBlockButton(boolean isDeviceBlocked)
	{
		if (isDeviceBlocked)
		{
			mBtnBlockStation.setText(resProvider.getString(ResourceConstants.unblock_device));
			mBtnRestablishLink.setEnabled(false);
		}
		else
		{
			mBtnBlockStation.setText(resProvider.getString(ResourceConstants.block_device));
			mBtnRestablishLink.setEnabled(true);
		}

		boolean inSameNetwork = false;
		boolean isLocal = false;

		String localNetworkId = mRemoteNetworkSummaryManager.getWiFiIdFromLocalDevice();
		String localNWMAC = BaseNetworkUtils.getMyMacAddress();

		// A null local id counts as not on the same network; the id comparison ignores case.
		if (localNetworkId != null && localNetworkId.equalsIgnoreCase(mRemoteNetworkSummaryManager.getWifiDeviceId()))
			inSameNetwork = true;

		if (mRemoteStation.getMacAddress().equalsIgnoreCase(localNWMAC))
			isLocal = true;

		if (inSameNetwork && isLocal)
			mBtnBlockStation.setEnabled(false);
		else
			mBtnBlockStation.setEnabled(true);
	}

	/**
	 * A null severity makes the block INVISIBLE rather than GONE, so it still takes up its space
	 * in the layout.
	 */
	private void updateAggregatedSeverity()
	{
		Severity severity = mRemoteNetworkSummaryManager.getSeveritForStation(mParams.getMacAdrress());

		if (severity != null)
		{
			mSeverityLyt.setVisibility(View.VISIBLE);
			setAggregatedSeverity(mTxvSeverity, mImgSeverity, severity);
		}
		else
		{
			mSeverityLyt.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Maps ACTION, WARN and INFO to their text, color and icon; any other value leaves the views
	 * as they were.
	 */
	private void setAggregatedSeverity(TextView txvSeverity, ImageView imgSeverityIcon, Severity severity)
	{
		IResourceProvider rp = ResourceManager.getResourceProvider();

		switch (severity)
		{
		case ACTION:
			txvSeverity.setText(rp.getString(ResourceConstants.need_action_severity));
			txvSeverity.setTextColor(getResources().getColor(R.color.weldabex_red_4));
			imgSeverityIcon.setImageDrawable(getResources().getDrawable(R.drawable.icondeviceseverity_high));
			break;
		case WARN:
			txvSeverity.setText(rp.getString(ResourceConstants.warning_severity));
			txvSeverity.setTextColor(getResources().getColor(R.color.weldabex_orange_1));
			imgSeverityIcon.setImageDrawable(getResources().getDrawable(R.drawable.icondeviceseverity_medium));
			break;
		case INFO:
			txvSeverity.setText(rp.getString(ResourceConstants.info_severity));
			txvSeverity.setTextColor(getResources().getColor(R.color.weldabex_green_2));
			imgSeverityIcon.setImageDrawable(getResources().getDrawable(R.drawable.icondeviceseverity_low));
			break;
		default:
			break;
		}
	}

	/**
	 * A band has advice when its list is non-null and non-empty. The whole advice section and its
	 * title are hidden when the station is blocked or no band has advice, but band rows are still
	 * built for a blocked station inside the hidden parent. Example: 2G empty, 5G with two items,
	 * 5G_2 with one: the 2G title and list are gone, the 5G title switches to title_5ghz_1, and
	 * both 5G lists are built.
	 */
	private void updateAdvices()
	{
		// get the lists to show for each band
		List<String> str2GHzAdvices = mRemoteNetworkSummaryManager.getRecomendationForStation("Band2G", mParams.getMacAdrress());
		List<String> str5GHzAdvices = mRemoteNetworkSummaryManager.getRecomendationForStation("Band5G", mParams.getMacAdrress());
		List<String> str5GHz2Advices = mRemoteNetworkSummaryManager.getRecomendationForStation("Band5G_2", mParams.getMacAdrress());

		// The null check comes first, so size() is never called on a missing list.
		boolean b2Ghz = (str2GHzAdvices != null && str2GHzAdvices.size() != 0) ? true : false;
		boolean b5Ghz = (str5GHzAdvices != null && str5GHzAdvices.size() != 0) ? true : false;
		boolean b5Ghz2 = (str5GHz2Advices != null && str5GHz2Advices.size() != 0) ? true : false;

		boolean deviceNoAdvices = !b2Ghz && !b5Ghz && !b5Ghz2;

		if (mRemoteStation.isBlocked() || deviceNoAdvices)
		{
			mAdvicesLayout.setVisibility(View.GONE);
			mAdvicesTileLayout.setVisibility(View.GONE);
		}
		else
		{
			mAdvicesLayout.setVisibility(View.VISIBLE);
			mAdvicesTileLayout.setVisibility(View.VISIBLE);
		}

		// set 2.4ghz advices
		if (b2Ghz)
		{
			mUiAdviceRowBuilder.buildLayout(getActivity(), getLayoutInflater(null), mRlt2GHzAdvices, str2GHzAdvices);
		}
		else
		{
			m2GRelativeLayout.setVisibility(View.GONE);
			mRlt2GHzAdvices.setVisibility(View.GONE);
		}

		// set 5ghz advices
		if (b5Ghz)
		{
			if (b5Ghz2)
			{
				mTxv5GHzlTitle.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.title_5ghz_1));
			}
			mUiAdviceRowBuilder.buildLayout(getActivity(), getLayoutInflater(null), mRlt5GHzAdvices, str5GHzAdvices);
		}
		else
		{
			m5GRelativeLayout.setVisibility(View.GONE);
			mRlt5GHzAdvices.setVisibility(View.GONE);
		}

		// set 5ghz_2 advices
		if (b5Ghz2)
		{
			mUiAdviceRowBuilder.buildLayout(getActivity(), getLayoutInflater(null), mRlt5GHz2Advices, str5GHz2Advices);
		}
		else
		{
			m5G2RelativeLayout.setVisibility(View.GONE);
			mRlt5GHz2Advices.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the band label for "Band2G", "Band5G" or "Band5G_2", matched without regard to case,
	 * and fetches that band's interface from the remote interface map. It appends " (SSID)" only
	 * when the interface exists and has an SSID. For example, "band5g" with SSID "Home" gives the
	 * 5 GHz label followed by " (Home)"; an unknown band gives only the not-available text.
	 */
	private String getConnectedInterface(String band)
	{
		StringBuilder sb = new StringBuilder();

		RemoteProfileInterface rpi;
		if (band.equalsIgnoreCase("Band2G"))
		{

			sb.append(resProvider.getString(ResourceConstants.band_2_4HGz));
			rpi = mRemoteNetworkSummaryManager.getRemoteWiFiResult().getRemoteIntefacesmap().get("Band2G");

		}
		else if (band.equalsIgnoreCase("Band5G"))
		{

			sb.append(resProvider.getString(ResourceConstants.band_5HGz));
			rpi = mRemoteNetworkSummaryManager.getRemoteWiFiResult().getRemoteIntefacesmap().get("Band5G");
		}
		else if (band.equalsIgnoreCase("Band5G_2"))
		{

			sb.append(resProvider.getString(ResourceConstants.band_5HGz_2));
			rpi = mRemoteNetworkSummaryManager.getRemoteWiFiResult().getRemoteIntefacesmap().get("Band5G_2");
		}
		else
		{
			sb.append(resProvider.getString(ResourceConstants.not_available));
			rpi = null;
		}

		if (rpi != null)
			if (rpi.hasSsid())
			{

				sb.append(" (");
				sb.append(rpi.getSsid());
				sb.append(")");

			}

		return sb.toString();
	}

	/**
	 * Applies mCurrentState to the buttons and spinners. Blocking in progress disables both action
	 * buttons and shows the block spinner; blocking done re-enables both and hides that spinner
	 * with INVISIBLE. Re-establish in progress also disables extra info; re-establish done hides
	 * its spinner with GONE and resets the state to IDLE. IDLE changes nothing.
	 */
	private void updateStationDetailsUI()
	{
		switch (mCurrentState)
		{
		case UI_STATE_BLOCKING_IN_PROGRESS:
		{
			mBtnBlockStation.setEnabled(false);
			mBtnBlockStation.setClickable(false);
			mBtnRestablishLink.setEnabled(false);
			mBtnRestablishLink.setClickable(false);
			mPrgBlockStation.setVisibility(View.VISIBLE);
			break;
		}
		case UI_STATE_BLOCKING_DONE:
		{
			mBtnBlockStation.setEnabled(true);
			mBtnBlockStation.setClickable(true);
			mBtnRestablishLink.setEnabled(true);
			mBtnRestablishLink.setClickable(true);
			mPrgBlockStation.setVisibility(View.INVISIBLE);
			break;
		}
		case UI_STATE_REESTABLISHLINK_IN_PROGRESS:
		{
			mPrgRestablishLink.setVisibility(View.VISIBLE);
			mBtnBlockStation.setEnabled(false);
			mBtnRestablishLink.setEnabled(false);
			mBtnExtraInfo.setEnabled(false);
			break;
		}
		case UI_STATE_REESTABLISHLINK_DONE:
		{
			// updateBlockButton runs first and may disable re-establish for a blocked station; the
			// next line then enables it in every case.
			mPrgRestablishLink.setVisibility(View.GONE);
			updateBlockButton(mRemoteStation.isBlocked());
			mBtnRestablishLink.setEnabled(true);
			mBtnExtraInfo.setEnabled(true);
			mCurrentState = UI_STATES.UI_STATE_IDLE;
			break;
		}

		}
	}

	/**
	 * Public and called from outside this class; it is not a fragment callback. In the two
	 * IN_PROGRESS states it does nothing, so back is ignored until the request ends.
	 */
	public void onBackPressed()
	{
		boolean comeBackToNetworkManager = false;

		switch (mCurrentState)
		{
		case UI_STATE_IDLE:
		case UI_STATE_BLOCKING_DONE:
		case UI_STATE_REESTABLISHLINK_DONE:
		{
			comeBackToNetworkManager = true;
			break;
		}
		}

		if (comeBackToNetworkManager)
		{
			// Goes back to the stations screen for the same router id, passing null for the second
			// value and the refresh flag.
			RemoteWifiDeviceIdParameters param = new RemoteWifiDeviceIdParameters(UISections.REMOTE_MANAGER, UIActions.REMOTE_STATIONS_SCREEN,
					mRemoteNetworkSummaryManager.getRemoteWiFiResult().getRouterId(), null, shouldObtainNewNetworkSummary);
			LocalBroadcastNotify.notifyUIAction(param);
		}

	}

	/**
	 * This method enable/disable all the view in function of the blocking
	 * Blocking TRUE = the block or unblock request has started FALSE = the
	 * block or unblock request's response was received (error or success)
	 */
	@Override
	public void enableBlockStatus(boolean shouldEnable)
	{
		// Each branch sets the state first, because updateStationDetailsUI reads only
		// mCurrentState.
		if (shouldEnable)
		{
			mCurrentState = UI_STATES.UI_STATE_BLOCKING_IN_PROGRESS;
			updateStationDetailsUI();
		}
		else
		{
			mCurrentState = UI_STATES.UI_STATE_BLOCKING_DONE;
			updateStationDetailsUI();
		}

	}

	@Override
	public void showMessage(final String message)
	{
		BaseCloudcheckLogger.debug(TAG, "showMessage");

		// Cancelling first keeps a quick run of messages from queuing up one after another.
		if (mToast != null)
		{
			mToast.cancel();
		}
		BaseCloudcheckLogger.info(TAG, message);
		mToast = Toast.makeText(Cloudcheck.APPLICATION, message, Toast.LENGTH_LONG);
		mToast.show();
	}

	@Override
	public void showErrorMessage(final String message)
	{
		// While an error dialog is showing, any new error message is dropped, not queued.
		if (mAlert == null || !mAlert.isShowing())
		{
			String ok = ResourceManager.getResourceProvider().getString(ResourceConstants.ok);
			String titleError = ResourceManager.getResourceProvider().getString(ResourceConstants.cc_error);

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(titleError);
			// setCancelable(false) means only the OK button dismisses the dialog.
			builder.setMessage(message).setCancelable(false).setPositiveButton(ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			mAlert = builder.create();
			mAlert.show();
		}
	}

	// /////////////////IRemoteStationDetailsScreenActions///////////////////////

	@Override
	public void blockSuccess()
	{
		// The order matters. enableBlockStatus(false) re-enables both buttons, then
		// updateBlockButton(true) changes the text to unblock and disables re-establish again for
		// the now blocked station.
		mRemoteStation.setIsBlocked(true);
		enableBlockStatus(false);
		updateBlockButton(true);
		shouldObtainNewNetworkSummary = true;
		showMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.rm_block_success));
	}

	@Override
	public void unblockSuccess()
	{
		// Mirrors blockSuccess: the station is marked unblocked before updateBlockButton(false)
		// restores the block text and enables re-establish.
		mRemoteStation.setIsBlocked(false);
		enableBlockStatus(false);
		updateBlockButton(false);
		shouldObtainNewNetworkSummary = true;
		showMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.rm_unblock_success));
	}

	@Override
	public void enableReEstablishLink(boolean shouldEnable)
	{
		// The done branch sets the refresh flag before the redraw, which also returns the state to
		// IDLE.
		if (shouldEnable)
		{
			mCurrentState = UI_STATES.UI_STATE_REESTABLISHLINK_IN_PROGRESS;
			updateStationDetailsUI();
		}
		else
		{
			mCurrentState = UI_STATES.UI_STATE_REESTABLISHLINK_DONE;
			shouldObtainNewNetworkSummary = true;
			updateStationDetailsUI();
		}

	}

}
