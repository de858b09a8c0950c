package com.weldabex.cloudcheck.wifi.consoles;

/**
 * Telnet console for Zyxel routers: the plain "login: ", "Password: ", "# " shell dialogue, as on
 * AirTies routers.
 */
public class ZyxelTelnetConsole extends AirTiesTelnetConsole {
}
