package com.solviren.android.ace.tools;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.solviren.android.commoncore.log.L;

/**
 * Developer tool: runs the theme purchase check against the store, as a real purchase sync
 * would. It grants nothing itself: only what the store reports as bought counts, so the purchase
 * check stays in force.
 */
public class ThemePurchaseSimulator {

    private ThemePurchaseSimulator() {
    }

    public static void simulatePurchasingAllThemes() {
        // Purchases must be configured before this call. The answer comes later through the
        // callback.
        Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onReceived(CustomerInfo customerInfo) {
                // Only logs what the store reports; no theme is unlocked or changed here.
                L.d("Theme purchase check, store entitlements: " + customerInfo.getEntitlements());
            }

            @Override
            public void onError(PurchasesError error) {
                L.w("Theme purchase check failed: " + error);
            }
        });
    }
}
