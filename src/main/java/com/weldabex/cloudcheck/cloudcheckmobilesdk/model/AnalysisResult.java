/*
 * Holds the analysis service's verdict as plain fields: a list of advice codes and three health
 * code strings. They are filled through setters and read back through getters, and toString
 * renders all four.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk.model;

/**
 * <h1>Class describing a results analysis
 * <p>
 * The results given by the Analysis service are wrapped up inside these instances
 */
public class AnalysisResult {

    /**
     * The setter and getter share this array reference without copying it, so later changes to the
     * caller's array show in getAdviceCodes and toString.
     */
    String[] adviceCodes;
    String healthCode;
    String healthCodeBroadband;
    String healthCodeWiFi;

    public void setAdviceCodes(String[] adviceCodes) {
        this.adviceCodes = adviceCodes;
    }

    public String[] getAdviceCodes() {
        return this.adviceCodes;
    }

    public void setHealthCode(String healthCode) {
        this.healthCode = healthCode;
    }

    public String getHealthCode() {
        return healthCode;
    }

    public void setHealthCodeBroadband(String healthCodeBroadband) {
        this.healthCodeBroadband = healthCodeBroadband;
    }

    public String getHealthCodeBroadband() {
        return healthCodeBroadband;
    }

    public void setHealthCodeWiFi(String healthCodeWiFi) {
        this.healthCodeWiFi = healthCodeWiFi;
    }

    public String getHealthCodeWiFi() {
        return healthCodeWiFi;
    }

    @Override
    public String toString() {
        StringBuilder adviceCodesBuilder = new StringBuilder("[");
        int i = 0;
        // adviceCodes must be set before toString runs, because a for-each over a null array
        // throws NullPointerException. Codes {"A1","B2"} give "[A1, B2]" and an empty array gives
        // "[]".
        for (String adviceCode : this.adviceCodes) {
            if (i > 0) {
                adviceCodesBuilder.append(", ");
            }
            adviceCodesBuilder.append(adviceCode);
            i++;
        }
        adviceCodesBuilder.append("]");

        // Health codes that were never set print as "null".
        return String.format(
                "*%s*\nadviceCodes:%s\nhealthCode:%s\nhealthCodeBroadBand:%s\nhealthCodeWiFi:%s",
                AnalysisResult.class.getSimpleName(), adviceCodesBuilder.toString(), healthCode,
                healthCodeBroadband, healthCodeWiFi);
    }
}
