/*
 * Models a user's feedback comment on a connection as Gson maps it to and from JSON. It holds the
 * type and id of the item being commented on, an overall rating, a list of issues, free text, the
 * ISP and the service plan. Every field is a string or string array with plain getter and setter
 * pairs.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

public class ConnectionFeedbackComment {
    /**
     * commentableType and commentableId together identify the target of the comment; nothing here
     * checks that they are consistent.
     */
    @SerializedName("commentableType")
    private String mCommentableType;
    @SerializedName("commentableId")
    private String mCommentableId;
    /**
     * The JSON key overallRating maps to the field used by getOveralRate and setOveralRate. It is
     * held as a string, so any numeric rating has to be parsed by the caller.
     */
    @SerializedName("overallRating")
    private String mOveralRate;
    /**
     * The issues array is stored and returned by reference; a missing key leaves it null rather
     * than empty.
     */
    @SerializedName("issues")
    private String[] mIssues;
    @SerializedName("comment")
    private String mComment;
    @SerializedName("isp")
    private String mIsp;
    @SerializedName("servicePlan")
    private String mServicePlan;


    public String getCommentableType() {
        return mCommentableType;
    }

    public void setCommentableType(String commentableType) {
        this.mCommentableType = commentableType;
    }

    public String getCommentableId() {
        return mCommentableId;
    }

    public void setCommentableId(String commentableId) {
        this.mCommentableId = commentableId;
    }

    public String getOveralRate() {
        return mOveralRate;
    }

    public void setOveralRate(String overalRate) {
        this.mOveralRate = overalRate;
    }

    public String[] getIssues() {
        return mIssues;
    }

    public void setIssues(String[] issues) {
        this.mIssues = issues;
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        this.mComment = comment;
    }

    public String getIsp() {
        return mIsp;
    }

    public void setIsp(String isp) {
        this.mIsp = isp;
    }

    public String getServicePlan() {
        return mServicePlan;
    }

    public void setServicePlan(String servicePlan) {
        this.mServicePlan = servicePlan;
    }

}
