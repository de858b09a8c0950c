/*
 * Static helpers that turn a byte count and elapsed time into megabits per second, and that
 * produce random bytes or a string built from them.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.util;

import java.util.Random;

public class Utils {

    private static float MBPS = 1000 * 1000;

    /**
     * Bytes times 8 gives bits, divided by one million and by seconds; e.g. 1,250,000 bytes over 1
     * s gives 10,000,000 / 1,000,000 = 10 Mbps. A time of zero gives infinity or NaN, not an
     * exception.
     */
    public static float getMbpsFromBytesWithTimeInSeconds(float bytes, float time) {
        return (bytes * 8) / (MBPS * time);
    }

    public static float getMbpsFromBytesWithTimeMilliseconds(float bytes, float timeMilliseconds) {
        // Converts to seconds so the same formula applies; e.g. 500 ms becomes 0.5 s.
        float timeSeconds = timeMilliseconds / 1000;
        return getMbpsFromBytesWithTimeInSeconds(bytes, timeSeconds);
    }

    public static String getRandomString(int length) {
        if (length <= 0) {
            throw new IllegalArgumentException("The length of the String to generate must be positive");
        }
        // The bytes are decoded with the platform default charset, so the returned string's
        // character count can differ from length.
        return new String(getRandBytes(length));
    }

    public static byte[] getRandBytes(int length) {
        Random rand = new Random();
        byte[] b = new byte[length];
        rand.nextBytes(b);
        return b;
    }

}
