/*
 * Revokes equipment consent for the current device. It takes no arguments and reads everything
 * from the application's Wi-Fi device manager. prepareUrl picks a MAC address and URL-encodes it
 * into the path, while executeRequestImpl adds the device id as a wifi_device_id header and sends
 * a call with no body using ServicesAPI.RevokeEquipmentConsent.VERB.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.RevokeEquipmentConsentResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressWarnings("unchecked")
public class RevokeEquipmentConsentRequest extends BaseRequest<RevokeEquipmentConsentResponse> {

	public RevokeEquipmentConsentRequest() {
	}

	@Override
	protected RevokeEquipmentConsentResponse executeRequestImpl(Token accessToken) throws Exception {
		mHttpBuilder.urlTarget(mUrl);
		// The header value is read when the request is sent, while the MAC in the path is read
		// when prepareUrl runs; the two lookups are separate calls.
		mHeaderParameter.put("wifi_device_id",
				Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
		mHttpBuilder.headerParams(mHeaderParameter);
		mHttpBuilder.bodyValue(null);
		this.mHttpManager = mHttpBuilder.build(ServicesAPI.RevokeEquipmentConsent.VERB);

		return (RevokeEquipmentConsentResponse) mHttpManager.execute(RevokeEquipmentConsentResponse.class);
	}

	@Override
	protected String prepareUrl() {
		StringBuilder strBuilder = new StringBuilder();
		// The MAC address in the path comes from the system info when present,
		// otherwise from the Wi-Fi MAC address.
		final WifiDeviceSystemInfo wifiDeviceSystemInfo = Cloudcheck.APPLICATION.getWifiDeviceManager().getRouterSystemInfo();
		try {
			strBuilder.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
			strBuilder.append("api/v2/misc");
			strBuilder.append("/");
			strBuilder.append("consent");
			strBuilder.append("/");
			// UTF-8 URL encoding turns each colon into %3A, so 00:11 becomes 00%3A11. Only
			// UnsupportedEncodingException is caught, so if the chosen MAC is null,
			// URLEncoder.encode throws NullPointerException, which reaches the caller.
			strBuilder.append(URLEncoder.encode(
					(wifiDeviceSystemInfo != null ? wifiDeviceSystemInfo.getMacAddress() : Cloudcheck.APPLICATION
							.getWifiDeviceManager().getWifiMacAddress()), "UTF-8"));
			strBuilder.append("/");
			strBuilder.append("revoke");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return strBuilder.toString();
	}

}
