/*
 * Declares no fields of its own; every value comes from GetConnectionResult, and the fixed
 * serialVersionUID keeps serialized copies readable.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.services.response;

import com.weldabex.cloudcheck.smartifi.server.responses.GetConnectionResult;

import java.io.Serializable;

/**
 * Reply to the create-connection request: the connection id and ISP name under "data". It has the
 * same shape as {@link GetConnectionResult} and is handed on in bundles.
 */
public class CreateConnectionResponse extends GetConnectionResult implements Serializable {

    private static final long serialVersionUID = 1L;
}
