package com.weldabex.cloudcheck;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.weldabex.cloudcheck";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "weldabex";
  public static final int VERSION_CODE = 95;
  public static final String VERSION_NAME = "2.9.18";
}
