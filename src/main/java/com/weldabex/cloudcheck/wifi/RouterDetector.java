package com.weldabex.cloudcheck.wifi;

import com.weldabex.cloudcheck.common.HostUtils;
import com.weldabex.cloudcheck.common.PortUtils;
import com.weldabex.cloudcheck.common.SchemeUtils;
import com.weldabex.cloudcheck.protobuf.LogUtil;
import com.weldabex.cloudcheck.wifi.consoles.WebConsole;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

/**
 * Probes one web console type at a time; host and vendor are updated only by a successful
 * detection, so after a failed probe they still describe the last router found.
 */
class RouterDetector<T extends WebConsole>
{
    private static String TAG   = RouterDetector.class.getName() + ": ";
    private T             webConsole;
    private String        host;
    private String        vendor;
    private int           httpPort;

    /**
     * A RouterDetector.
     * 
     * @param webConsole
     *                implementation of the web console interface with the methods to detect a given router type.
     */
    public RouterDetector(T webConsole)
    {
        this.webConsole = webConsole;
        // Defaults reported until a router is found; getHost stays null until then.
        vendor = "UNKNOWN";
        httpPort = 80;
    }

    /**
     * Detect whether the router is installed in the given host at the default port 80.<br>
     * If no router is found it returns false (even if no exception happens).
     * 
     * @param host
     *                IP address where the router is installed
     */
    public boolean detect(String host) throws OtherUserIsLoggedInException
    {
        return detect("http", host, httpPort);
    }

    /**
     * Detect whether the router is installed in the given host at the given port.<br>
     * If no router is found it returns false (even if no exception happens).
     * 
     * @param host
     *                IP address where the router is installed
     * @param port
     *                the port where the router settings are
     */
    public boolean detect(String scheme, String host, int port) throws OtherUserIsLoggedInException
    {
        SchemeUtils.checkSchemeAndThrow(scheme);
        HostUtils.checkHostAndThrow(host);
        PortUtils.checkPortAndThrow(port);

        boolean found = false;

        // The console is pointed at the target before querying, so the same console instance is
        // retargeted on every detect call.
        webConsole.setHost(scheme, host, port);
        try
        {
            RouterModel routerModel = webConsole.getRouterModel();
            // Compared by identity, so only the shared UNKNOWN_ROUTER_MODEL instance counts as not
            // found; a separately built model with "UNKNOWN" fields counts as a detection.
            found = routerModel != RouterModel.UNKNOWN_ROUTER_MODEL;
            if (found)
            {
                this.host = host;
                this.vendor = routerModel.getVendor();
            }
        }
        catch (UnreachableRouterException e)
        {
            // An unreachable router is logged and reported as not found;
            // OtherUserIsLoggedInException is not caught and reaches the caller.
            LogUtil.log(TAG + "Error: Unreachable router at " + scheme + "://" + host + ":" + port + ". " + e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }

        return found;
    }

    public String getHost()
    {
        return host;
    }

    public String getVendor()
    {
        return vendor;
    }

    public Class<? extends WebConsole> getWebConsoleType()
    {
        return webConsole.getClass();
    }

    public T getWebConsole(){
        return webConsole;
    }

}
