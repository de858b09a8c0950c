package com.weldabex.cloudcheck.wifi;

import com.weldabex.cloudcheck.common.HostUtils;
import com.weldabex.cloudcheck.common.PortUtils;
import com.weldabex.cloudcheck.common.SchemeUtils;
import com.weldabex.cloudcheck.protobuf.LogUtil;
import com.weldabex.cloudcheck.wifi.consoles.AirTiesWebConsole;
import com.weldabex.cloudcheck.wifi.consoles.AsusWebConsole1;
import com.weldabex.cloudcheck.wifi.consoles.AsusWebConsole2;
import com.weldabex.cloudcheck.wifi.consoles.HuaweiWebConsole;
import com.weldabex.cloudcheck.wifi.consoles.WebConsole;
import com.weldabex.cloudcheck.wifi.consoles.ZteWebConsole;
import com.weldabex.cloudcheck.wifi.consoles.ZyxelWebConsole;
import com.weldabex.cloudcheck.wifi.consoles.connection.DefaultConnection;
import com.weldabex.cloudcheck.wifi.exceptions.HttpPortNotOpen;
import com.weldabex.cloudcheck.wifi.exceptions.NoDetectorsException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.handlers.AirTiesHandler;
import com.weldabex.cloudcheck.wifi.handlers.AsusHandler1;
import com.weldabex.cloudcheck.wifi.handlers.AsusHandler2;
import com.weldabex.cloudcheck.wifi.handlers.HuaweiHandler;
import com.weldabex.cloudcheck.wifi.handlers.ZteHandler;
import com.weldabex.cloudcheck.wifi.handlers.ZyxelHandler;
import com.weldabex.cloudcheck.wifi.routerinterfaces.BaseRouterInterface;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class RouterTypeDetector
{
    private static String                                       TAG               = RouterTypeDetector.class.getName() + ": ";                   //$NON-NLS-1$
    /**
     * Vendor name to its detectors; both levels keep insertion order, which is the order detectors
     * are tried.
     */
    private final LinkedHashMap<String, LinkedHashSet<RouterDetector<WebConsole>>> availableDetectors = new LinkedHashMap<String, LinkedHashSet<RouterDetector<WebConsole>>>(); //$NON-NLS-1$

    public enum SupportedRouterDetectors
    {
        ASUS_1, ASUS_2
    }

    public RouterTypeDetector(LinkedHashSet<SupportedRouterDetectors> detectors)
    {
        addRouterDetectors(detectors);
    }

    /**
     * Add the detectors to consider and its order in the set parameter.
     *
     * @param routerDetectors
     *                one or more types of detectors
     */
    @SuppressWarnings("incomplete-switch")
    private void addRouterDetectors(LinkedHashSet<SupportedRouterDetectors> routerDetectors)
    {
        // The "ASUS" entry is created even when no detectors are requested, so availableDetectors
        // is never empty after construction.
        availableDetectors.put("ASUS", new LinkedHashSet<RouterDetector<WebConsole>>());
        for (SupportedRouterDetectors detector : routerDetectors)
        {
            switch (detector)
            {
                case ASUS_1:
                    availableDetectors.get("ASUS").add(new RouterDetector<WebConsole>(new AsusWebConsole1(new DefaultConnection())));
                    break;
                case ASUS_2:
                    availableDetectors.get("ASUS").add(new RouterDetector<WebConsole>(new AsusWebConsole2(new DefaultConnection())));
                    break;
                default:
                    LogUtil.log(TAG + "Error: |" + detector.name() + "| detector not supported."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    // Skips unsupported values so one bad entry does not stop the rest from being
                    // registered.
                    continue;
            }
        }
    }

    /**
     * Given the the router's host, return the corresponding router type and vendor <br>
     * using the given order of detectors defined in addRouterDetectors(), at the default HTTP port (80).
     * 
     * @param host
     *                IP address where the router is installed
     * @return null if detection failed
     * @throws NoDetectorsException
     *                 when no detectors where added
     */
    public BaseRouterInterface detectRouter(String host) throws OtherUserIsLoggedInException, NoDetectorsException, HttpPortNotOpen
    {
        return detectRouter("http", host, 80);
    }
    
    public BaseRouterInterface detectRouter(String scheme, String host, int port) throws OtherUserIsLoggedInException, NoDetectorsException, HttpPortNotOpen
    {
        return detectRouter(scheme, host, port, "UNKNOWN");
    }

    /**
     * Given the the router's host, return the corresponding router type and vendor <br>
     * using the given order of detectors defined in addRouterDetectors(). 
     * 
     * @param host
     *                IP address where the router is installed
     * @param modelHint
     *                hint about the model of the router, for example "ASUS XDSL"
     * @return null if detection failed
     * @throws NoDetectorsException
     *                 when no detectors where added
     * @throws HttpPortNotOpen
     *                 when the given port of the host is not open
     */
    public BaseRouterInterface detectRouter(String scheme, String host, int port, String modelHint) throws OtherUserIsLoggedInException,
            NoDetectorsException, HttpPortNotOpen
    {
        SchemeUtils.checkSchemeAndThrow(scheme);
        HostUtils.checkHostAndThrow(host);
        PortUtils.checkPortAndThrow(port);

        // fast check of http connectivity
    	if (!PortUtils.isPortOpen(host, port, 2, 500)){
    		LogUtil.log(TAG + "Error: no http port is open in the given host |" + scheme + "://" + host + ":" + port + "|. Detection will be cancelled."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    		throw new HttpPortNotOpen();
    	}
    	
        if (availableDetectors.isEmpty())
        {
            LogUtil.log(TAG + "Error: no detectors where set. Use addDetectors()."); //$NON-NLS-1$
            throw new NoDetectorsException();
        }
        
        BaseRouterInterface router = null;

        // Give priority to the router vendor and type set by the caller
        if (modelHint != null){
            String vendor = getNormalizedModelHint(modelHint);
            LinkedHashSet<RouterDetector<WebConsole>> vendorDetectors = availableDetectors.get(vendor);
            if (vendorDetectors != null)
                router = getRouterFromVendorDetectors(scheme, host, port, vendorDetectors);
        }

        // For each detector registered
        if (router == null) {
            Iterator<LinkedHashSet<RouterDetector<WebConsole>>> itVendorDetectors = availableDetectors.values().iterator();
            // Stops at the first vendor that yields a router, so map order decides which match
            // wins.
            while (itVendorDetectors.hasNext() && router == null) {
                router = getRouterFromVendorDetectors(scheme, host, port, itVendorDetectors.next());
            }
        }

        // Null when no detector matched, or when a match had no handler mapping in
        // getDetectedRouterInstance.
        return router;
    }

    /**
     * Case-insensitive substring match checked in fixed order; for example "Asus XDSL" gives
     * "ASUS", and a hint containing both "AIRTIES" and "ASUS" gives "AIRTIES".
     */
    private String getNormalizedModelHint(String modelHint){
        modelHint = modelHint.toUpperCase();
        if (modelHint.contains("AIRTIES"))
            return "AIRTIES";
        else if (modelHint.contains("ASUS"))
            return "ASUS";
        else if (modelHint.contains("HUAWEI"))
            return "HUAWEI";
        else if (modelHint.contains("ZTE"))
            return "ZTE";
        else if (modelHint.contains("ZYXEL"))
            return "ZYXEL";
        else
            return "UNKNOWN";
    }

    /**
     * Runs the given detectors in order and returns a router interface for the first one that detects the router,
     * or null if none does.
     */
    private BaseRouterInterface getRouterFromVendorDetectors(String scheme, String host, int port,
                    LinkedHashSet<RouterDetector<WebConsole>> vendorDetectors) throws OtherUserIsLoggedInException
    {
        BaseRouterInterface router = null;
        Iterator<RouterDetector<WebConsole>> itDetectors = vendorDetectors.iterator();
        // Ends at the first detector that finds a router; if that match maps to no router
        // interface, router stays null and the loop goes on to the next detector.
        while (itDetectors.hasNext() && router == null)
        {
            RouterDetector<WebConsole> routerDetector = itDetectors.next();
            if (routerDetector.detect(scheme, host, port))
                router = getDetectedRouterInstance(routerDetector);
        }
        return router;
    }

    /**
     * A router interface for the given router detector.
     * 
     * @return null if there is no router interface for the detector's web console type
     */
    @SuppressWarnings("unchecked")
    private BaseRouterInterface getDetectedRouterInstance(RouterDetector<WebConsole> routerDetector)
    {
        Class<? extends WebConsole> type = routerDetector.getWebConsoleType();
        // Exact class comparison, so a subclass of one of these consoles matches nothing and ends
        // in the logged null.
        if (type.equals(AsusWebConsole1.class))
            return new Router(new AsusHandler1(routerDetector.getHost(), (AsusWebConsole1)routerDetector.getWebConsole()));
        else if(type.equals(AsusWebConsole2.class))
            return new Router(new AsusHandler2(routerDetector.getHost(), (AsusWebConsole2) routerDetector.getWebConsole()));
        else if (type.equals(HuaweiWebConsole.class))
            return new Router(new HuaweiHandler(routerDetector.getHost(), (HuaweiWebConsole) routerDetector.getWebConsole()));
        else if (type.equals(AirTiesWebConsole.class))
            return new Router(new AirTiesHandler(routerDetector.getHost(), (AirTiesWebConsole) routerDetector.getWebConsole()));
        else if (type.equals(ZyxelWebConsole.class))
            return new Router(new ZyxelHandler(routerDetector.getHost(), (ZyxelWebConsole) routerDetector.getWebConsole()));
        else if (type.equals(ZteWebConsole.class))
            return new Router(new ZteHandler(routerDetector.getHost(), (ZteWebConsole) routerDetector.getWebConsole()));
        else
        {
            LogUtil.log(TAG + "Error: no router interface for given detector."); //$NON-NLS-1$
        }

        return null;
    }
}
