/*
 * Ties the generic router handler to Huawei consoles. The constructor keeps the given web console
 * and creates a telnet console for the given IP, and the inherited methods pass their calls to
 * these two consoles.
 */
package com.weldabex.cloudcheck.wifi.handlers;

import com.weldabex.cloudcheck.wifi.consoles.HuaweiTelnetConsole;
import com.weldabex.cloudcheck.wifi.consoles.HuaweiWebConsole;

public class HuaweiHandler extends RouterHandler {

    private final static String VENDOR_NAME = "HUAWEI";

    /**
     * Constructor
     * @param ip
     * @param webConsole
     */
    public HuaweiHandler(String ip, HuaweiWebConsole webConsole){
        super();
                
        this.webConsole = webConsole;
        this.telnetConsole = new HuaweiTelnetConsole();
        // Targets the standard telnet port 23. RouterHandler never sets a host itself, so this
        // call must happen here.
        this.telnetConsole.setHost(ip, 23);
    }

    @Override
    public String getVendor() {
		return VENDOR_NAME;
    }

}
