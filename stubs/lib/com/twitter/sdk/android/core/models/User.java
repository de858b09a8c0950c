// Stand-in for Twitter Kit's User model: the stand-in API answers carry no user data.
package com.twitter.sdk.android.core.models;

public class User {
}
