package com.solviren.android.ace;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solviren.android.private";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pv";
  public static final String VERSION_NAME = "1.1.26";
  public static final String GIT_COMMIT_HASH = "010885ff5";
  public static final int VERSION_CODE = 80;
  public static final String BUILD_TIME = "2024-12-03T21:05Z";
}
