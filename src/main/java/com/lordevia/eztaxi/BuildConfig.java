package com.lordevia.eztaxi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lordevia.eztaxi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "eztaxi";
  public static final int VERSION_CODE = 920303287;
  public static final String VERSION_NAME = "2.3.3.287";
  public static final String OLD_GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
}
