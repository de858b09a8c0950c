/*
 * Finds the IP address of the WiFi device on the current network by trying three lookups in turn
 * and keeping the first address found. The WifiIpDiscovery helper is built once in the constructor
 * from the local IP, gateway, mask and BSSID. Those values therefore reflect the connection when
 * the command is created, not when it runs. The single background step tries SSDP first, then a
 * lookup without updating the ARP cache, then one that updates it.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.common.utils.NetworkUtils;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpDiscovery;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.WifiDeviceIpDiscoveryResponse;

public class WifiDeviceIpDiscoveryCommand extends AsyncCommand<WifiDeviceIpDiscoveryResponse> {

    private static String TAG = "WifiDeviceIpDiscoveryCommand";
    private WifiIpDiscovery mDisco;

    public WifiDeviceIpDiscoveryCommand() {
        // getIpAddress is called twice, once directly and once to derive the mask.
        mDisco = new WifiIpDiscovery(  NetworkUtils.getIpAddress(),
                                    NetworkUtils.getWifiGatewayIpAddress(),
                                    BaseNetworkUtils.getMaskAddress(NetworkUtils.getIpAddress()),
                                    NetworkUtils.getBssIdConnection());
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_DICOVERY_IP;
    }

    @Override
    public void prepareExecution() {

    }

    @Override
    public void executeStepInBackground(int step) {

        BaseCloudcheckLogger.debug("++ WifiDeviceIpDiscoveryCommand Step " + step);

        mExtraData = new WifiDeviceIpDiscoveryResponse();
        try {
            String wifiDeviceIp = mDisco.ssdpLookup();

            // If the SSDP Serivice doesnt find the device Ip, try without updating ARP Cache
            if(wifiDeviceIp==null){
                wifiDeviceIp = mDisco.lookupNoUpdate();
            }

            // If not found yet try updating ARP Cache
            if(wifiDeviceIp==null){
                wifiDeviceIp = mDisco.lookupWithUpdate();
            }

            // Check if we got the wifi device Ip
            if(wifiDeviceIp!=null) {
                mExtraData.setData(wifiDeviceIp);
                mExtraData.setCode(IWifiDeviceResponse.SUCCESS);
            }else{
                // When all three lookups return null, the command still ends done with code FAIL
                // and no data, which separates not-found from a thrown error.
                mExtraData.setCode(IWifiDeviceResponse.FAIL);
                BaseCloudcheckLogger.debug("Unable to get wifi device ip");
            }

            mState = ActionController.State.STATE_DONE;

        } catch (Throwable e) {
            // Throwable is caught, so errors as well as exceptions from any lookup end the command
            // in the error state with code FAIL instead of escaping the step.
            BaseCloudcheckLogger.error("Unable to get wifi device ip | " + e.getMessage());
            mExtraData.setCode(IWifiDeviceResponse.FAIL);
            mState = ActionController.State.STATE_ERROR;
        }

        BaseCloudcheckLogger.debug("-- WifiDeviceIpDiscoveryCommand Step " + step);

    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }
}
