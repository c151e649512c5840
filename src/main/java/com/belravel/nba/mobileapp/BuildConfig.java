package com.belravel.nba.mobileapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belravel.nfl.sf";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nfl_sf";
  public static final int VERSION_CODE = 2193657;
  public static final String VERSION_NAME = "6.5.7";
  public static final boolean ENABLE_CRASHLYTICS = false;
  public static final boolean ENABLE_TEST_NOTIFICATION = false;
  public static final boolean ENABLE_TEST_ENVIRONMENT = false;
  public static final Boolean ROVER_ENABLED = true;
}
