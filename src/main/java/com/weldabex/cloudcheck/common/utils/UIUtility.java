/*
 * Holds UI helpers: number formatting to one or two decimals, a cross-fade between two views using
 * shared animations, mapping of health codes to a drawable or a text key, and a bulk visibility
 * setter.
 */
package com.weldabex.cloudcheck.common.utils;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.HealthCodes;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public final class UIUtility extends BaseUIUtility {

    /**
     * Both animations are single static instances, so every call to animateFadeInAndFadeOut
     * replaces their listeners and every transition shares them.
     */
    private static final AlphaAnimation FADE_IN = new AlphaAnimation(0.0f, 1.0f);

    private static final AlphaAnimation FADE_OUT = new AlphaAnimation(1.0f, 0.0f);

    static {
        // Each fade lasts 800 ms, and fillAfter keeps the final alpha on the view after the
        // animation ends.
        FADE_IN.setDuration(800);
        FADE_IN.setFillAfter(true);
        FADE_OUT.setDuration(800);
        FADE_OUT.setFillAfter(true);
    }

    @SuppressLint("DefaultLocale")
    public static String formatFloatToSingleDecimal(float value) {
        // Uses the default locale, so the separator may be a comma; 3.14159f gives "3.1".
        return String.format("%.1f", value);
    }

    @SuppressLint("DefaultLocale")
    public static String formatDoubleToOneDecimal(double value) {
        // "#.#" with RoundingMode.UP rounds away from zero and drops a trailing zero: 1.21 gives
        // "1.3" and 2.0 gives "2".
        final DecimalFormat df = new DecimalFormat("#.#");
        df.setRoundingMode(RoundingMode.UP);
        return df.format(value);
    }

    @SuppressLint("DefaultLocale")
    public static String formatDoubleToSingleDecimal(double value) {
        return String.format("%.1f", value);
    }

    @SuppressLint("DefaultLocale")
    public static String formatDoubleTotwoDecimal(double value) {
        // Uses the default HALF_EVEN rounding and omits trailing zeros, so 1.5 gives "1.5", while
        // formatDoubleToTwoDecimal gives "1.50".
        DecimalFormat formatter = new DecimalFormat("#.##");
        return formatter.format(value);
    }//0.024542 =>  0.02

    @SuppressLint("DefaultLocale")
    public static String formatDoubleToTwoDecimal(double value) {
        return String.format("%.2f", value);
    }


    /**
     * Both fades run at the same time; when the fade-out ends, after is made visible, and when the
     * fade-in ends, prev is set to GONE; clearAnimation drops the kept alpha so each view falls
     * back to its own state.
     */
    public static void animateFadeInAndFadeOut(final View prev, final View after) {

        FADE_OUT.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                after.setVisibility(View.VISIBLE);
                after.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        FADE_IN.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                prev.setVisibility(View.GONE);
                prev.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        prev.startAnimation(FADE_OUT);
        after.startAnimation(FADE_IN);
    }

    public static int getWifiHealthColorCode(final HealthCodes healthCode) {
        // Null input and any constant not listed in the switch keep the blue default drawable.
        int code = R.drawable.rounded_blue_top_corners;
        if (null == healthCode)
            return code;
        switch (healthCode) {
            case GOOD:
                code = R.drawable.rounded_diagnostic_result_good;
                break;
            case AVERAGE:
                code = R.drawable.rounded_diagnostic_result_average;
                break;
            case POOR:
                code = R.drawable.rounded_diagnostic_result_poor;
                break;
            case NA:
                code = R.drawable.rounded_gray_top_corners;
                break;
            default:
                break;
        }
        return code;
    }

    public static ResourceConstants getWifiHealthTextCode(HealthCodes healthCode) {
        // Null input and NA both map to not_available.
        ResourceConstants code = ResourceConstants.not_available;
        if (null == healthCode)
            return code;
        switch (healthCode) {
            case GOOD:
                code = ResourceConstants.wifi_health_good;
                break;
            case AVERAGE:
                code = ResourceConstants.wifi_health_average;
                break;
            case POOR:
                code = ResourceConstants.wifi_health_poor;
                break;
            case NA:
                code = ResourceConstants.not_available;
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * To change visibility for a list of Views
     *
     * @param visibility : Visibility type
     * @param views      : List of Views
     */
    public static void changeViewVisibility(final int visibility, final View... views) {
        // With no views nothing happens; a null element throws NullPointerException before any
        // later view is changed.
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

}
