/*
 * Ties the generic router handler to the second Asus web console variant. It differs from
 * AsusHandler1 only in that web console type; both build an AsusTelnetConsole aimed at the given
 * IP for the inherited telnet operations.
 */
package com.weldabex.cloudcheck.wifi.handlers;

import com.weldabex.cloudcheck.wifi.consoles.AsusTelnetConsole;
import com.weldabex.cloudcheck.wifi.consoles.AsusWebConsole2;

public class AsusHandler2 extends RouterHandler {

    private final static String VENDOR_NAME = "ASUS";
    private static String TAG = AsusHandler2.class.getName() + ": ";

    /**
     * Constructor
     * @param ip
     * @param webConsole
     */
    public AsusHandler2(String ip, AsusWebConsole2 webConsole){
        super();
        
        this.webConsole = webConsole;
        this.telnetConsole = new AsusTelnetConsole();
        // Port 23 is the standard telnet port. Without this host, RouterHandler's connectTelnet
        // and login calls would have no target.
        this.telnetConsole.setHost(ip, 23);
    }

    /* 
     * (non-Javadoc)
     * @see com.weldabex.cloudcheck.wifi.handlers.RouterHandler#getVendor()
     */
	@Override
	public String getVendor() {
		// AsusHandler1 reports the same "ASUS" value.
		return VENDOR_NAME;
	}

}
