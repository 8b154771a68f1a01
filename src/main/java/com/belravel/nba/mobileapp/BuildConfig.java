package com.belravel.nba.mobileapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.afl.afl_wce.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "afl_wce";
  public static final int VERSION_CODE = 1612632;
  public static final String VERSION_NAME = "6.3.2";
  public static final boolean ENABLE_TEST_ENVIRONMENT = false;
  public static final boolean ENABLE_TEST_NOTIFICATION = false;
  public static final boolean ENABLE_CRASHLYTICS = false;
  public static final String BRIGHTCOVE_VERSION = "7.1.4";
}
