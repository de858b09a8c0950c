/*
 * Ties the generic router handler to AirTies consoles. The constructor keeps the supplied web
 * console and builds its own telnet console aimed at the given IP, so the inherited web and telnet
 * operations reach the same router.
 */
package com.weldabex.cloudcheck.wifi.handlers;

import com.weldabex.cloudcheck.wifi.consoles.AirTiesTelnetConsole;
import com.weldabex.cloudcheck.wifi.consoles.AirTiesWebConsole;

public class AirTiesHandler extends RouterHandler {

    private final static String VENDOR_NAME = "AIRTIES"; 

    /**
     * Constructor
     * @param ip
     * @param webConsole
     */
    public AirTiesHandler(String ip, AirTiesWebConsole webConsole){
        super();
        
        this.webConsole = webConsole;
        this.telnetConsole = new AirTiesTelnetConsole();
        // Port 23 is the standard telnet port. The host has to be set here because RouterHandler's
        // telnet methods use this console without ever setting one.
        this.telnetConsole.setHost(ip, 23);
    }


	/* (non-Javadoc)
	 * @see com.weldabex.cloudcheck.wifi.handlers.RouterHandler#getVendor()
	 */
	@Override
	public String getVendor() {
		return VENDOR_NAME;
	}

}
