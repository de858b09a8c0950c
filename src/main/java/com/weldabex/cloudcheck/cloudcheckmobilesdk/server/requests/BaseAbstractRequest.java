package com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.weldabex.cloudcheck.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.common.utils.BaseUtils;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

import java.util.HashMap;
import java.util.Map;

/**
 * <h1>
 *      This is the base of all the request execution.
 * It prepares the headers, and send the request to the server.
 * <br>
 *     Base properties used to send the request at the server.
 *
 * @param <T> the object which is wait be the return of the request (if a request does not wait for any
 *            returned object then T = void).
 */
public abstract class BaseAbstractRequest<T> {

    private static final String     PARAM_AUTHORIZATION = "Authorization";
    private static final String     PARAM_CC_CLIENT_CONNECT_MODE = "cc_client_connect_mode";
    private static final String     PARAM_CC_CLIENT_CONNECT_ID = "cc_client_connect_id";
    private static final String     PARAM_CC_DEVICE_TYPE = "cc_device_type";
    private static final String     PARAM_CC_DEVICE_ID = "cc_device_id";
    private static final String     PARAM_CC_DEVICE_OS_VERSION = "cc_device_os_version";
    private static final String     PARAM_CC_CLIENT_VERSION = "cc_client_version";
    private static final String     PARAM_CC_BSSID = "cc_bssid";
    private static final String     PARAM_CC_APPLICATION_ID = "cc_application_id";
    private static final String     PARAM_CC_COUNTRY_CODE = "cc_country_code";

    private static final String     PARAM_CC_CLIENT_LATITUDE = "cc_latitude";
    /**
     * Empty string, used both for missing coordinates and for the BSSID on cellular.
     */
    private static final String     COMMON_LONGITUDE_AND_LATITUDE = "";
    private static final String     PARAM_CC_CLIENT_LONGITUDE = "cc_longitude";
    private static final String     PARAM_WIFI_DEVICE_ID = "wifi_device_id";
    private static final String     CELLULAR_CC_CLIENT_CONNECT_MODE = "cellular";
    private static final String     CELLULAR_CCID = "unknown_client_connect_id";
    private static final String     WIFI_CC_CLIENT_CONNECT_MODE = "wifi";
    private static final String     LOGIN_MANAGER_USER_ID = "LoginManagerUserId";
    private static final String     USER_ID = "userId";
    private static final String     CC_DEVICE_MAC = "cc_device_mac";


    /**
     * The http manager executing the request.
     */
    protected HttpManager mHttpManager;

    /**
     * The current builder which is currently build.
     */
    protected HttpManager.Builder mHttpBuilder;

    /**
     * The context of the request.
     * Very useful (needed) to understand the current situation of the application and access device properties.
     */
    protected Context mContext;

    /**
     * The path of the access point.
     */
    protected String mUrl;

    /**
     * The header which are prepared.
     */
    protected Map<String, String> mHeaderParameter;

    /**
     * Optional. The header is only sent when this has been set through setWifiDeviceId().
     */
    private String wifiDeviceId;

    /**
     * Definition/Implementation of this interface used to add header parameters which are used by the subclass.
     */
    public interface HeadersPreparer {
        /**
         * Receives the header map after the common entries are filled, so it can add to or
         * overwrite them.
         */
        void prepareHeadersForExecution(Map<String, String> header, Token token);
    }


    /**
     * Additional headers preparer, applied after the common headers.
     */
    protected static HeadersPreparer mAdditionalHeadersPreparer;

    /**
     * Constructor of this service.
     * @param context the context of the app.
     */
    public BaseAbstractRequest(Context context) {
        this.mHttpBuilder = new HttpManager.Builder();
        this.mContext = context;
    }


    /**
     * Preparing headers for execution.
     * @param token to be used for the connection.
     */
    protected void prepareHeadersForExecution(Map<String, String> header, Token token) {

        // With a null map or a null token, no header at all is added, not even Authorization.
        if (header!=null && token !=null) {

            String currentCCClientConnectMode;
            String currentCCClientConnectId;
            String currentBssId;

            // On cellular there is no access point, so a fixed mode and id are sent with an empty
            // BSSID.
            if (BaseNetworkUtils.isCellular(this.mContext) == true) {
                //Build parameters linked to unknown connection
                currentCCClientConnectMode = CELLULAR_CC_CLIENT_CONNECT_MODE;
                currentCCClientConnectId = CELLULAR_CCID;
                currentBssId = COMMON_LONGITUDE_AND_LATITUDE;
            } else {
                //Build parameters linked  to wifi connection
                currentCCClientConnectId    = BaseNetworkUtils.getWifiConnectedInterfaceSsid(this.mContext);
                currentBssId                = BaseNetworkUtils.getBssIdConnection(this.mContext);
                currentCCClientConnectMode  = WIFI_CC_CLIENT_CONNECT_MODE;
            }

            //Authorization header preparation
            header.put(PARAM_AUTHORIZATION, token.getTokenType() + " " + token.getAccessToken());

            //Request fields edition

            /*Connection parameters*/
            header.put(PARAM_CC_CLIENT_CONNECT_MODE, currentCCClientConnectMode);
            header.put(PARAM_CC_CLIENT_CONNECT_ID, currentCCClientConnectId);

            /*Device parameters*/
            header.put(PARAM_CC_DEVICE_TYPE, BaseUtils.getMyAndroidDeviceType());
            header.put(PARAM_CC_DEVICE_ID, BaseUtils.getMyAndroidDeviceId(this.mContext));
            header.put(PARAM_CC_DEVICE_OS_VERSION, BaseUtils.getMyAndroidDeviceOsVersion());
            header.put(PARAM_CC_CLIENT_VERSION, BaseUtils.getCCClientVersion());

            /*Miscellaneous parameters*/
            header.put(PARAM_CC_BSSID, currentBssId);
            header.put(PARAM_CC_APPLICATION_ID, BaseUtils.getPackageName(this.mContext));
            // Every request carries the device MAC header alongside the device identity fields.
            header.put(CC_DEVICE_MAC, BaseNetworkUtils.getMyMacAddress());

            // Country code is only sent when the telephony service exists, for example not on
            // devices without one.
            TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null){
                header.put(PARAM_CC_COUNTRY_CODE , telephonyManager.getNetworkCountryIso());
            }

            String currentLatitude;
            String currentLongitude;

            Location location = BaseUtils.getLocation(mContext);
            // Without a location fix both coordinate headers are still sent, but empty.
            if (location != null) {
                currentLatitude = String.valueOf(location.getLatitude());
                currentLongitude = String.valueOf(location.getLongitude());
            }
            else {
                currentLatitude = COMMON_LONGITUDE_AND_LATITUDE;
                currentLongitude = COMMON_LONGITUDE_AND_LATITUDE;
            }

            /* User id is used to log the end user on the backend system, it's sent only if the */
            /* corresponding preference has been set */
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            // contains() is checked first so the header is omitted entirely, not sent empty, when
            // no user id is stored.
            if (prefs.contains(LOGIN_MANAGER_USER_ID)) {
                header.put(USER_ID, prefs.getString(LOGIN_MANAGER_USER_ID, ""));
            }

            if(wifiDeviceId != null){
                header.put(PARAM_WIFI_DEVICE_ID, wifiDeviceId);
            }

            header.put(PARAM_CC_CLIENT_LATITUDE, currentLatitude);
            header.put(PARAM_CC_CLIENT_LONGITUDE, currentLongitude);


            // Runs last so it can override any common header. Being static, it applies to every
            // request instance.
            if (mAdditionalHeadersPreparer != null) {
                mAdditionalHeadersPreparer.prepareHeadersForExecution(header, token);
            }
        }
    }



    /**
     * Preparation of the request execution.
     * @param token the security token to access the server.
     */
    public T executeRequest(Token token) throws Exception {

        /* Prepare the URL at invocation time, the endpoint may change after construction */
        mUrl = prepareUrl();

        // prepareUrl() is called on every execution, so a null from it stops the request before
        // any header is built.
        if (mUrl == null) {
            throw new RuntimeException("You must provide an URL to access the server");
        }

        // A fresh map per execution, so headers from a previous call never carry over.
        mHeaderParameter = new HashMap<>();

        prepareHeadersForExecution(mHeaderParameter, token);

        // Execute the implementation challenge of the subclass
        return executeRequestImpl(token);
    }



    /**
     * Method needed to be coded in order to execute the request to the cloud check service.
     *
     * @param token the security token to access the server.
     * @return the computed response.
     */
    protected abstract T executeRequestImpl(Token token) throws Exception;

    /**
     * To be implemented in case the endpoint can change.
     */
    protected abstract String prepareUrl();

    /**
     * Takes effect on the next executeRequest(), because headers are rebuilt each time.
     */
    public void setWifiDeviceId(String wifiDeviceId) {
        this.wifiDeviceId = wifiDeviceId;
    }
}
