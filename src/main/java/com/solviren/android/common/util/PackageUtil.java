package com.solviren.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.widget.Toast;

import com.solviren.android.common.constants.MapQuestApp;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * A set of utility methods involving other packages.
 */
public class PackageUtil {

    /**
     * @param context {@link Context} to use to get information about the installed app packages
     * @return the application package info
     */
    public static PackageInfo getAppPackageInfo(Context context) {
        // The app's own package is always installed, so the lookup cannot miss; the checked
        // exception is rethrown unchecked so callers need not handle it.
        try {
            return getPackageInfo(context, context.getPackageName());
        } catch (NameNotFoundException e) {
            // this will literally never happen
            throw new RuntimeException(e);
        }
    }

    /**
     * A helper method which queries the installed package info for the given package name.
     *
     * @param context {@link Context} used to get the {@link PackageManager}
     * @param packageName the package name to for which to get package information
     * @return {@link PackageInfo} for the given package
     * @throws NameNotFoundException
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) throws NameNotFoundException {
        // Flags of zero ask only for the basic package info, with no activities, services or other
        // components filled in.
        return getPackageInfo(context, packageName, 0);
    }

    /**
     * @param context {@link Context} to use to get the {@link PackageManager} used to verify if
     *            there are any safe {@link android.content.Intent} resolutions.
     * @param intent the {@link Intent} to verify
     * @return true if the given intent will resolve into a real {@link android.app.Activity}
     *         installed on the device.
     */
    public static boolean hasResolvingActivities(Context context, Intent intent) {
        ParamUtil.validateParamsNotNull(context, intent);
        // MATCH_DEFAULT_ONLY keeps only activities declaring the default category, which is what
        // startActivity with an implicit intent can reach.
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * @param context {@link Context} used to get the {@link PackageManager}
     * @param application the {@link MapQuestApp} for which to check if installed
     * @return true if the given {@link MapQuestApp} is installed on this device
     */
    public static boolean isAppInstalled(Context context, MapQuestApp application) {
        return isAppInstalled(context, application.packageName());
    }

    /**
     * Launches a given {@link MapQuestApp} if installed, and returns false if not installed.
     *
     * @param context {@link Context} used to get the {@link PackageManager}
     * @param application the {@link MapQuestApp} to launch
     * @return true if the intent was fired to launch the given {@link MapQuestApp}
     */
    public static boolean launchApp(Context context, MapQuestApp application) {
        return launchApp(context, application.packageName());
    }

    /**
     * @param context Context to use to get the {@link PackageManager} used to verify if there are any safe
     *            {@link android.content.Intent} resolutions.
     * @param intent the {@link android.content.Intent} to possibly launch
     * @return true if an {@link android.content.Intent} exists to launch this (due to user
     *         explicitly allowing, or only a single resolution). False, otherwise.
     */
    public static boolean launchIntentIfSafe(Context context, Intent intent) {
        ParamUtil.validateParamsNotNull(context, intent);
        // Starting an intent nobody handles throws ActivityNotFoundException, so resolution is
        // checked first and false is returned instead.
        if (hasResolvingActivities(context, intent)) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * @param context Context to use to get the {@link PackageManager} used to verify if there are any safe
     *            {@link android.content.Intent} resolutions.
     * @param intent the {@link android.content.Intent} to possibly launch
     * @param errorMessage the error message that will show in a {@link Toast} if the Intent can't be sent
     * @return true if an {@link android.content.Intent} exists to launch this (due to user
     *         explicitly allowing, or only a single resolution). False, otherwise.
     */
    public static boolean launchIntentIfSafeWithErrorMessage(Context context, Intent intent, String errorMessage) {
        ParamUtil.validateParamsNotNull(context, intent);
        if (hasResolvingActivities(context, intent)) {
            context.startActivity(intent);
            return true;
        } else {
            // The toast uses the given context, so an errorMessage of null shows an empty toast
            // rather than being skipped.
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Only static methods are offered, so instances are not allowed.
     */
    private PackageUtil() {
    }
    
    @SuppressWarnings("unused")  // Public API
    public static boolean deepLinkToApp(Context context, Uri uri) {
        return openAppToViewUriInNewTask(context, uri);
    }

    @SuppressWarnings("unused")  // Public API
    public static int getAppVersionCode(Context context) {
        return getAppPackageInfo(context).versionCode;
    }

    @SuppressWarnings("unused")  // Public API
    public static String getAppVersionName(Context context) {
        return getAppPackageInfo(context).versionName;
    }

    /**
     * A helper method which queries the installed package info for the given package name using the given {@code flags}.
     * 
     * @param context {@link Context} used to get the {@link PackageManager}
     * @param packageName the package name to for which to get package information
     * @param flags the {@code flags} for package queries from {@link PackageManager}
     * @return {@link PackageInfo} for the given package
     * @throws NameNotFoundException
     */
    public static PackageInfo getPackageInfo(Context context, String packageName, int flags)
            throws NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * @param context {@link Context} used to get the {@link PackageManager}
     * @param packageName the name of the app to check for
     * @return true if the given package name is installed on this device
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Any successful lookup means installed; the flag only widens what is returned, and a
            // missing package raises NameNotFoundException.
            getPackageInfo(context, packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Launches the given {@code packageName} if installed, and returns false if not installed.
     * 
     * @param context {@link Context} used to get the {@link PackageManager}
     * @param packageName the name of the app to check for
     * @return true if the intent was fired to launch the given {@code packageName}
     */
    public static boolean launchApp(Context context, String packageName) {
        // Returns null when the package is not installed or has no launcher activity, and both
        // cases lead to false.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            context.startActivity(launchIntent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A utility method to launch another MapQuest app with the given data URI.
     * 
     * @param context the {@link Context} of the {@link Activity} calling this method.
     * @param data the URI to send to the other Activity
     * @return true if we were able to send the {@link Intent} to view to the given
     *         {@link com.solviren.android.common.constants.MapQuestApp}
     */
    public static boolean openAppToViewUriInNewTask(Context context, Uri data) {
        Intent intent = new Intent(Intent.ACTION_VIEW, data);
        // NEW_TASK is required when the context is not an Activity, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launchIntentIfSafe(context, intent);
    }

    /**
     * A utility method to launch another MapQuest app with the given data URI and in the same task (i.e. UP button will
     * return to the calling Activity).
     * 
     * @param activity the {@link Activity} calling this method.
     * @param data the URI to send to the other Activity
     * @return true if we were able to send the {@link Intent} to view to the given
     *         {@link com.solviren.android.common.constants.MapQuestApp}
     */
    public static boolean openAppToViewUriInSameTask(Activity activity, Uri data) {
        // No NEW_TASK flag, so the target joins the caller's task; this is why an Activity is
        // required here.
        Intent intent = new Intent(Intent.ACTION_VIEW, data);

        return launchIntentIfSafe(activity, intent);
    }
}
