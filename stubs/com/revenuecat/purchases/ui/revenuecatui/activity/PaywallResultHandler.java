// Stand-in for the RevenueCat paywall UI (not served on Maven Central): receives how the paywall
// ended.
package com.revenuecat.purchases.ui.revenuecatui.activity;

import androidx.activity.result.ActivityResultCallback;

public interface PaywallResultHandler extends ActivityResultCallback<PaywallResult> {
}
