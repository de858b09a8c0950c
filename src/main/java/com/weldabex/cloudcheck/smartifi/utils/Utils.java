/*
 * Static helpers shared by the app's screens: picking the newest last-known device location,
 * mapping a device-type string to an icon, formatting a duration as localized days, hours and
 * minutes, comparing dotted firmware versions, and matching a router name against a fixed list.
 * The methods keep no state and do not call one another. Those needing Android services or strings
 * reach them through the global Cloudcheck.APPLICATION context or ResourceManager's provider.
 * compareVersion reports unparseable versions as the checked InvalidVersionException, so callers
 * must catch it.
 */
package com.weldabex.cloudcheck.smartifi.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.utils.BaseUtils;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Utility class for the app.
 */
public final class Utils extends BaseUtils {

    /**
     * @return The last location of the device.
     */
    public static Location getMyLocation() {
        // Get LocationManager object from System Service LOCATION_SERVICE
        LocationManager locationManager = (LocationManager) Cloudcheck.APPLICATION.getApplicationContext().
                getSystemService(Context.LOCATION_SERVICE);

        // Get all the providers
        final List<String> allProviders = locationManager.getAllProviders();
        // Stays null if no provider has a last-known fix, so callers must handle a null result.
        Location lastLocation = null;
        long lastTimeLocation = 0;

        // Keeps the most recent last known location among all providers
        for (final String provider : allProviders) {
            // Each provider keeps its own cached fix, which may be missing or stale; no new fix is
            // requested here.
            final Location currentLocationProvider = locationManager.getLastKnownLocation(provider);
            if (currentLocationProvider != null) {
                final long currentLocationTime = currentLocationProvider.getTime();

                // The first non-null fix is always taken, and later ones replace it only when
                // strictly newer, so on equal timestamps the earlier provider in the list wins.
                // For example, fixes at times 500, 900 and 900 keep the second one.
                if (lastLocation == null ||
                        currentLocationProvider.getTime() > lastTimeLocation) {
                    lastTimeLocation = currentLocationTime;
                    lastLocation = currentLocationProvider;
                }
            }
        }

        return lastLocation;
    }

    /**
     * @return The Android ID unique to each user´s device.
     */
    public static String getMyAndroidDeviceId() {
        // Same lookup as the BaseUtils overload, bound to the application context so callers need
        // no Context.
        return BaseUtils.getMyAndroidDeviceId(Cloudcheck.APPLICATION.getApplicationContext());
    }

    /**
     * Converts the type of the device to the corresponding icon id.
     */
    public static int convertDeviceTypeToResourceId(String deviceType) {
        // Default icon, kept when the type is null or contains none of the keywords below.
        int deviceIconId = R.drawable.iconunknowndevice;
        if (deviceType != null) {
            final String deviceTypeString = toLowerCase(deviceType);

            // Checks are substring matches tried in order, so the first keyword found wins and
            // more specific keywords have to sit above the general ones they contain.
            if (deviceTypeString.contains("android")) {
                deviceIconId = R.drawable.icondevice_android;
            } else if (deviceTypeString.contains("iphone")) {
                deviceIconId = R.drawable.icondevice_iphone;
            } else if (deviceTypeString.contains("unknown")) {
                deviceIconId = R.drawable.iconunknowndevice;
            } else if (deviceTypeString.contains("macbook")) {
                deviceIconId = R.drawable.icondevice_macbook;
            } else if (deviceTypeString.contains("ipad")) {
                deviceIconId = R.drawable.icondevice_ipad;
            } else if (deviceTypeString.contains("ipod")) {
                deviceIconId = R.drawable.icondevice_ipod;
            } else if (deviceTypeString.contains("apple_tv")) {
                deviceIconId = R.drawable.icondevice_appletv;
            } else if (deviceTypeString.contains("imac")) {
                deviceIconId = R.drawable.icondevice_imac;
            } else if (deviceTypeString.contains("windows_phone")) {
                deviceIconId = R.drawable.icondevice_windowsphone;
            } else if (deviceTypeString.contains("blackberry")) {
                deviceIconId = R.drawable.icondevice_blackberry;
            } else if (deviceTypeString.contains("kindle")) {
                deviceIconId = R.drawable.icondevice_kindle;
            } else if (deviceTypeString.contains("wii")) {
                deviceIconId = R.drawable.icondevice_wii;
            } else if (deviceTypeString.contains("chromecast")) {
                deviceIconId = R.drawable.icondevice_chromecast;
            } else if (deviceTypeString.contains("pc")) {
                deviceIconId = R.drawable.icondevice_pc;
            } else if (deviceTypeString.contains("tv")) {
                // Only reached when nothing earlier matched, so a type such as apple_tv has
                // already taken its own icon while smart_tv ends here. A string holding both pc
                // and tv gets the pc icon.
                deviceIconId = R.drawable.icondevice_tv;
            } else if (deviceTypeString.contains("data_storage")) {
                deviceIconId = R.drawable.icondevice_datastorage;
            } else if (deviceTypeString.contains("lighting")) {
                deviceIconId = R.drawable.icondevice_lighting;
            } else if (deviceTypeString.contains("ip_camera")) {
                deviceIconId = R.drawable.icondevice_ipcamera;
            } else if (deviceTypeString.contains("settop_box")) {
                deviceIconId = R.drawable.icondevice_settopbox;
            } else if (deviceTypeString.contains("xbox")) {
                deviceIconId = R.drawable.icondevice_xbox;
            } else if (deviceTypeString.contains("music_player")) {
                deviceIconId = R.drawable.icondevice_musicplayer;
            } else if (deviceTypeString.contains("wifi_extender")) {
                deviceIconId = R.drawable.icondevice_wifiextender;
            } else if (deviceTypeString.contains("plug")) {
                deviceIconId = R.drawable.icondevice_plug;
            } else if (deviceTypeString.contains("video_bridge")) {
                deviceIconId = R.drawable.icondevice_videobridge;
            } else if (deviceTypeString.contains("printer")) {
                deviceIconId = R.drawable.icondevice_printer;
            } else if (deviceTypeString.contains("bluray_player")) {
                deviceIconId = R.drawable.icondevice_blueray;
            } else if (deviceTypeString.contains("watch")) {
                deviceIconId = R.drawable.icondevice_watch;
            } else if (deviceTypeString.contains("playstation")) {
                deviceIconId = R.drawable.icondevice_playstation;
            } else if (deviceTypeString.contains("camera")) {
                // ip_camera was matched further up, so only other camera types arrive here.
                deviceIconId = R.drawable.icondevice_camera;
            } else if (deviceTypeString.contains("remote_controller")) {
                deviceIconId = R.drawable.icondevice_remote;
            }
        }
        return deviceIconId;
    }

    /**
     * Function to calculate and format elapsed seconds to elapsed days, hours and minutes.
     */
    public static String secondsToDaysHour(long seconds) {

        // How many days
        int days = (int) TimeUnit.SECONDS.toDays(seconds);

        // How many hours
        long hours = TimeUnit.SECONDS.toHours(seconds) - (days * 24);

        // How many minutes
        long minutes = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds) * 60);

        IResourceProvider resourceProvider = ResourceManager.getResourceProvider();
        StringBuilder sb = new StringBuilder();

        // Hours and minutes are what remains after whole days and whole hours, and leftover
        // seconds are dropped. For example, 90061 gives 1 day, toHours 25 minus 24 is 1 hour,
        // toMinutes 1501 minus 1500 is 1 minute, and the last second is lost.
        if (days > 0) {
            // Unlike hours and minutes, no space is put between the day count and its label.
            sb.append(days);
            if (days == 1){
                sb.append(resourceProvider.getString(ResourceConstants.day));
            }else {
                sb.append(resourceProvider.getString(ResourceConstants.days));
            }

            sb.append(" ");
        }

        if (hours > 0) {
            sb.append(hours);
            sb.append(" ");
            if (hours == 1){
                sb.append(resourceProvider.getString(ResourceConstants.hour));
            }else {
                sb.append(resourceProvider.getString(ResourceConstants.hours));
            }
            sb.append(" ");
        }
        // No trailing space follows minutes, but one is left after the hours or days label when
        // minutes is zero. A result under one minute, including zero or negative input, is an
        // empty string.
        if (minutes > 0) {
            sb.append(minutes);
            sb.append(" ");
            if (minutes == 1) {
                sb.append(resourceProvider.getString(ResourceConstants.minute));
            } else {
                sb.append(resourceProvider.getString(ResourceConstants.minutes));
            }
        }

        return (sb.toString());
    }

    /**
     * Method to compare 2 firmware versions
     * @return returns 0 if both are equal, -1 if version1 is less than version2 and 1 if
     * version1 is greater than version 2
     * @throws InvalidVersionException if the differing version parts can't be compared as numbers
     */
    public static int compareVersion(String version1, String version2) throws InvalidVersionException {
        // Anything from the first hyphen on is dropped before comparing, so 1.2.3-beta compares as
        // 1.2.3. A null argument fails here, outside the try, and is not wrapped.
        final int i1 = version1.indexOf("-");
        if (i1 > -1) {
            version1 = version1.substring(0, version1.indexOf("-"));
        }
        final int i2 = version2.indexOf("-");
        if (i2 > -1) {
            version2 = version2.substring(0, version2.indexOf("-"));
        }
        String[] vals1 = version1.split("\\.");
        String[] vals2 = version2.split("\\.");
        int i = 0;
        // moves the index with each equal part in the version until the parts are different
        try {
            // Equal leading parts are compared as strings and never parsed, so 1.a and 1.a compare
            // as equal without error.
            while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
                i++;
            }
            // The first differing parts are parsed as integers, so 1.10 is greater than 1.9, and a
            // non-numeric part throws and is rethrown below. When one list runs out first, the
            // longer version is greater, so 1.2.0 is greater than 1.2.
            if (i < vals1.length && i < vals2.length) {
                // compares the first part in the index that has different values
                int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
                return Integer.signum(diff);
            } else {
                // arrays are with equal values but different length
                return Integer.signum(vals1.length - vals2.length);
            }
        } catch (Exception e) {
            // The message carries the cause and both versions after hyphen stripping.
            throw new InvalidVersionException(e + " versions values: version 1: " + version1 + " version 2: " + version2);
        }
    }

    /**
     * Method to know if the router detected is banned, the router name is composed by: routerManufacturer + " " + routerModel
     *
     * @return returns true if the router is banned or false otherwise
     */
    public static boolean isRouterDisabled(String routerName){
        // Disabled routers:
        if (routerName.matches("COMMSCOPE\\sTG.*")) return true;
        // matches needs the whole name to fit the pattern and is case-sensitive, and \s stands for
        // a single whitespace character. Compal CH7469 must therefore match exactly, while Sercomm
        // and the COMMSCOPE TG prefix accept any rest.
        if (routerName.matches("Compal\\sCH7469")) return true;
        if (routerName.matches("Sercomm\\s.*")) return true;
        return false;
    }
}
