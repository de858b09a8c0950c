/*
 * Ties the generic router handler to the first Asus web console variant, paired with an Asus
 * telnet console that the constructor points at the given IP. The inherited operations then run
 * against these two consoles.
 */
package com.weldabex.cloudcheck.wifi.handlers;

import com.weldabex.cloudcheck.wifi.consoles.AsusTelnetConsole;
import com.weldabex.cloudcheck.wifi.consoles.AsusWebConsole1;

public class AsusHandler1 extends RouterHandler {

    private final static String VENDOR_NAME = "ASUS";
    private static String TAG = AsusHandler1.class.getName() + ": ";

    /**
     * Constructor
     * @param ip
     * @param webConsole
     */
    public AsusHandler1(String ip, AsusWebConsole1 webConsole){
        super();
        
        this.webConsole = webConsole;
        this.telnetConsole = new AsusTelnetConsole();
        // Uses the standard telnet port 23. RouterHandler's connect and login calls rely on this
        // host being set before they run.
        this.telnetConsole.setHost(ip, 23);
    }

	/* (non-Javadoc)
	 * @see com.weldabex.cloudcheck.wifi.handlers.RouterHandler#getVendor()
	 */
	@Override
	public String getVendor() {
		// Shares the "ASUS" value with AsusHandler2, so the vendor string alone does not tell the
		// two handlers apart.
		return VENDOR_NAME;
	}

}
