/*
 * Lists discovered agents grouped by IP address and lets the user pick one to initialize against.
 * Each load registers AgentsScannerListener with ActionController for ACTION_AGENTS_SCANNER and
 * then executes an AgentsScannerCommand. On done or error the listener unregisters itself and
 * stops the refresh indicator. On success it groups the SSDPInfo results per host via reOrderByIP
 * and fills or refreshes BSSIDRecyclerViewAdapter. Selecting a row sets the wifi device manager's
 * IP and MAC, runs the initialization flow and broadcasts a request for the initializing screen.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.models.IpAndBssids;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.AgentsScannerCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.AgentsScannerResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.SSDPInfo;

import java.util.ArrayList;

public class BSSIDListFragment extends Fragment{

    public static final String TAG = BSSIDListFragment.class.getSimpleName();
    /**
     * Created once in onViewCreated and reused. Every load registers this same instance, and the
     * DONE and ERROR branches unregister it.
     */
    private AgentsScannerListener mAgentsScannerListener;
    /**
     * Package-private so the posted runnable and the scan listener can start and stop its
     * indicator.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Mandatory constructor for instantiating the Fragment.
     */
    public BSSIDListFragment() {
    }

    @SuppressWarnings("unused")
    public static BSSIDListFragment newInstance() {
        BSSIDListFragment fragment = new BSSIDListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private RecyclerView mRecyclerView;
    /**
     * Created on the first successful scan; later scans only replace its list through
     * updateValues.
     */
    private BSSIDRecyclerViewAdapter BSSIDRecyclerViewAdapter;
    /**
     * Built on the first successful scan and passed to the adapter; it is not replaced afterwards.
     */
    private OnListFragmentInteractionListener mListener;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The container provides layout params, and attachToRoot false leaves adding the view to
        // the fragment manager.
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);

        Context context = view.getContext();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        mSwipeRefreshLayout =
                (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadBssids();
                    }
                }
        );

        // Show the refresh indicator and load once the layout is ready.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Calling setRefreshing(true) in code does not fire onRefresh, so the load is
                // called directly.
                mSwipeRefreshLayout.setRefreshing(true);
                loadBssids();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps one listener per fragment instance when the view is recreated.
        if (mAgentsScannerListener == null) {
            mAgentsScannerListener = new AgentsScannerListener();
        }
        // onViewCreated runs before the runnable posted in onCreateView, so the first display
        // starts two loads: this one and the posted one.
        loadBssids();
    }

    private void loadBssids() {
        // Registering before executing means a status change that the command reports cannot
        // arrive before the listener exists.
        ActionController.INSTANCE.registerListener(mAgentsScannerListener, MonitoredAction.ACTION_AGENTS_SCANNER);

        AgentsScannerCommand agentsScannerCommand = new AgentsScannerCommand();
        agentsScannerCommand.execute();
    }


    private class AgentsScannerListener implements IActionStatusListener<AgentsScannerResponse> {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state, AgentsScannerResponse response) {
            // Only STATE_DONE and STATE_ERROR are handled. Any other state leaves the listener
            // registered and the indicator spinning.
            switch (state) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(mAgentsScannerListener);
                    if (response.isSuccess()) {
                        BaseCloudcheckLogger.error(TAG,"Amount of Agents Scanned:" + response.getData().getAgentsScanner().size());
                        if(mListener==null)
                        mListener = new OnListFragmentInteractionListener() {
                            @Override
                            public void onBSSIDSelected(IpAndBssids ipAndBssids) {
                                WifiDeviceManager wifiDeviceManager = Cloudcheck.APPLICATION.getWifiDeviceManager();
                                wifiDeviceManager.updateWifiIpAddress(ipAndBssids.getIp());
                                // A null or empty device id falls back to the first BSSID as the
                                // MAC. That element always exists, because reOrderByIP creates
                                // every group with one BSSID.
                                if ((ipAndBssids.getDeviceId() == null) || (ipAndBssids.getDeviceId().equals(""))) {
                                    wifiDeviceManager.updateMacAddress(ipAndBssids.getBssids().get(0));
                                } else {
                                    wifiDeviceManager.updateMacAddress(ipAndBssids.getDeviceId());
                                }
                                // The IP and MAC are updated first so the initialization flow runs
                                // against the selected device.
                                Cloudcheck.APPLICATION.getSmartifiInitializationFlow().run();
                                BaseCloudcheckLogger.debug(TAG,"Showing initializing screen.");
                                // SHOW_INITIALIZING_SCREEN is the UI action code that the broadcast receiver handles.
                                LocalBroadcastNotify.notifyUIAction(new Parameters(UIActions.SHOW_INITIALIZING_SCREEN));

                            }
                        };
                        // The first success attaches a new adapter; later successes swap its data,
                        // which keeps the same listener.
                        if(BSSIDRecyclerViewAdapter ==null) {
                            BSSIDRecyclerViewAdapter = new BSSIDRecyclerViewAdapter(reOrderByIP(response.getData().getAgentsScanner()), mListener);
                            mRecyclerView.setAdapter(BSSIDRecyclerViewAdapter);
                        }else {
                            BSSIDRecyclerViewAdapter.updateValues(reOrderByIP(response.getData().getAgentsScanner()));
                        }
                    } else {
                        // After a failed response the previous list stays on screen.
                        BaseCloudcheckLogger.error(TAG,"Amount of Agents Scanned: FAILED");
                    }
                    // Reached for both success and failure, so the indicator always stops on
                    // STATE_DONE.
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(mAgentsScannerListener);
                    BaseCloudcheckLogger.error(TAG,"Unable to get agents scanner.");
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;

            }
        }
    }

    /**
     * Groups scan entries by host string, keeping hosts in order of first appearance and BSSIDs in
     * input order. The device id comes from the first entry seen for each host; later entries for
     * that host only add their BSSID. Example: (A, h1, b1), (B, h2, b2), (C, h1, b3) gives [{A,
     * h1, [b1, b3]}, {B, h2, [b2]}]. An empty input gives an empty list.
     */
    private ArrayList<IpAndBssids> reOrderByIP(ArrayList<SSDPInfo> SSDPInfoList){
        ArrayList<IpAndBssids> models = new ArrayList<>();
        ArrayList<String> bssidsTemp;

        // Set to 1 when the current entry's host matches an existing group, and reset for each
        // entry.
        int flag = 0;

        for (SSDPInfo SSDPInfo : SSDPInfoList){
            flag = 0;

            for(IpAndBssids ipBssids : models){
                if (ipBssids.getIp().equals(SSDPInfo.getHost())){
                    flag = 1;

                    ipBssids.addBssid(SSDPInfo.getBssid());
                    // Hosts are unique within models, so the search can stop at the first match.
                    break;
                }
            }
            /*If the IP address does not yet exist, a new object will be created and a new index will be
            * created in the vector IpAndBssids*/
            if (flag == 0){
                bssidsTemp = new ArrayList<>();
                bssidsTemp.add(SSDPInfo.getBssid());
                models.add(new IpAndBssids(SSDPInfo.getDeviceId(),SSDPInfo.getHost(), bssidsTemp));
            }
        }
        return models;
    }

    /**
     * Callback invoked when an entry of the BSSID list is selected.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * Receives the IpAndBssids bound to the row the user tapped.
         */
        void onBSSIDSelected(IpAndBssids item);
    }
}
