/*
 * Maps a user's email and name to and from JSON through Gson. fromJson returns null when the text
 * is not valid JSON, so callers must null-check the result.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

public class UserAccount {

    @SerializedName("emailId")
    private String emailId;

    @SerializedName("name")
    private String name;

    public static String toJson(UserAccount userAccount) {
        Gson gson = new Gson();
        return gson.toJson(userAccount);
    }

    public static UserAccount fromJson(String json) {
        Gson gson = new Gson();
        try {
            // JsonSyntaxException is the only exception caught, and it is logged at debug level
            // with a fixed message.
            return gson.fromJson(json, UserAccount.class);
        } catch (JsonSyntaxException ex) {
            BaseCloudcheckLogger.debug("Invalid json format.");
            return null;
        }
    }

    public String getEmailId() {
        return emailId;
    }

    public String getName() {
        return name;
    }

    public void setEmailId(String emailId) {
        this.emailId= emailId;
    }

    public void setName(String name) {
        this.name= name;
    }
}
