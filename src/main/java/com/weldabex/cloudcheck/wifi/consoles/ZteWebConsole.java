package com.weldabex.cloudcheck.wifi.consoles;

import com.weldabex.cloudcheck.wifi.consoles.connection.Connection;

/**
 * Web console for Zte routers. No Zte page is known to this app either (no detector is registered for
 * the vendor), so it behaves as the Huawei console: an unknown model and no credentials accepted.
 */
public class ZteWebConsole extends HuaweiWebConsole {

    public ZteWebConsole(Connection connection) {
        super(connection);
    }
}
