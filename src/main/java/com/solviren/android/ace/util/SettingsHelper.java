package com.solviren.android.ace.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens system settings screens for the app.
 */
public class SettingsHelper {

    private final Context mContext;

    private SettingsHelper(Context context) {
        mContext = context;
    }

    public static SettingsHelper forContext(Context context) {
        return new SettingsHelper(context);
    }

    /**
     * Opens the app's own details page, where the user can grant the permissions they denied.
     */
    public void openApplicationDetailSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mContext.getPackageName(), null));
        // Starting an activity from a context that isn't an activity throws without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
