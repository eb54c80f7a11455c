// Stand-in for RevenueCat purchases (a billing service; the app gets no store here): a completed
// purchase. The stand-in never completes one.
package com.revenuecat.purchases.models;

public abstract class StoreTransaction {
}
