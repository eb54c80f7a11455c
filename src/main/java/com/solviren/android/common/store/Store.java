/*
 * Lists the app stores that links can point to. Each store has an installer package name, a base
 * URL and a query parameter name, which together build a listing URI for an app package. Each
 * constant also decides in its own way whether that store is present on the device. tracking
 * returns a builder bound to this store that prefers a URI from a StoreTrackingSource and falls
 * back to the plain listing URI.
 */
package com.solviren.android.common.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solviren.android.common.constants.MapQuestApp;
import com.solviren.android.common.util.PackageUtil;

import org.apache.commons.collections4.CollectionUtils;

public enum Store {
    /**
     * Counts as available if any one of three packages is installed: the primary store package or
     * either of the two extra Amazon packages.
     */
    AMAZON("com.amazon.venezia", "amzn://apps/android", "p") {
        private final static String AMAZON_APPSTORE_FROM_GOOGLE = "com.amazon.mShop.android";
        private final static String AMAZON_APPSTORE_TESTING = "com.amazon.sdktestclient";

        @Override
        public boolean isAvailable(Context context) {
            return PackageUtil.isAppInstalled(context, primaryInstallName())
                    || PackageUtil.isAppInstalled(context, AMAZON_APPSTORE_FROM_GOOGLE)
                    || PackageUtil.isAppInstalled(context, AMAZON_APPSTORE_TESTING);
        }
    },

    GOOGLE("com.android.vending", "https://play.google.com/store/apps/details", "id") {
        private final static String AVAILABILITY_CHECK_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

        @Override
        public boolean isAvailable(Context context) {
            // the store counts as available if its billing service can be resolved
            return CollectionUtils.isNotEmpty(
                    context.getPackageManager().queryIntentServices(
                            new Intent(AVAILABILITY_CHECK_ACTION).setPackage(primaryInstallName()),
                            0
                    )
            );
        }
    };

    private final String mPrimaryInstallName;
    private final String mBaseUrl;
    private final String mAppParam;


    public Uri uriFor(MapQuestApp app) {
        return uriFor(app.packageName());
    }

    Store(String primaryInstallName, String baseUrl, String appParam) {
        this.mPrimaryInstallName = primaryInstallName;
        this.mBaseUrl = baseUrl;
        this.mAppParam = appParam;
    }
    public Uri uriFor(String appPackageName) {
        return Uri.parse(mBaseUrl).buildUpon().appendQueryParameter(mAppParam, appPackageName).build();
    }

    public abstract boolean isAvailable(final Context context);

    public String primaryInstallName() {
        return mPrimaryInstallName;
    }

    public TrackingStoreUriBuilder tracking(StoreTrackingSource storeTrackingSource) {
        return new TrackingStoreUriBuilder(storeTrackingSource);
    }


    /**
     * Non-static inner class, so Store.this is the constant that created it.
     */
    public class TrackingStoreUriBuilder {
        private final StoreTrackingSource mStoreTrackingSource;

        public Uri uriFor(MapQuestApp app) {
            final Uri trackedUrl = mStoreTrackingSource.trackingUri(Store.this, app.packageName());

            // A null result from the tracking source falls back to the untracked listing URI for
            // the same store.
            return trackedUrl == null ? Store.this.uriFor(app) : trackedUrl;
        }

        private TrackingStoreUriBuilder(StoreTrackingSource storeTrackingSource) {
            mStoreTrackingSource = storeTrackingSource;
        }
    }


}
