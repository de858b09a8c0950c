/*
 * A FrameLayout that inflates one layout holding a device-detail panel and a sleeping-device
 * panel, each with progress bars and labels for a current value and a last-week value. The style
 * attribute, read once at construction, picks which panel is visible and which drawables and unit
 * labels apply. Callers then set the bar maxima, pass speeds in kbps, which are shown in Mbps with
 * one decimal or as a not-available text when zero or negative, and set a timestamp. Separate
 * methods hide either value or switch to the remote colors.
 */
package com.weldabex.cloudcheck.smartifi.ui.views;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.common.utils.BaseUtils;
import com.weldabex.cloudcheck.common.utils.UIUtility;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

public class MeasureBar extends FrameLayout {
    private Style mStyle;
    private TextView mCurrentValueText;
    private TextView mCurrentUnitText;
    private TextView mBulletCurrentText;
    private TextView mBulletLastWeekText;
    private TextView mBulletLastWeekTextSleeping;
    private View mBulletCurrent;
    private View mBulletLastWeek;
    private View mBulletLastWeekSleeping;
    private ProgressBar mCurrentBar;
    private ProgressBar mLastWeekBar;
    private ProgressBar mLastWeekBarSleeping;
    private TextView mLastWeekValueText;
    private TextView mLastWeekUnitText;
    private TextView mLastWeekValueTextSleeping;
    private TextView mLastWeekUnitTextSleeping;
    
    private TextView sleepingUpdatedText;
    private TextView sleepingUpdatedTimeStamp;
    
    private  RelativeLayout deviceDetailRL;
    private  RelativeLayout sleepingDeviceRL;

    /**
     * Reads index 0 of the MeasureBar styleable; when the attribute is absent the default 1 gives
     * ISPCurrent. The array is recycled in finally so it is released even if reading throws, and
     * getStyleValue maps any value outside 0 to 3 to DeviceCurrent.
     */
    private static Style parseStyle(Context context, AttributeSet attrs) {

        Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.MeasureBar, 0, 0);
        int styleValue = 1;
        try {
            styleValue = typedArray.getInt(0, 1);
        } finally {
            typedArray.recycle();
        }
        return Style.getStyleValue(styleValue);
    }

    public MeasureBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public MeasureBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Assigns every view field, so it must finish before any setter is used. Because the layout is
     * inflated into this view, layout and this resolve the same children.
     */
    void initView(Context context, AttributeSet attrs) {
        mStyle = parseStyle(context, attrs);

        View layout = View.inflate(context, R.layout.measure_bar, this);
        deviceDetailRL =(RelativeLayout)layout.findViewById(R.id.deviceDetail_rl_MeasureBar);
        sleepingDeviceRL =(RelativeLayout)layout.findViewById(R.id.sleepingDevice_rl_MeasureBar);
        mCurrentValueText = (TextView) layout.findViewById(R.id.measure_value);

        mCurrentUnitText = (TextView) layout.findViewById(R.id.measure_unit);
        // The resource provider is only consulted at runtime; in the layout editor the unit keeps
        // whatever text the layout XML supplies.
        if (!isInEditMode()) {
            mCurrentUnitText.setText(ResourceManager.getResourceProvider().getString(
                    ResourceConstants.mbps));
        }
        
        mBulletCurrentText = (TextView) layout.findViewById(R.id.current_text);
        mBulletCurrentText.setText(ResourceManager.getResourceProvider().getString(
                ResourceConstants.sample_elapsed_time));
        // At runtime the timestamp label starts empty and is filled by setCurrentTimestamp; only
        // the editor preview keeps the placeholder text.
        if (!isInEditMode()) {
            mBulletCurrentText.setText("");
        }
        
        mBulletLastWeekText = (TextView) layout.findViewById(R.id.last_week_text);
        mBulletLastWeekTextSleeping = (TextView) layout.findViewById(R.id.last_week_text_sleeping);
        sleepingUpdatedText = (TextView) layout.findViewById(R.id.sleeping_last_week_updated_text);
        sleepingUpdatedTimeStamp = (TextView) layout.findViewById(R.id.sleeping_lastUpdate_timeStamp);
        if (!isInEditMode()) {
            mBulletLastWeekText.setText(ResourceManager.getResourceProvider().getString(
                    ResourceConstants.last_week));
            mBulletLastWeekTextSleeping.setText(ResourceManager.getResourceProvider().getString(
                    ResourceConstants.last_week));
            sleepingUpdatedText.setText(ResourceManager.getResourceProvider().getString(
                    ResourceConstants.updated));
        }
        
        mBulletCurrent = layout.findViewById(R.id.current_bullet);
        mBulletLastWeek = layout.findViewById(R.id.last_week_bullet);
        mBulletLastWeekSleeping = layout.findViewById(R.id.last_week_bullet_sleeping);

        mCurrentBar = (ProgressBar) layout.findViewById(R.id.measure_indicator);
        // Bars start with max 0, so they draw empty until setMaxValue or the other max setters
        // run. ProgressBar clamps progress to its max, so set the max before the value or the
        // progress stays at 0.
        mCurrentBar.setMax(0);
        mCurrentBar.setProgress(0);
        mLastWeekBar = (ProgressBar) layout.findViewById(R.id.measure_last_week);
        mLastWeekBarSleeping = (ProgressBar) layout.findViewById(R.id.measure_last_week_sleeping);
        mLastWeekBar.setMax(0);
        mLastWeekBar.setProgress(0);
        mLastWeekBarSleeping.setMax(0);
        mLastWeekBarSleeping.setProgress(0);

        mLastWeekValueText = (TextView) layout.findViewById(R.id.measure_last_week_value);
        mLastWeekUnitText = (TextView) layout.findViewById(R.id.measure_last_week_unit);
        mLastWeekValueTextSleeping = (TextView) layout.findViewById(R.id.measure_last_week_value_sleeping);
        mLastWeekUnitTextSleeping = (TextView) layout.findViewById(R.id.measure_last_week_unit_sleeping);

        // DeviceCurrent replaces drawables, bullets and last-week units; ISPCurrent keeps the
        // layout defaults; SleepingDevice swaps which panel is visible; DeviceDetail reveals the
        // divider line and sets units but keeps the layout drawables.
        switch (mStyle) {
            case DeviceCurrent:
            	deviceDetailRL.setVisibility(RelativeLayout.VISIBLE);
            	sleepingDeviceRL.setVisibility(RelativeLayout.GONE);
                mCurrentBar.setProgressDrawable(getResources().getDrawable(
                        R.drawable.device_measure_bar_progress_bar));
                mLastWeekBar.setProgressDrawable(getResources().getDrawable(
                        R.drawable.device_measure_bar_progress_bar_last_week));
                mLastWeekBarSleeping.setProgressDrawable(getResources().getDrawable(
                        R.drawable.device_measure_bar_progress_bar_last_week));

                if (!isInEditMode()) {
                    String mbps = ResourceManager.getResourceProvider().getString(
                            ResourceConstants.mbps);
                    mLastWeekUnitText.setText(mbps);
                    mLastWeekUnitTextSleeping.setText(mbps);
                }
                mBulletCurrent.setBackgroundResource(R.drawable.current_speed_bullet);

                mBulletLastWeek.setBackgroundResource(R.drawable.last_week_speed_bullet);
                mBulletLastWeekSleeping.setBackgroundResource(R.drawable.last_week_speed_bullet);
                break;
            case ISPCurrent:
            	deviceDetailRL.setVisibility(RelativeLayout.VISIBLE);
            	sleepingDeviceRL.setVisibility(RelativeLayout.GONE);
                break;
            case SleepingDevice:
            	deviceDetailRL.setVisibility(RelativeLayout.GONE);
            	sleepingDeviceRL.setVisibility(RelativeLayout.VISIBLE);
            	break;
            case DeviceDetail:
            	deviceDetailRL.setVisibility(RelativeLayout.VISIBLE);
            	sleepingDeviceRL.setVisibility(RelativeLayout.GONE);
                // The divider is hidden for every other style unless the layout shows it by
                // default.
                View line = findViewById(R.id.line);
                line.setVisibility(View.VISIBLE);
                if (!isInEditMode()) {
                    String mbps = ResourceManager.getResourceProvider().getString(
                            ResourceConstants.mbps);
                    mLastWeekUnitText.setText(mbps);
                    mLastWeekUnitTextSleeping.setText(mbps);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gives all three bars the same scale so the current and last-week lengths can be compared;
     * use the same kbps units as the value setters.
     */
    public void setMaxValue(int max) {
        mCurrentBar.setMax(max);
        mLastWeekBar.setMax(max);
        mLastWeekBarSleeping.setMax(max);
    }

    /**
     * Changes only the current bar, leaving the last-week scales as they were.
     */
    public void setMaxCurrentvalue(int max) {
        mCurrentBar.setMax(max);
    }

    /**
     * Sets the scale for both last-week bars, device and sleeping panel alike.
     */
    public void setLastWeekMax(int max) {
        mLastWeekBar.setMax(max);
        mLastWeekBarSleeping.setMax(max);
    }

    /**
     * A positive value sets the bar and the formatted Mbps text and shows the current bullet and
     * its timestamp label. Zero or a negative value empties the bar, shows the not-available text
     * and hides that bullet and label.
     */
    public void setCurrentValueInKbps(int value) {
        if (value > 0) {
            mCurrentBar.setProgress(value);
            String text = formatSpeed(value);
            mCurrentValueText.setText(text);
            this.mBulletCurrent.setVisibility(View.VISIBLE);
            this.mBulletCurrentText.setVisibility(View.VISIBLE);
        } else  {
            mCurrentBar.setProgress(0);
            String text = ResourceManager.getResourceProvider().getString(
                    ResourceConstants.not_available);
            mCurrentValueText.setText(text);
            this.mBulletCurrent.setVisibility(View.GONE);
            this.mBulletCurrentText.setVisibility(View.GONE);
        }
    }

    /**
     * Re-shows the bullet and timestamp label that setCurrentValueInKbps hides for values of zero
     * or below, so call it after that setter.
     */
    public void showTimeStampForZeroValues() {
        this.mBulletCurrent.setVisibility(View.VISIBLE);
        this.mBulletCurrentText.setVisibility(View.VISIBLE);
    }
    
    /**
     * Always makes every last-week element visible first, undoing hideLastWeekValue, then writes
     * the same value to both panels. Only the device panel's unit text is refreshed here; the
     * sleeping unit keeps what initView set.
     */
    public void setLastWeekValueInKbps(int value) {
        this.mBulletLastWeek.setVisibility(View.VISIBLE);
        this.mBulletLastWeekSleeping.setVisibility(View.VISIBLE);
        this.mBulletLastWeekText.setVisibility(View.VISIBLE);
        this.mBulletLastWeekTextSleeping.setVisibility(View.VISIBLE);
        this.mLastWeekValueText.setVisibility(View.VISIBLE);
        this.mLastWeekUnitText.setVisibility(View.VISIBLE);
        String mbps = ResourceManager.getResourceProvider().getString(
                ResourceConstants.mbps);
        this.mLastWeekUnitText.setText(mbps);
        this.mLastWeekValueTextSleeping.setVisibility(View.VISIBLE);
        this.mLastWeekUnitTextSleeping.setVisibility(View.VISIBLE);

        // Positive values set both bars and both texts; anything else empties both bars and shows
        // the not-available text.
        if (value > 0) {
            mLastWeekBar.setProgress(value);
            mLastWeekBarSleeping.setProgress(value);
            String text = formatSpeed(value);
            mLastWeekValueText.setText(text);
            mLastWeekValueTextSleeping.setText(text);
        } else if (value <= 0) {
            mLastWeekBar.setProgress(0);
            mLastWeekBarSleeping.setProgress(0);
            String text = ResourceManager.getResourceProvider().getString(
                    ResourceConstants.not_available);
            mLastWeekValueText.setText(text);
            mLastWeekValueTextSleeping.setText(text);
        }
    }

    /**
     * The same formatted time goes to the current bullet label and the sleeping panel's updated
     * stamp, so both panels always show one time.
     */
    public void setCurrentTimestamp(long currentTimeMillis) {
        this.mBulletCurrentText.setText(BaseUtils.getTimeString(currentTimeMillis));
        this.sleepingUpdatedTimeStamp.setText(BaseUtils.getTimeString(currentTimeMillis));
    }

    /**
     * Converts kbps to Mbps through BaseNetworkUtils and keeps one decimal place for display.
     */
    static private String formatSpeed(final int kbps) {
        double mbps = BaseNetworkUtils.kbpsToMbps(kbps);
        return UIUtility.formatDoubleToOneDecimal(mbps);
    }
    
    /**
     * Replaces the bar drawables, bullets and text colors with the remote set for the device panel
     * only. The sleeping panel's bar and bullet keep their earlier look, and no setter in this
     * class restores the previous colors.
     */
    public void setAsRemoteMeasureBar() {

    	mLastWeekBar.setProgressDrawable(getResources().getDrawable(
                R.drawable.remote_device_measure_bar_progress_bar_last_week));
        mCurrentBar.setProgressDrawable(getResources().getDrawable(
                R.drawable.remote_device_measure_bar_progress_bar));
        mBulletCurrent.setBackground(getResources().getDrawable(R.drawable.remote_current_speed_bullet));
        this.mBulletCurrentText.setTextColor(getResources().getColor(R.color.weldabex_action_bar_green));
        this.mCurrentUnitText.setTextColor(getResources().getColor(R.color.weldabex_action_bar_green));
        this.mCurrentValueText.setTextColor(getResources().getColor(R.color.weldabex_action_bar_green));
        this.mBulletLastWeek.setBackground(getResources().getDrawable(R.drawable.remote_last_week_speed_bullet));
        this.mBulletLastWeekText.setTextColor(getResources().getColor(R.color.last_week_remote_bar));
        this.mLastWeekUnitText.setTextColor(getResources().getColor(R.color.last_week_remote_bar));
        this.mLastWeekValueText.setTextColor(getResources().getColor(R.color.last_week_remote_bar));
    }

    /**
     * Hides the value text, bullet and timestamp label and empties the bar, while the unit text
     * stays visible. Nothing in this class makes the value text visible again, not even
     * setCurrentValueInKbps.
     */
    public void hideCurrentValue() {
        this.mCurrentBar.setProgress(0);
        this.mCurrentValueText.setVisibility(View.GONE);
        this.mBulletCurrent.setVisibility(View.GONE);
        this.mBulletCurrentText.setVisibility(View.GONE);
    }

    /**
     * Only visibility changes; the last-week bars keep their progress, and setLastWeekValueInKbps
     * shows all of these again.
     */
    public void hideLastWeekValue() {
        this.mBulletLastWeek.setVisibility(View.GONE);
        this.mBulletLastWeekSleeping.setVisibility(View.GONE);
        this.mBulletLastWeekText.setVisibility(View.GONE);
        this.mBulletLastWeekTextSleeping.setVisibility(View.GONE);
        this.mLastWeekValueText.setVisibility(View.GONE);
        this.mLastWeekUnitText.setVisibility(View.GONE);
        this.mLastWeekValueTextSleeping.setVisibility(View.GONE);
        this.mLastWeekUnitTextSleeping.setVisibility(View.GONE);
    }

    /**
     * Maps the integer style attribute to a layout variant; each constant keeps its attribute
     * number.
     */
    enum Style {
        DeviceCurrent(0),ISPCurrent(1),DeviceDetail(2),SleepingDevice(3);

        final private int mStyle;

        Style(int style) {
            mStyle = style;
        }

        public int getValue() {
            return mStyle;
        }

        /**
         * For example, 2 gives DeviceDetail and 3 gives SleepingDevice, while an out-of-range
         * value such as 7 falls through to DeviceCurrent.
         */
        static Style getStyleValue(int value) {
            switch (value) {
                case 0:
                    return DeviceCurrent;
                case 1:
                    return ISPCurrent;
                case 2:
                    return DeviceDetail;
                case 3:
                    return SleepingDevice;
            }

            return DeviceCurrent; //Default style
        }
    }
}
