/*
 * Holds one piece of advice that Gson reads from or writes to JSON, made of an issue, a name, a
 * severity and a recommendation, all plain strings. Gson fills the fields directly through their
 * SerializedName keys, so the setters are for code that builds advice by hand.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Advice implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable after edits that do not
     * change field types.
     */
    private static final long serialVersionUID = 6493892843281059142L;
    @SerializedName("issue")
    private String mIssue;
    @SerializedName("name")
    private String mName;
    @SerializedName("severity")
    private String mSeverity;

    public String getIssue() {
        return mIssue;
    }

    public void setIssue(String issue) {
        this.mIssue = issue;
    }

    public String getName() {
        return mName;
    }

    @SerializedName("info")
    private String mInfo;
    public String getSeverity() {
        return mSeverity;
    }

    public void setSeverity(String severity) {
        this.mSeverity = severity;
    }

    public String getRecommendation() {
        return mRecommendation;
    }

    public void setRecommendation(String recommendation) {
        this.mRecommendation = recommendation;
    }

    /**
     * The JSON key is advice, but the value is read and written through getRecommendation and
     * setRecommendation; the field can be renamed safely as long as this annotation stays.
     */
    @SerializedName("advice")
    private String mRecommendation;

}
