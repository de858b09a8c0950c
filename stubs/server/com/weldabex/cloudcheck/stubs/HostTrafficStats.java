// The host's TrafficStats (not a stand-in): Robolectric's own counts nothing; a device's kernel counts each byte its
// interfaces send. This shadow reads the same counters for the network namespace the app runs in (build/netns/bin/java).
package com.weldabex.cloudcheck.stubs;

import android.net.TrafficStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** Named in robolectric.properties (shadows=), so the tests and the start both use it. */
@Implements(TrafficStats.class)
public class HostTrafficStats extends ShadowTrafficStats {

    /**
     * The bytes all interfaces of this process's namespace sent since they came up (loopback included: here it
     * carries what a device's Wi-Fi carries); UNSUPPORTED when unknown.
     */
    @Implementation
    protected static long getTotalTxBytes() {
        try {
            // /proc/net/dev: two header lines, then "iface: 8 receive counters, then 8 transmit counters (bytes first)".
            List<String> lines = Files.readAllLines(Paths.get("/proc/net/dev"));
            long total = 0;
            for (String line : lines.subList(2, lines.size())) {
                total += Long.parseLong(line.substring(line.indexOf(':') + 1).trim().split("\\s+")[8]);
            }
            return total;
        } catch (IOException | RuntimeException e) {
            return TrafficStats.UNSUPPORTED;
        }
    }
}
