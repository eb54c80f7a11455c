package com.solviren.android.ace.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.solviren.android.common.store.StoreService;
import com.solviren.android.commoncore.log.L;

/**
 * Sends the user to the app's page in the store it was installed from, to update it.
 */
public class UpdateUtil {

    private UpdateUtil() {
    }

    public static void launchAppUpdateFlow(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                StoreService.get(activity).uriFor(activity.getPackageName()));
        // When no installed app handles the store link, startActivity throws. It is caught and
        // logged so the calling activity keeps running, and nothing else happens.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.w("No app can open the store page: " + e.getMessage());
        }
    }
}
