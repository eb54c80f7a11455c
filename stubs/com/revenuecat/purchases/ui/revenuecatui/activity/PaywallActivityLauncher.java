// Stand-in for the RevenueCat paywall UI (not served on Maven Central; a billing service): without
// a store no paywall can load its offering, so each launch ends, on the main thread, in an error
// result. It never reports a purchase, nor a dismissal that would skip a paywall shown without a
// dismiss button.
package com.revenuecat.purchases.ui.revenuecatui.activity;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.ui.revenuecatui.fonts.ParcelizableFontProvider;

public final class PaywallActivityLauncher {

    private final PaywallResultHandler mResultHandler;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public PaywallActivityLauncher(ComponentActivity activity, PaywallResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    /**
     * Opens no paywall and ignores its arguments; RevenueCat's launcher starts the paywall
     * activity.
     */
    public void launch(Offering offering, ParcelizableFontProvider fontProvider, boolean shouldDisplayDismissButton) {
        final PaywallResult result = new PaywallResult.Error(
                new PurchasesError("There was a problem with the store.", "No offering could be loaded."));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mResultHandler.onActivityResult(result);
            }
        });
    }
}
