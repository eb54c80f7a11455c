// Stand-in for the RevenueCat paywall UI (not served on Maven Central): how the paywall ended.
package com.revenuecat.purchases.ui.revenuecatui.activity;

import com.revenuecat.purchases.PurchasesError;

public abstract class PaywallResult {

    private PaywallResult() {
    }

    public static final class Cancelled extends PaywallResult {

        private Cancelled() {
        }
    }

    public static final class Purchased extends PaywallResult {

        private Purchased() {
        }
    }

    public static final class Error extends PaywallResult {

        private final PurchasesError mError;

        Error(PurchasesError error) {
            mError = error;
        }

        public PurchasesError getError() {
            return mError;
        }
    }
}
