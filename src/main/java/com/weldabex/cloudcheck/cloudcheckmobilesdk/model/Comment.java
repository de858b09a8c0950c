/*
 * Plain holder for a feedback comment: an issues array, a rating and a service plan, each stored
 * and returned by reference through paired setters and getters without validation.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk.model;

public class Comment {

    private String[] issues;
    private String rating;
    private String servicePlan;

    public String[] getIssues() {
        return this.issues;
    }

    public void setIssues(String[] issues) {
        this.issues = issues;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRating() {
        return this.rating;
    }

    public String getServicePlan() {
        return servicePlan;
    }

    public void setServicePlan(String servicePlan) {
        this.servicePlan = servicePlan;
    }

}
