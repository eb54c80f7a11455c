package com.solviren.android.ace.util;

import android.content.Context;
import android.os.Build;

import com.solviren.android.ace.BuildConfig;
import com.solviren.android.common.util.PackageUtil;

import java.util.Locale;

/**
 * The app and device facts that go into a bug report or feedback mail.
 */
public class BugUtil {

    private BugUtil() {
    }

    /**
     * @return the version name and code of this build, e.g. "5.0.1 (80)"
     */
    public static String getAppVer() {
        // Taken from this build's constants.
        return BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")";
    }

    public static String getAllInfo(Context context) {
        // The version is read from the installed package at run time, unlike getAppVer. The
        // default locale prints like "en_US".
        return "App version: " + PackageUtil.getAppVersionName(context)
                + " (" + PackageUtil.getAppVersionCode(context) + ")\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "Locale: " + Locale.getDefault() + "\n";
    }
}
