/*
 * Ties the generic router handler to ZTE consoles. It stores the supplied web console and builds a
 * telnet console bound to the given IP, which the inherited telnet methods then use.
 */
package com.weldabex.cloudcheck.wifi.handlers;

import com.weldabex.cloudcheck.wifi.consoles.ZteTelnetConsole;
import com.weldabex.cloudcheck.wifi.consoles.ZteWebConsole;

public class ZteHandler extends RouterHandler {

    private final static String VENDOR_NAME = "ZTE";

    /**
     * Constructor
     * @param ip
     * @param webConsole
     */
    public ZteHandler(String ip, ZteWebConsole webConsole){
        super();
        
        this.webConsole = webConsole;
        this.telnetConsole = new ZteTelnetConsole();
        // Uses the standard telnet port 23. RouterHandler's connect, login and agent-install calls
        // depend on this host already being set.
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
