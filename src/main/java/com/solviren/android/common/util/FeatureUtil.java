/*
 * Answers device capability questions. The two rotation checks depend only on the API level,
 * JELLY_BEAN_MR2 or later. The other two ask the PackageManager for manufacturer-specific system
 * features, each passing if either of two feature names is declared.
 */
package com.solviren.android.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.solviren.android.commoncore.util.ApiUtil;

public class FeatureUtil {

    private static final String AMAZON_FEATURE_HOME = "com.amazon.software.home";
    private static final String AMAZON_FEATURE_HOME_OBFUSCATED = "com.amazon.software.hafnium";
    private static final String AMAZON_FEATURE_MOTION_GESTURES = "com.amazon.software.motiongestures";
    private static final String AMAZON_FEATURE_MOTION_GESTURES_OBFUSCATED = "com.amazon.titanium";

    private FeatureUtil() {
    }

    public static boolean hasActivityFullUserRotationSupport() {
        return ApiUtil.hasJellyBeanMr2();
    }

    public static boolean hasActivityUserPortraitRotationSupport() {
        return ApiUtil.hasJellyBeanMr2();
    }

    public static boolean hasHome(Context context) {
        return hasEitherFeature(context, AMAZON_FEATURE_HOME, AMAZON_FEATURE_HOME_OBFUSCATED);
    }

    public static boolean hasMotionGestures(Context context) {
        return hasEitherFeature(context,
                AMAZON_FEATURE_MOTION_GESTURES,
                AMAZON_FEATURE_MOTION_GESTURES_OBFUSCATED);
    }

    /**
     * Short-circuits, so feature2 is queried only when feature1 is absent.
     */
    private static boolean hasEitherFeature(Context context, String feature1, String feature2) {
        return hasFeature(context, feature1) || hasFeature(context, feature2);
    }

    /**
     * Queries the context's PackageManager on every call; nothing is cached.
     */
    private static boolean hasFeature(Context context, String feature) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(feature);
    }
}
