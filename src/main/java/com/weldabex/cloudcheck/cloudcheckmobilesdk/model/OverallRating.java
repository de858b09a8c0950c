/*
 * Two fixed ratings, each carrying a display label returned by getDescription.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk.model;

public enum OverallRating {

    /**
     * Good.
     */
    GOOD           ("Good"),
    /**
     * Unsatisfactory.
     */
    UNSATISFACTORY ("Unsatisfactory");

    /**
     * Set once by the constructor and never null for either constant.
     */
    private String description = null;

    OverallRating(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
