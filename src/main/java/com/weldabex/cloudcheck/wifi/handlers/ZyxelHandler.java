/*
 * Ties the generic router handler to Zyxel consoles. The constructor keeps the given web console
 * and creates a telnet console for the given IP, which the inherited telnet methods then use.
 */
package com.weldabex.cloudcheck.wifi.handlers;

import com.weldabex.cloudcheck.wifi.consoles.ZyxelTelnetConsole;
import com.weldabex.cloudcheck.wifi.consoles.ZyxelWebConsole;

public class ZyxelHandler extends RouterHandler {

    private final static String VENDOR_NAME = "ZYXEL";

    /**
     * Constructor
     * @param ip
     * @param webConsole
     */
    public ZyxelHandler(String ip, ZyxelWebConsole webConsole){
        super();
        
        this.webConsole = webConsole;
        this.telnetConsole = new ZyxelTelnetConsole();
        // Targets the standard telnet port 23. RouterHandler's telnet calls assume this host was
        // already set during construction.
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
