package com.weldabex.expresse.plus.protocol;

import com.google.protobuf.ByteString;

/**
 * Byte-array forms of the MAC helpers in EplusProtoParser, for the protostuff inputs and outputs,
 * which handle mac and bssid fields as byte[].
 */
public final class ProtocolUtil {

	private ProtocolUtil() {
	}

	/**
	 * "xx:xx:xx:xx:xx:xx" to its 6 bytes.
	 */
	public static byte[] stringToMac(String macstring) {
		return EplusProtoParser.stringToMac(macstring).toByteArray();
	}

	/**
	 * 6 bytes to "XX:XX:XX:XX:XX:XX"; an array of another length gives an empty string.
	 */
	public static String macToString(byte[] mac) {
		return EplusProtoParser.macToString(ByteString.copyFrom(mac));
	}
}
