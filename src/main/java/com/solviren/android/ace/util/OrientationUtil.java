/*
 * Decides whether a screen should use wide-device mode, based on the current Configuration of the
 * Resources taken from an activity, fragment or view. The private constructor leaves the three
 * validating factories as the only way to create it.
 */
package com.solviren.android.ace.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.solviren.android.ace.R;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Utility for obtaining orientation-related information based on the current device configuration.
 */
public class OrientationUtil {

    // Width to height ratio at or above which the display is treated as wide.
    private static final float WIDTH_TO_HEIGHT_RATIO_FOR_WIDE_DEVICE = 1.75f;
    private Resources mResources;

    private OrientationUtil(Resources resources){
        mResources = resources;
    }

    public static OrientationUtil forActivity(Activity activity) {
        ParamUtil.validateParamNotNull(activity);
        return new OrientationUtil(activity.getResources());
    }

    public static OrientationUtil forFragment(Fragment fragment) {
        ParamUtil.validateParamNotNull(fragment);
        return new OrientationUtil(fragment.getResources());
    }

    public static OrientationUtil forView(View view) {
        ParamUtil.validateParamNotNull(view);
        return new OrientationUtil(view.getResources());
    }

    /**
     * A screen is wide when its width reaches the configured minimum or is at least 1.75 times its
     * height. For example, at 800 by 450 dp, 450 × 1.75 = 787.5, so 800 counts as wide regardless
     * of the minimum.
     */
    public boolean displayInWideDeviceMode() {
        // The configuration is read on every call, so a rotation is reflected without creating a
        // new instance.
        Configuration config = mResources.getConfiguration();
        int screenWidthDps = config.screenWidthDp;
        int screenHeightDps = config.screenHeightDp;
        boolean shownInWideDeviceMode = screenWidthDps >= (screenHeightDps *
                WIDTH_TO_HEIGHT_RATIO_FOR_WIDE_DEVICE);
        return screenWidthDps >= mResources.getInteger(R.integer.side_by_side_minimum_width_dp) || shownInWideDeviceMode;
    }

}
