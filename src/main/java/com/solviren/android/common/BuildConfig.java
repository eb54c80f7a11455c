package com.solviren.android.common;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.solviren.android.common";
    public static final String GIT_COMMIT_HASH = "c1e2c8fa";
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_TIME = "2024-12-03T21:05Z";
    public static final boolean DEBUG = false;
}
