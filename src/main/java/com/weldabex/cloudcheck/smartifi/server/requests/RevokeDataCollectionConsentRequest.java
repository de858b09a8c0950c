package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.RevokeDataCollectionConsentResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressWarnings("unchecked")
public class RevokeDataCollectionConsentRequest extends BaseRequest<RevokeDataCollectionConsentResponse> {

	private class RevokeConsentsRequestBody {
		/**
		 * The credentials to use in the revoke consent request.
		 */
		@SerializedName("verificationData")
		public String mVerificationData;

		/**
		 * The UserId of a remote user
		 */
		@SerializedName(value = "userId")
		public String mUserId;

		@Override
		public String toString() {
			return "[" + this.mVerificationData + ", " + this.mUserId + "]";
		}
	}

	private RevokeConsentsRequestBody body = null;

	public RevokeDataCollectionConsentRequest() {
		this.body = new RevokeConsentsRequestBody();
		// Empty strings rather than null are the defaults, so a body built by this constructor
		// alone serializes both keys with empty values.
		this.body.mVerificationData = "";
		this.body.mUserId = "";
	}

	/**
	 * New instantiation of the Revoke Consents request with the given values.
	 * 
	 * @param aVerificationData
	 *            - the value to set for the verification data parameter of the
	 *            request body.
	 * @param aUserId
	 *            the Id of the user who is having the consent revoked.
	 */
	public RevokeDataCollectionConsentRequest(String aVerificationData, String aUserId) {
		// Delegating to this() first creates the body object, which the assignments below depend
		// on.
		this();
		this.body.mVerificationData = aVerificationData;
		this.body.mUserId = aUserId;
	}

	@Override
	protected RevokeDataCollectionConsentResponse executeRequestImpl(Token accessToken) throws Exception {
		mHttpBuilder.urlTarget(mUrl);
		// The header is filled in at execution time, so it reflects the device id current then,
		// not when the request was created.
		mHeaderParameter.put("wifi_device_id",
				Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
		mHttpBuilder.headerParams(mHeaderParameter);
		mHttpBuilder.bodyValue(this.body);
		this.mHttpManager = mHttpBuilder.build(ServicesAPI.RevokeConsents.VERB);

		return (RevokeDataCollectionConsentResponse) mHttpManager.execute(RevokeDataCollectionConsentResponse.class);
	}

	@Override
	protected String prepareUrl() {
		StringBuilder strBuilder = new StringBuilder();

		try {
			strBuilder.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
			strBuilder.append("api/v2/wifi");
			strBuilder.append("/");
			strBuilder.append("provisioning");
			strBuilder.append("/");
			// The device id is URL-encoded here, unlike in the remote management requests; with
			// UTF-8 the encoding exception is not expected in practice.
			strBuilder.append(URLEncoder.encode(Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId(), "UTF-8"));
			strBuilder.append("/");
			strBuilder.append("revoke");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return strBuilder.toString();
	}

}
