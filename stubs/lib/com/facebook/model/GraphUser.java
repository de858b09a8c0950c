// Stand-in for the Facebook Android SDK 3 GraphUser: the user that the stand-in /me request answers.
package com.facebook.model;

/**
 * Only id and name here; the SDK's GraphUser has many more getters.
 */
public interface GraphUser {
    String getId();

    String getName();
}
