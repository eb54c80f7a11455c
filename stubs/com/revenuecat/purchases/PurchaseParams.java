// Stand-in for RevenueCat purchases (a billing service; the app gets no store here): what to buy
// and from which activity.
package com.revenuecat.purchases;

import android.app.Activity;

public final class PurchaseParams {

    public static final class Builder {

        private final Activity mActivity;
        private final Package mPackage;

        public Builder(Activity activity, Package packageToPurchase) {
            mActivity = activity;
            mPackage = packageToPurchase;
        }

        public PurchaseParams build() {
            return new PurchaseParams(mActivity, mPackage);
        }
    }

    final Activity mActivity;
    final Package mPackage;

    private PurchaseParams(Activity activity, Package packageToPurchase) {
        mActivity = activity;
        mPackage = packageToPurchase;
    }
}
