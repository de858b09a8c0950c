package com.weldabex.cloudcheck.wifi.consoles;

/**
 * Telnet console for Zte routers: the plain "login: ", "Password: ", "# " shell dialogue, as on
 * AirTies routers.
 */
public class ZteTelnetConsole extends AirTiesTelnetConsole {
}
