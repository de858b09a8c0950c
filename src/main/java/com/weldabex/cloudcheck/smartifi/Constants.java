/*
 * Shared string constants: language codes, whitespace and empty strings, wifi band labels, and URL
 * pieces.
 */
package com.weldabex.cloudcheck.smartifi;

public final class Constants {

    public static final String ENGLISH_LANGUAGE = "en";
    public static final String CHINESE_LANGUAGE = "zh";
    public static final String TURKISH_LANGUAGE = "tr";
    public static final String SPANISH_LANGUAGE = "es";

    public static final String BLANK_SPACE = " ";
    public static final String EMPTY_STRING = "";
    /**
     * Carriage return followed by line feed.
     */
    public static final String NEW_LINE = "\r\n";

    public static final String _24GHZ = "2.4";
    public static final String _5GHZ = "5";

    public static final String URL_WELDABEX = "http://www.vendor.example";
    /**
     * Format string whose %d takes an integer through String.format; "rnd=" ends with no value,
     * for the caller to append one.
     */
    public static final String URL_SPEED_TEST = "?l=%d&rnd=";
}
