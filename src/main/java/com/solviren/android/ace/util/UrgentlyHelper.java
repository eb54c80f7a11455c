/*
 * Builds a store-specific web address from the urgently_url string resource and hands it to
 * UiUtil.launchWebsite; a single eagerly created instance is shared through get().
 */
package com.solviren.android.ace.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.common.store.Store;
import com.solviren.android.common.store.StoreService;

public class UrgentlyHelper {

    private static UrgentlyHelper INSTANCE = new UrgentlyHelper();
    private static final String GOOGLE_PATH = "google";
    private static final String AMAZON_PATH = "amazon";

    private UrgentlyHelper() {
        //Prevent Instantiation
    }

    public static UrgentlyHelper get() {
        return INSTANCE;
    }

    public String getUrgentlyUrl(Store store, Context context) {
        // The resource text is set as an already-encoded path, so it is not escaped again.
        Uri.Builder builder = new Uri.Builder().encodedPath(
                context.getString(R.string.urgently_url));
        // Only Store.AMAZON gets the amazon segment; every other store value, including null,
        // falls through to the google segment.
        builder.appendPath(store == Store.AMAZON ? AMAZON_PATH : GOOGLE_PATH);
        return builder.build().toString();
    }

    public void launchUrgently(Activity activity) {
        UiUtil.launchWebsite(activity, getUrgentlyUrl(
                StoreService.get(activity), activity));
    }

}
