/*
 * Maps one of four known font names to a typeface loaded from the app's assets, under a fonts
 * folder with an .otf suffix. Any other name yields null instead of an exception, so callers must
 * check the result.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

public class FontUtil {

    private static final String FOLDER_NAME = "fonts";
    public final static String FONT_PROXIMA_NOVA_BOLD = "ProximaNova-Bold";
    public final static String FONT_PROXIMA_NOVA_SEMIBOLD = "ProximaNova-Semibold";
    public final static String FONT_PROXIMA_NOVA_LIGHT = "ProximaNova-Light";
    public final static String FONT_PROXIMA_NOVA_REGULAR = "ProximaNova-Regular";

    /**
     * The argument is a font name such as FONT_PROXIMA_NOVA_BOLD, not a path; that name becomes
     * fonts/ProximaNova-Bold.otf. Names are compared with equals, so a null argument throws a
     * NullPointerException.
     */
    public static Typeface getTypeface(final Context context, final String fontPath) {
        String path = null;
        if (fontPath.equals(FONT_PROXIMA_NOVA_BOLD)) {
            path = FOLDER_NAME + File.separator + FONT_PROXIMA_NOVA_BOLD + ".otf";
        } else if (fontPath.equals(FONT_PROXIMA_NOVA_SEMIBOLD)) {
            path = FOLDER_NAME + File.separator + FONT_PROXIMA_NOVA_SEMIBOLD + ".otf";
        } else if (fontPath.equals(FONT_PROXIMA_NOVA_LIGHT)) {
            path = FOLDER_NAME + File.separator + FONT_PROXIMA_NOVA_LIGHT + ".otf";
        } else if (fontPath.equals(FONT_PROXIMA_NOVA_REGULAR)) {
            path = FOLDER_NAME + File.separator + FONT_PROXIMA_NOVA_REGULAR + ".otf";
        } else {
            // An unknown name returns before any asset access, so no asset is opened.
            return null;
        }
        return Typeface.createFromAsset(context.getAssets(), path);
    }
}
