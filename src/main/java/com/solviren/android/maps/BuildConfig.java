package com.solviren.android.maps;

/**
 * Automatically generated file. DO NOT MODIFY.
 */
public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.solviren.android.maps";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String GIT_COMMIT_HASH = "1b24956";
    public static final String BUILD_TIME = "2024-12-03T21:05Z";
}
