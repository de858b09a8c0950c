/*
 * Writes log lines to standard output, each prefixed with the thread id and a fixed tag, switched
 * on and off by static flags.
 */
package com.weldabex.cloudcheck.protobuf;

public class LogUtil {
    public static final String LOGGING_TAG = "ClientSDK";

    public static boolean LOG_ENABLED = true;

    public static boolean LOG_DETAIL_ENABLED = false;

    /**
     * One buffer is shared by all calls; each log call builds its line here and empties the buffer
     * after printing.
     */
    private static StringBuffer sb = new StringBuffer();

    private LogUtil() {
    }

    private static StringBuffer appendPrefixToBuffer() {
        // Builds a prefix such as "12/ClientSDK " for thread id 12.
        sb.append(Thread.currentThread().getId()).append("/").append(LOGGING_TAG)
                .append(" ");
        return sb;
    }

    private static void cleanBuffer() {
        sb.delete(0, sb.length());
    }

    public static void log(String logString) {
        if (LOG_ENABLED) {
            appendPrefixToBuffer().append(logString);
            System.out.println(sb.toString());
            cleanBuffer();
        }
    }

    public static void log(Exception e) {
        if (LOG_ENABLED) {
            appendPrefixToBuffer().append(e.toString());
            System.out.println(sb.toString());
            cleanBuffer();
            // The stack trace is printed only when both LOG_ENABLED and LOG_DETAIL_ENABLED are
            // true.
            if (LOG_DETAIL_ENABLED) {
                e.printStackTrace(System.out);
            }
        }
    }
}
