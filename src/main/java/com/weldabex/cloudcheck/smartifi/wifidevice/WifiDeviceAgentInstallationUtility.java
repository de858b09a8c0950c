/*
 * Detects the router at the address given by WifiIpManager, logs in to it over its web console and
 * telnet, reads its model and installs an agent script on it. State is kept across calls:
 * detection stores mBaseRouterInterface, and loginWithRouter derives
 * mTelentVerifiedRouterInterface from it. The expected order is therefore detection
 * (getWifiDeviceType or detectConnectedToRouter), then loginWithRouter, then getWifiDeviceModel
 * and launchAgent. Type and model answers are kept in WifiDeviceCache and served from it on later
 * calls. Apart from the two detect methods, which pass checked exceptions to the caller, router
 * failures are caught, logged and turned into result codes, enum values, false or null.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.logger.LogOutbox;
import com.weldabex.cloudcheck.protobuf.WifiServiceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.LoginWifiDeviceResult;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.WifiDeviceTypeResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceModel;
import com.weldabex.cloudcheck.wifi.RouterBasicInfo;
import com.weldabex.cloudcheck.wifi.RouterModel;
import com.weldabex.cloudcheck.wifi.RouterTypeDetector;
import com.weldabex.cloudcheck.wifi.exceptions.AgentNotRunning;
import com.weldabex.cloudcheck.wifi.exceptions.CannotInstallAgentException;
import com.weldabex.cloudcheck.wifi.exceptions.CredentialsHasChangedException;
import com.weldabex.cloudcheck.wifi.exceptions.HttpPortNotOpen;
import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;
import com.weldabex.cloudcheck.wifi.exceptions.NoDetectorsException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.TelnetNotEnabledException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;
import com.weldabex.cloudcheck.wifi.routerinterfaces.BaseRouterInterface;
import com.weldabex.cloudcheck.wifi.routerinterfaces.TelnetEnabledRouterInterface;
import com.weldabex.cloudcheck.wifi.routerinterfaces.TelnetVerifiedRouterInterface;

import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

/**
 * This class provide methods to manage the device router/modem
 */
final class WifiDeviceAgentInstallationUtility {

    // Constants macros
    private static final String TAG = "WifiDeviceAgentInstallationUtility";

    // Other variables
    private final WifiIpManager mWifiIpManager;
    /**
     * Source of the WifiServiceManager used by waitForAgentToBeReady.
     */
    private final WifiDeviceManager mWifiDeviceManager;
    /**
     * Holds the type and model answers; only successful results are written, so failures are
     * retried on the next call.
     */
    private final WifiDeviceCache mCache;

    /**
     * Built once in the constructor and reused by every detection.
     */
    private final RouterTypeDetector mDetector;
    /**
     * Result of the latest detection; null when detection found nothing, which makes the login
     * methods and getWifiDeviceType report failure.
     */
    private BaseRouterInterface mBaseRouterInterface;
    /**
     * Assigned only when loginWithRouter fully succeeds; getWifiDeviceModel reads firmware and
     * driver through it and launchAgent installs the script through it.
     */
    private TelnetVerifiedRouterInterface mTelentVerifiedRouterInterface;

    /***************************************************************************************************
     * PACKAGE METHODS
     **************************************************************************************************/

    WifiDeviceAgentInstallationUtility(WifiIpManager ipManager, WifiDeviceManager wifiDeviceManager,
                                       WifiDeviceCache cache) {
        mWifiIpManager = ipManager;
        mWifiDeviceManager = wifiDeviceManager;
        mCache = cache;
        // The detector set is fixed here, so supporting another router family means adding it in
        // buildSupportedRouterDetectors.
        mDetector = new RouterTypeDetector(buildSupportedRouterDetectors());
    }

    private LinkedHashSet<RouterTypeDetector.SupportedRouterDetectors> buildSupportedRouterDetectors() {
        // LinkedHashSet keeps insertion order and ignores duplicates, so the detector receives
        // ASUS_1 followed by ASUS_2.
        LinkedHashSet<RouterTypeDetector.SupportedRouterDetectors> supportedDetectors = new LinkedHashSet<>();
        supportedDetectors.add(RouterTypeDetector.SupportedRouterDetectors.ASUS_1);
        supportedDetectors.add(RouterTypeDetector.SupportedRouterDetectors.ASUS_2);

        return supportedDetectors;
    }

    WifiDeviceTypeResponse getWifiDeviceType() {
        String type;
        WifiDeviceTypeResponse response = (WifiDeviceTypeResponse) mCache.get(WifiDeviceCache.KEY_WIFIDEVICE_TYPE);
        // A cached answer is reused unless its data is UNKNOWN, in which case detection runs
        // again.
        if (response == null || response.getData().equals("UNKNOWN")) {
            try {
                response = new WifiDeviceTypeResponse();
                // Preset to FAIL so that a detection yielding no interface, or any exception other
                // than the three mapped below, returns FAIL with no data.
                response.setCode(IWifiDeviceResponse.FAIL); //TODO : what is that code for ? is it still necessary ? (should't we just throw exceptions?)
                detectConnectedToRouter(mWifiIpManager.getScheme(), mWifiIpManager.getIp(), mWifiIpManager.getPort());
                // Detection stores its result in the field instead of returning it, so the field
                // is checked here; only this success path writes the type to the cache.
                if (mBaseRouterInterface != null) {
                    type = mBaseRouterInterface.getRouterModel().getType();
                    response.setCode(IWifiDeviceResponse.SUCCESS);
                    response.setData(type);
                    mCache.put(WifiDeviceCache.KEY_WIFIDEVICE_TYPE, response);
                    BaseCloudcheckLogger.debug(TAG, "Returned a non cached wifi device type | " + response.getData());
                }
            } catch (HttpPortNotOpen httpPortNotOpen) {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device type | " + httpPortNotOpen);
                LogOutbox.submitLog(LogOutbox.RequestMode.AUTOMATIC);
                response.setCode(IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE);
            } catch (UnreachableRouterException unreachableRouterException) {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device type | " + unreachableRouterException);
                LogOutbox.submitLog(LogOutbox.RequestMode.AUTOMATIC);
                response.setCode(IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE);
            } catch (OtherUserIsLoggedInException otherUserIsLoggedInException) {
                BaseCloudcheckLogger.debug(TAG, "Unable to get wifi device type | " + otherUserIsLoggedInException);
                LogOutbox.submitLog(LogOutbox.RequestMode.AUTOMATIC);
                response.setCode(IWifiDeviceResponse.OTHER_USER_IS_LOGGED_IN);
            } catch (Throwable e) {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device type, runtime exception in client-sdk " + e);
                LogOutbox.submitLog(LogOutbox.RequestMode.AUTOMATIC);
            }
        }

        return response;
    }

    public void detectConnectedToRouter(String routerScheme, String routerHost, int routerPort) throws OtherUserIsLoggedInException, NoDetectorsException, HttpPortNotOpen {
        // Same as the hinted variant with a null hint.
        detectConnectedToRouterWithHint(routerScheme, routerHost, routerPort, null);
    }

    public void detectConnectedToRouterWithHint(String routerScheme, String routerHost, int routerPort, String hint) throws OtherUserIsLoggedInException, NoDetectorsException, HttpPortNotOpen {
        long startTime = System.nanoTime();
        BaseCloudcheckLogger.debug(TAG, "Detecting router with hint " + hint + "...");
        BaseCloudcheckLogger.debug(TAG, "Host and port: " + routerHost + ":" + routerPort);
        // Overwrites any earlier interface; a null result is logged and reported but not thrown,
        // so callers must check the field afterwards.
        mBaseRouterInterface = mDetector.detectRouter(routerScheme, routerHost, routerPort, hint);
        // Elapsed time is measured with nanoTime and logged in milliseconds.
        long estimatedTime = System.nanoTime() - startTime;
        BaseCloudcheckLogger.debug(TAG, "Router detection with hint took " + TimeUnit.NANOSECONDS.toMillis(estimatedTime) + " ms.");
        if (mBaseRouterInterface == null) {
            BaseCloudcheckLogger.error(TAG, "Unable to detect router.");
            LogOutbox.submitLog(LogOutbox.RequestMode.AUTOMATIC);
        }
    }

    /**
     * Logs in on the web console, enables telnet, then logs in over telnet with the same login and
     * password, mapping each failure to a LoginWifiDeviceResult.
     */
    LoginWifiDeviceResult loginWithRouter(String login, String password) {
        LoginWifiDeviceResult loginResult = LoginWifiDeviceResult.None;
        if (mBaseRouterInterface != null) {
            TelnetEnabledRouterInterface teri = null;
            try {
                // Web login and telnet enabling are chained, so a failure in either step returns
                // directly; CredentialsHasChangedException counts as InvalidCredentials and telnet
                // that cannot be enabled counts as NetworkError.
                teri = mBaseRouterInterface.setWebCredentials(login, password).enableTelnet();
            } catch (UnreachableRouterException urex) {
                BaseCloudcheckLogger.error(TAG, "Unable to reach the router.");
                return LoginWifiDeviceResult.NetworkError;
            } catch (OtherUserIsLoggedInException ouex) {
                BaseCloudcheckLogger.debug(TAG, "Already logged in.");
                return LoginWifiDeviceResult.AdminAlreadyLoggedIn;
            } catch (InvalidCredentialsException icex) {
                BaseCloudcheckLogger.debug(TAG, "Invalid credentials.");
                return LoginWifiDeviceResult.InvalidCredentials;
            } catch (CredentialsHasChangedException chcex) {
                BaseCloudcheckLogger.debug(TAG, "Router credentials has changed.");
                return LoginWifiDeviceResult.InvalidCredentials;
            } catch (TelnetNotEnabledException etex) {
                BaseCloudcheckLogger.debug(TAG, "Could not enable telnet.");
                return LoginWifiDeviceResult.NetworkError;
            }

            // Reached only when enableTelnet returned; the stored telnet interface is replaced
            // only when both connectTelnet and setTelnetCredentials succeed.
            if (loginResult == LoginWifiDeviceResult.None && teri != null) {
                try {
                    teri.connectTelnet();
                    mTelentVerifiedRouterInterface = teri.setTelnetCredentials(login, password);
                    loginResult = LoginWifiDeviceResult.LoginOk;
                } catch (UnreachableRouterException ex) {
                    BaseCloudcheckLogger.error(TAG, "Unable to reach the router.");
                    loginResult = LoginWifiDeviceResult.NetworkError;
                } catch (InvalidCredentialsException ex) {
                    BaseCloudcheckLogger.debug(TAG, "Invalid credentials.");
                    loginResult = LoginWifiDeviceResult.InvalidCredentials;
                    // A telnet login that fails on credentials or on an unexpected error closes
                    // the session, whereas an unreachable router leaves it as it is.
                    teri.disconnectTelnet();
                } catch (Throwable e) {
                    BaseCloudcheckLogger.error(TAG, "Runtime exception in client-sdk " + e);
                    teri.disconnectTelnet();
                    loginResult = LoginWifiDeviceResult.NetworkError;
                }
            }
        } else {
            BaseCloudcheckLogger.error(TAG, "Cannot get wifi device basic info, there is not a valid router interface.");
            // Returned when no detection result is stored, so detection has to succeed before
            // login can be attempted.
            loginResult = LoginWifiDeviceResult.NoRouterIntefaceAvailable;
        }

        return loginResult;
    }

    /**
     * The cached model wins; otherwise firmware and driver versions are read over telnet and
     * vendor and type through the web interface, and a model is built and cached only when all
     * three reads succeed, else null is returned.
     */
    WifiDeviceModel getWifiDeviceModel() {
        WifiDeviceModel model = (WifiDeviceModel) mCache.get(WifiDeviceCache.KEY_WIFIDEVICE_MODEL);
        if (model != null) {
            BaseCloudcheckLogger.debug(TAG, "Returned a cached wifi device model | " + model);
            return model;
        }

        String firmware = null;
        String driver = null;
        RouterModel routerModel = null;
        if (mTelentVerifiedRouterInterface != null) {
            try {
                RouterBasicInfo info = mTelentVerifiedRouterInterface.getRouterBasicInfo();
                firmware = info.getFirmwareVersion();
                driver = info.getWifiDriverVersion();
            } catch (UnreachableRouterException ex) {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device model. " + ex);
            } catch (CredentialsHasChangedException ex) {
                // Credential changes and unexpected errors close the telnet session before giving
                // up, while an unreachable router leaves it open.
                mTelentVerifiedRouterInterface.disconnectTelnet();
                BaseCloudcheckLogger.debug(TAG, "Router credentials has changed. " + ex);
            } catch (Throwable e) {
                mTelentVerifiedRouterInterface.disconnectTelnet();
                BaseCloudcheckLogger.error(TAG, "Runtime exception in client-sdk. " + e);
            }
        } else {
            BaseCloudcheckLogger.error(TAG, "Cannot get wifi device basic info, there is not a valid router interface.");
        }

        // Read even when the telnet part failed; its outcome matters only if firmware and driver
        // were both found.
        try {
            routerModel = mBaseRouterInterface.getRouterModel();
        } catch (OtherUserIsLoggedInException ex) {
            BaseCloudcheckLogger.debug(TAG, "Another user is logged in. " + ex);
        } catch (UnreachableRouterException ex) {
            BaseCloudcheckLogger.error(TAG, "Unable to get wifi device model. " + ex);
        }
        // Runtime exceptions from the client SDK
        catch (Throwable e) {
            BaseCloudcheckLogger.error(TAG, "Runtime exception in client-sdk. " + e);
        }

        if (firmware != null && driver != null && routerModel != null) {
            // The model name joins vendor and type with a space, e.g. vendor "V" and type "T" give
            // "V T".
            String model2 = routerModel.getVendor() + " " + routerModel.getType();
            model = new WifiDeviceModel(firmware, driver, model2);
            BaseCloudcheckLogger.debug(TAG, "Returned a non cached wifi device model | " + model);
            mCache.put(WifiDeviceCache.KEY_WIFIDEVICE_MODEL, model);
        } else {
            BaseCloudcheckLogger.error(TAG, "Unable to get wifi device model.");
        }

        // Null on a cache miss where any read failed, so the next call tries again.
        return model;
    }

    /**
     * Installs the given script over the telnet session and returns true only when installAgent
     * completes without throwing.
     */
    boolean launchAgent(String agentScript) {
        boolean ok = false;
        if (mTelentVerifiedRouterInterface != null) {
            try {
                if (agentScript != null) {
                    mTelentVerifiedRouterInterface.installAgent(agentScript, 60000L);
                    ok = true;
                } else {
                    BaseCloudcheckLogger.error(TAG, "Cannot launch agent, agent script is null.");
                }
            } catch (UnreachableRouterException ex) {
                BaseCloudcheckLogger.error(TAG, "Agent is not reachable. " + ex);
            } catch (CredentialsHasChangedException ex) {
                BaseCloudcheckLogger.error(TAG, "Credentials has been changed. " + ex);
            } catch (CannotInstallAgentException ex) {
                BaseCloudcheckLogger.error(TAG, "Cannot install agent script. " + ex);
            } catch (AgentNotRunning ex) {
                BaseCloudcheckLogger.error(TAG, "Agent is not running after timeout. " + ex);
            } catch (Throwable e) {// Runtime exceptions from the client SDK
                e.printStackTrace();
                BaseCloudcheckLogger.error(TAG, "Runtime exception in client-sdk. " + e);
            } finally {
                // The telnet session is closed in every outcome, including a null script, so
                // further telnet work needs a new login.
                mTelentVerifiedRouterInterface.disconnectTelnet();
            }
        } else {
            BaseCloudcheckLogger.error(TAG, "Cannot launch agent, there is not a valid router interface to install an agent.");
        }
        return ok;
    }

    /**
     * Delegates to the WifiServiceManager from WifiDeviceManager with fixed arguments; Unknown is
     * returned when there is no service manager or the call throws.
     */
    WifiServiceManager.WaitingForAgentToBeReadyResult waitForAgentToBeReady() {
        BaseCloudcheckLogger.debug(TAG, "waitForAgentToBeReady() called");
        WifiServiceManager.WaitingForAgentToBeReadyResult result = WifiServiceManager.WaitingForAgentToBeReadyResult.Unknown;

        try {
            WifiServiceManager serviceManager = mWifiDeviceManager.getWifiServiceManager();

            if (serviceManager != null) {
                result = serviceManager.waitForAgentToBeReady(null, 3, 2500);
            }
        } catch (Throwable e) {/* Runtime exceptions from the client SDK */
            e.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Runtime exception in client-sdk. " + e);
        }

        return result;
    }

    /**
     * Checks only the web credentials, without telnet, and stores nothing; unlike loginWithRouter,
     * a missing router interface yields the default InvalidCredentials.
     */
    LoginWifiDeviceResult webLoginWithRouter(String login, String password) {
        // This default is also the result when no router interface has been detected.
        LoginWifiDeviceResult loginResult = LoginWifiDeviceResult.InvalidCredentials;
        if (mBaseRouterInterface != null) {
            try {
                mBaseRouterInterface.setWebCredentials(login, password);
                loginResult = LoginWifiDeviceResult.LoginOk;
            } catch (UnreachableRouterException urex) {
                BaseCloudcheckLogger.error(TAG, "Cannot login to web console, unreachable router.");
                loginResult = LoginWifiDeviceResult.NetworkError;
            } catch (OtherUserIsLoggedInException ouex) {
                BaseCloudcheckLogger.debug(TAG, "Cannot login to web console, other user is logged in.");
                loginResult = LoginWifiDeviceResult.AdminAlreadyLoggedIn;
            } catch (InvalidCredentialsException icex) {
                BaseCloudcheckLogger.debug(TAG, "Cannot login to web console, invalid credentials.");
                loginResult = LoginWifiDeviceResult.InvalidCredentials;
            }
        } else {
            BaseCloudcheckLogger.error(TAG, "Cannot login to web console, there is not a valid router interface.");
        }

        return loginResult;
    }
}
