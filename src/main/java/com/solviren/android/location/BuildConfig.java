package com.solviren.android.location;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.solviren.android.location";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TIME = "2024-12-03T21:05Z";
  public static final String GIT_COMMIT_HASH = "9f62db7";
}
