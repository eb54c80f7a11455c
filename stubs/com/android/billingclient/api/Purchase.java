// Stand-in for Google Play Billing (a billing service; the app gets no store here): a purchase. The
// stand-in never makes one.
package com.android.billingclient.api;

public final class Purchase {

    private Purchase() {
    }
}
