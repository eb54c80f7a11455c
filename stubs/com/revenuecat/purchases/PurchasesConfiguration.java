// Stand-in for RevenueCat purchases (a billing service; the app gets no store here): what Purchases
// is configured with.
package com.revenuecat.purchases;

import android.content.Context;

public final class PurchasesConfiguration {

    public static final class Builder {

        private final Context mContext;
        private final String mApiKey;

        /**
         * The key is never sent anywhere, unlike the SDK.
         */
        public Builder(Context context, String apiKey) {
            mContext = context;
            mApiKey = apiKey;
        }

        public PurchasesConfiguration build() {
            return new PurchasesConfiguration(mContext, mApiKey);
        }
    }

    final Context mContext;
    final String mApiKey;

    private PurchasesConfiguration(Context context, String apiKey) {
        mContext = context;
        mApiKey = apiKey;
    }
}
