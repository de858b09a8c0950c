package com.weldabex.cloudcheck.smartifi.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the layout of the advices section according to their severity
 */
public class UIAdvicesRowBuilder {

    // Severities
    private static final String SEVERITY_ACTION = "ACTION";
    private static final String SEVERITY_WARN = "WARN";
    private static final String SEVERITY_INFO = "INFO";
    private static final String SEVERITY_UNKNOWN = "UNKNOWN";

    // For resources
    private IResourceProvider mResourceProvider;

    // Saves each severity and its related advices
    private Map<String, List<String>> mSeverityAdviceMap;

    /**
     * Initializes the map with all the severity values with an empty advice list
     * @param resourceProvider The resource provider, to be able to load the advices per severity
     */
    public UIAdvicesRowBuilder(IResourceProvider resourceProvider){
        // Each severity starts with an empty list, so filterBySeverity finds no match and every
        // advice shows as unclassified with a grey bullet until loadSeverityMap is called.
        mResourceProvider = resourceProvider;
        mSeverityAdviceMap = new HashMap<>(4);
        mSeverityAdviceMap.put(SEVERITY_ACTION,new ArrayList<String>(0));
        mSeverityAdviceMap.put(SEVERITY_WARN,new ArrayList<String>(0));
        mSeverityAdviceMap.put(SEVERITY_INFO,new ArrayList<String>(0));
    }

    /**
     * Loads the advices that correspond to each severity
     */
    public void loadSeverityMap(){
        // The map is cleared and refilled, so calling this again replaces all three lists with
        // what the resource provider returns now.
        mSeverityAdviceMap.clear();
        // Loads the advices like: mSeverityAdviceMap.put("ACTION" -> {"A01","A02", "A03",...})
        mSeverityAdviceMap.put(SEVERITY_ACTION,mResourceProvider.getSeverityList(ResourceConstants.severity_action_array));
        mSeverityAdviceMap.put(SEVERITY_WARN,mResourceProvider.getSeverityList(ResourceConstants.severity_warn_array));
        mSeverityAdviceMap.put(SEVERITY_INFO,mResourceProvider.getSeverityList(ResourceConstants.severity_info_array));
    }

    /**
     * Builds the layout of the advices section. First sorts all the advices by severity and then
     * inflates a row corresponding to each advice
     * @param context  The context
     * @param inflater The Inflater to create the layout
     * @param layout   The advices layout to which the rows will be added
     * @param advices  The list of advices to display
     */
    public void buildLayout(Context context, LayoutInflater inflater, LinearLayout layout, List<String> advices) {
        // Clears layout
        int childCount = layout.getChildCount();
        // Rows from an earlier call are removed first, so calling buildLayout again replaces the
        // advice rows instead of adding to them.
        if (childCount > 0) {
            layout.removeViews(0, childCount);
        }

        // A null or empty advice list gives exactly one row: the grey "no advices" row.
        if (advices == null || advices.size() == 0) {
            layout.addView(buildEmptyRow(context, inflater));
        } else {
            // This is a copy because filterBySeverity removes matched advices from it. The
            // caller's list is never changed.
            List<String> notClassifiedAdvices = new ArrayList<>(advices);
            // Builds an adviceRow for each ACTION severity
            List<String> actionSeverityAdvices = filterBySeverity(SEVERITY_ACTION, notClassifiedAdvices);
            BaseCloudcheckLogger.debug("SEVERITY_ACTION: ", actionSeverityAdvices.toString());
            for (String advice : actionSeverityAdvices) {
                layout.addView(buildRow(context, inflater, advice, SEVERITY_ACTION));
            }

            // Builds an adviceRow for each WARN severity
            List<String> warnSeverityAdvices = filterBySeverity(SEVERITY_WARN, notClassifiedAdvices);
            BaseCloudcheckLogger.debug("SEVERITY_WARN: ",warnSeverityAdvices.toString());
            for (String advice : warnSeverityAdvices) {
                layout.addView(buildRow(context, inflater, advice, SEVERITY_WARN));
            }

            // Builds an adviceRow for each INFO severity
            List<String> infoSeverityAdvices = filterBySeverity(SEVERITY_INFO, notClassifiedAdvices);
            BaseCloudcheckLogger.debug("SEVERITY_INFO: ",infoSeverityAdvices.toString());
            for (String advice : infoSeverityAdvices) {
                layout.addView(buildRow(context, inflater, advice, SEVERITY_INFO));
            }

            // Displays the rest not classified through other severity
            BaseCloudcheckLogger.debug("SEVERITY_UNKNOWN: ",notClassifiedAdvices.toString());
            // Whatever no severity list claimed, including advices missing from all three resource
            // arrays, is shown last with a grey bullet.
            for (String advice : notClassifiedAdvices) {
                layout.addView(buildRow(context, inflater, advice, SEVERITY_UNKNOWN));
            }
        }
    }


    /**
     * As there are no advices to display, this row is built. It shows a grey bullet and the
     * no-advices text
     * @param context  The context
     * @param inflater The Inflater to create the layout
     * @return The View of the row
     */
    private View buildEmptyRow(Context context, LayoutInflater inflater){
        // The row is inflated without a parent. The caller attaches it with addView.
        View row = inflater.inflate(R.layout.advice_row, null, false);
        TextView textView = row.findViewById(R.id.txv_advice_text);
        textView.setText(mResourceProvider.getString(ResourceConstants.no_network_advices));
        ImageView bulletImage = row.findViewById(R.id.img_bullet);
        Drawable greyBullet = context.getResources().getDrawable(R.drawable.bullet_grey);
        bulletImage.setImageDrawable(greyBullet);
        return row;
    }

    /**
     * Builds a row of the advices section. Initializes the advice string and decides the bullet
     * color according to the severity value
     * @param context  The context
     * @param inflater The Inflater to create the layout
     * @param advice   The advice value to display
     * @param severity The severity of the advice
     * @return The View of the row
     */
    private View buildRow(Context context, LayoutInflater inflater, String advice, String severity) {
        View row = inflater.inflate(R.layout.advice_row, null, false);
        TextView textView = row.findViewById(R.id.txv_advice_text);
        textView.setText(buildAdviceFullString(advice));
        ImageView bulletImage = row.findViewById(R.id.img_bullet);

        // ACTION is red, WARN is orange, INFO is green. Any other severity string, including
        // SEVERITY_UNKNOWN, falls through to grey.
        if (severity.equals(SEVERITY_ACTION)) {
            Drawable redBullet = context.getResources().getDrawable(R.drawable.bulletred);
            bulletImage.setImageDrawable(redBullet);
        } else if (severity.equals(SEVERITY_WARN)) {
            Drawable yellowBullet = context.getResources().getDrawable(R.drawable.bulletorange);
            bulletImage.setImageDrawable(yellowBullet);
        } else if (severity.equals(SEVERITY_INFO)) {
            Drawable greenBullet = context.getResources().getDrawable(R.drawable.bulletgreen);
            bulletImage.setImageDrawable(greenBullet);
        } else {
            Drawable greyBullet = context.getResources().getDrawable(R.drawable.bullet_grey);
            bulletImage.setImageDrawable(greyBullet);
        }
        return row;
    }

    /**
     * For a specific advice it gets the diagnosis and the advice strings
     * @param advice The advice to create the string
     * @return String built of the advice
     */
    private String buildAdviceFullString(String advice) {
        StringBuilder adviceStringBuilder = new StringBuilder();
        // The row text is the diagnosis, one space, then the advice, both looked up by the same
        // advice key.
        adviceStringBuilder.append(mResourceProvider.getDiagnosis(advice));
        adviceStringBuilder.append(" ");
        adviceStringBuilder.append(mResourceProvider.getAdvice(advice));
        return adviceStringBuilder.toString();
    }

    /**
     * Advices that belong to the given severity are moved out of the not classified list, so
     * they are not processed as unclassified advices
     * @param severity The severity to filter by
     * @param notClassifiedAdvices List with not classified advices by severity
     * @return List of the advices of the given severity, removed from #notClassifiedAdvices
     */
    private List<String> filterBySeverity(String severity, List<String> notClassifiedAdvices) {
        // Only called with ACTION, WARN or INFO, which are the keys the constructor and
        // loadSeverityMap always put in the map.
        List<String> severityAdvices = mSeverityAdviceMap.get(severity);
        List<String> matches = new ArrayList<>();
        if (!severityAdvices.isEmpty()) {
            // Matches keep the order they had in the input list, not the order of the severity
            // resource array.
            for (String advice : notClassifiedAdvices) {
                if (severityAdvices.contains(advice)) {
                    matches.add(advice);
                }
            }
        }
        // removeAll drops every copy of a matched advice from the working list, so duplicates in
        // the input still all appear under this severity and none fall through as unclassified.
        notClassifiedAdvices.removeAll(matches);
        return matches;
    }
}
