/*
 * Talks to the router's web interface to find out whether it has a prebundled agent, to log in
 * with given credentials, and to turn that agent on or off. Every operation first detects the
 * router from the scheme, IP and port read fresh from WifiIpManager. It then converts the
 * detector's exceptions into result enums instead of throwing. Login stores the web-verified
 * interface in a field, and enable and disable log in first in the same call, so they act through
 * the interface from that login. The prebundled flag and the last accepted credentials are written
 * to preferences.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.EnablePrebundledAgentResult;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsPrebundledAgentPresentResult;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.LoginWifiDeviceResult;
import com.weldabex.cloudcheck.wifi.RouterTypeDetector;
import com.weldabex.cloudcheck.wifi.exceptions.CannotTogglePrebundledAgentStatusException;
import com.weldabex.cloudcheck.wifi.exceptions.CredentialsHasChangedException;
import com.weldabex.cloudcheck.wifi.exceptions.HttpPortNotOpen;
import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;
import com.weldabex.cloudcheck.wifi.exceptions.NoDetectorsException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;
import com.weldabex.cloudcheck.wifi.routerinterfaces.BaseRouterInterface;
import com.weldabex.cloudcheck.wifi.routerinterfaces.WebVerifiedRouterInterface;

import java.util.LinkedHashSet;

/**
 * This class is a utility class for the wifi device manager.
 *
 *
 */
final class WifiDevicePrebundledAgentUtility {

    private static final String TAG = "WifiDevicePrebundledAgentUtility";
    private final WifiIpManager mWifiIpManager;

    /**
     * Detector used to extract the kind of router this is running on.
     */
    private final RouterTypeDetector mDetector;

    /**
     * Helper class to abstract router communication and get web verified actions.
     */
    private WebVerifiedRouterInterface mWebVerifiedRouterInterface;

    WifiDevicePrebundledAgentUtility(WifiIpManager wifiIpManager) {
        this.mWifiIpManager = wifiIpManager;
        // The detector is built once per instance, so the set of router detectors is fixed for the
        // lifetime of this object.
        mDetector = new RouterTypeDetector(buildSupportedRouterDetectors());
    }

    private LinkedHashSet<RouterTypeDetector.SupportedRouterDetectors> buildSupportedRouterDetectors() {
        // A LinkedHashSet keeps insertion order and drops duplicates; only ASUS_2 is registered
        // here.
        LinkedHashSet<RouterTypeDetector.SupportedRouterDetectors> supportedRouterDetectors = new LinkedHashSet<>();
        supportedRouterDetectors.add(RouterTypeDetector.SupportedRouterDetectors.ASUS_2);
        return supportedRouterDetectors;
    }

    public IsPrebundledAgentPresentResult isAgentPrebundled(String username, String password) {
        // Delegates with a null type, so no router type name is passed to detectRouter.
        return isAgentPrebundled(username, password, null);
    }

    public IsPrebundledAgentPresentResult isAgentPrebundled(String username, String password, String type) {
        // With these defaults, any failure to detect the router reports NOT_PRESENT, except a
        // logged-in other user, which gets its own result.
        IsPrebundledAgentPresentResult result = IsPrebundledAgentPresentResult.NOT_PRESENT;
        boolean isPrebundledAgentPresent = false;
        //Lets try to detect the Router
        try {
            final String scheme = mWifiIpManager.getScheme();
            final String ip = mWifiIpManager.getIp();
            final int port = mWifiIpManager.getPort();
            // Detection is repeated on every call with the current scheme, IP and port, so an
            // address changed in WifiIpManager is used without rebuilding anything.
            final BaseRouterInterface router = mDetector.detectRouter(scheme, ip, port, type);
            if (router != null) {
                isPrebundledAgentPresent = router.isPrebundledAgentPresent();
                // Exceptions thrown by isPrebundledAgentPresent fall into the same catch blocks as
                // detection failures.
                result = isPrebundledAgentPresent ? IsPrebundledAgentPresentResult.PRESENT : IsPrebundledAgentPresentResult.NOT_PRESENT;
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to detect if router has a prebundled agent. Assume not prebundled.");
            }
        } catch (OtherUserIsLoggedInException e) {
            BaseCloudcheckLogger.error(TAG, "Unable to detect if router has a prebundled agent. Other user is logged in. Assume not prebundled.");
            result = IsPrebundledAgentPresentResult.OTHER_USER_IS_LOGGED_IN;
        } catch (NoDetectorsException e) {
            BaseCloudcheckLogger.error(TAG, "Unable to detect if router has a prebundled agent. No detectors where set. Assume not prebundled.");
        } catch (HttpPortNotOpen e) {
            BaseCloudcheckLogger.error(TAG, "Unable to detect if router has a prebundled agent. Http port not open. Assume not prebundled.");
        } catch (UnreachableRouterException e) {
            BaseCloudcheckLogger.error(TAG, "Unable to detect if router has a prebundled agent. Unreachable router. Assume not prebundled.");
        } catch (Exception e) {
            BaseCloudcheckLogger.error(TAG, "Unable to detect if router has a prebundled agent. Assume not prebundled.");
        }
        BaseCloudcheckLogger.debug(TAG, "Is Agent Prebundled? " + isPrebundledAgentPresent);
        //let's save this in a preference
        Cloudcheck.APPLICATION.getStoreManager().saveBooleanInPreference("prebundled_agent", isPrebundledAgentPresent);
        return result;
    }

    public EnablePrebundledAgentResult enablePrebundledAgent(String username, String password) {
        EnablePrebundledAgentResult result;
        //Let's login
        final LoginWifiDeviceResult loginWithRouterCredentialsResult = loginWithRouterStoredCredentials(username, password);
        //if all went fine enable the prebundled agent
        if (loginWithRouterCredentialsResult == LoginWifiDeviceResult.LoginOk) {
            try {
                mWebVerifiedRouterInterface.enablePrebundledAgent();
                result = EnablePrebundledAgentResult.EnableOk;;
            } catch (UnreachableRouterException e) {
                BaseCloudcheckLogger.error(TAG, "Unable to reach the router.");
                result = EnablePrebundledAgentResult.UnreachableRouter;
            } catch (CannotTogglePrebundledAgentStatusException e) {
                BaseCloudcheckLogger.error(TAG, "Cannot enable prebundled agent.");
                result = EnablePrebundledAgentResult.CannotChangePrebundledAgentStatus;
            } catch (CredentialsHasChangedException e) {
                // A credentials change reported during the enable call gives the same result as a
                // login the router rejected.
                BaseCloudcheckLogger.error(TAG, "Invalid credentials. Credentials has changed.");
                result = EnablePrebundledAgentResult.InvalidCredentials;
            }
        } else if (loginWithRouterCredentialsResult == LoginWifiDeviceResult.InvalidCredentials) {
            BaseCloudcheckLogger.error(TAG, "Invalid credentials.");
            result = EnablePrebundledAgentResult.InvalidCredentials;
        } else {
            BaseCloudcheckLogger.error(TAG, "Unable to login to router to enable prebundled agent. Login result is " + loginWithRouterCredentialsResult);
            result = EnablePrebundledAgentResult.UnableToLoginToRouter;
        }
        return result;
    }

    public LoginWifiDeviceResult loginWithRouterStoredCredentials(String username, String password) {
        return loginWithRouterStoredCredentials(username, password, null);
    }

    /**
     * Maps every detection or login failure to a LoginWifiDeviceResult; only a detected router
     * that accepts setWebCredentials gives LoginOk.
     */
    public LoginWifiDeviceResult loginWithRouterStoredCredentials(String username, String password, String routerTypeName) {
        LoginWifiDeviceResult result;
        try {
            final String scheme = mWifiIpManager.getScheme();
            final String ip = mWifiIpManager.getIp();
            final int port = mWifiIpManager.getPort();
            final BaseRouterInterface router = mDetector.detectRouter(scheme, ip, port, routerTypeName);
            if (router != null) {
                // setWebCredentials returns the interface used by later enable and disable calls;
                // if it throws, the field keeps whatever value an earlier login left in it.
                mWebVerifiedRouterInterface = router.setWebCredentials(username, password);
                // Credentials are saved only after setWebCredentials has returned, so preferences
                // hold the last pair the router accepted.
                updateCurrentRouterCredentials(username, password);
                result = LoginWifiDeviceResult.LoginOk;
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to detect router. Assume network error.");
                // A null router from the detector is treated like an unreachable one and gives
                // NetworkError, not InvalidCredentials.
                result = LoginWifiDeviceResult.NetworkError;
            }
        } catch (OtherUserIsLoggedInException e) {
            BaseCloudcheckLogger.error(TAG, "Already logged in.");
            result = LoginWifiDeviceResult.AdminAlreadyLoggedIn;
        } catch (InvalidCredentialsException e) {
            // Logged at debug level, unlike the other failures; this is the only login result that
            // enable and disable turn into InvalidCredentials before acting.
            BaseCloudcheckLogger.debug(TAG, "Invalid credentials.");
            result = LoginWifiDeviceResult.InvalidCredentials;
        } catch (NoDetectorsException e) {
            BaseCloudcheckLogger.error(TAG, "Unable to detect router. No detectors where set. Assume network error.");
            result = LoginWifiDeviceResult.NetworkError;
        } catch (HttpPortNotOpen e) {
            BaseCloudcheckLogger.error(TAG, "Unable to reach the router. Http port is not open in router. Assume network error.");
            result = LoginWifiDeviceResult.NetworkError;
        } catch (UnreachableRouterException e) {
            BaseCloudcheckLogger.error(TAG, "Unable to reach the router. Assume network error.");
            result = LoginWifiDeviceResult.NetworkError;
        } catch (Throwable e) {
            e.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Runtime exception in client-sdk "+e+".  Assume network error.");
            result = LoginWifiDeviceResult.NetworkError;
        }
        return result;
    }

    /**
     * Both stored values are overwritten each time, so only the most recent successful pair is
     * kept.
     */
    private void updateCurrentRouterCredentials(String username, String password) {
        Cloudcheck.APPLICATION.getStoreManager().saveStringInPreferences("current_router_username", username);
        Cloudcheck.APPLICATION.getStoreManager().saveStringInPreferences("current_router_password", password);
    }


    /**
     * Same login-then-act flow as enablePrebundledAgent, but it calls disablePrebundledAgent,
     * returns DisableOk, and maps AdminAlreadyLoggedIn to OtherUserIsLoggedIn instead of the
     * generic login failure.
     */
    public EnablePrebundledAgentResult disablePrebundledAgent(String username, String password) {
        EnablePrebundledAgentResult result;
        //Let's login
        final LoginWifiDeviceResult loginWithRouterCredentialsResult = loginWithRouterStoredCredentials(username, password);
        //if all went fine disable the prebundled agent
        if (loginWithRouterCredentialsResult == LoginWifiDeviceResult.LoginOk) {
            try {
                mWebVerifiedRouterInterface.disablePrebundledAgent();
                result = EnablePrebundledAgentResult.DisableOk;
            } catch (UnreachableRouterException e) {
                BaseCloudcheckLogger.error(TAG, "Unable to reach the router.");
                result = EnablePrebundledAgentResult.UnreachableRouter;
            } catch (CannotTogglePrebundledAgentStatusException e) {
                BaseCloudcheckLogger.error(TAG, "Cannot disable prebundled agent.");
                result = EnablePrebundledAgentResult.CannotChangePrebundledAgentStatus;
            } catch (CredentialsHasChangedException e) {
                BaseCloudcheckLogger.error(TAG, "Invalid credentials. Credentials has changed.");
                result = EnablePrebundledAgentResult.InvalidCredentials;
            }
        } else if (loginWithRouterCredentialsResult == LoginWifiDeviceResult.InvalidCredentials) {
            BaseCloudcheckLogger.error(TAG, "Invalid credentials.");
            result = EnablePrebundledAgentResult.InvalidCredentials;
        } else if (loginWithRouterCredentialsResult == LoginWifiDeviceResult.AdminAlreadyLoggedIn) {
            BaseCloudcheckLogger.error(TAG, "Admin already logged in.");
            result = EnablePrebundledAgentResult.OtherUserIsLoggedIn;
        } else {
            BaseCloudcheckLogger.error(TAG, "Unable to login to router to disable prebundled agent. Login result is " + loginWithRouterCredentialsResult);
            result = EnablePrebundledAgentResult.UnableToLoginToRouter;
        }
        return result;
    }
}
