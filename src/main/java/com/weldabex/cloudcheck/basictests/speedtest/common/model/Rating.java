package com.weldabex.cloudcheck.basictests.speedtest.common.model;

/**
 * Defines rating of the test results
 */
public enum Rating {

    /**
     * The names are the strings returned by getName; the constants run from worst to best, so
     * their ordinal follows the rating.
     */
    VERY_UNSATISFACTORY("VeryUnsatisfactory"),
    UNSATISFACTORY("Unsatisfactory"),
    AVERAGE("Average"),
    GOOD("Good"),
    EXCELLENT("Excellent");

    private String mName;

    Rating(String name) {
        this.mName = name;
    }

    /**
     * @return name of the object as string
     */
    public String getName() {
        return mName;
    }

}
