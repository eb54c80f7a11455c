// Stand-in for the RevenueCat paywall UI (not served on Maven Central): the fonts a paywall is shown
// with.
package com.revenuecat.purchases.ui.revenuecatui.fonts;

public interface ParcelizableFontProvider {
}
