// Stand-in for RevenueCat purchases (a billing service; the app gets no store here): a store's
// product.
package com.revenuecat.purchases.models;

public interface StoreProduct {

    Price getPrice();
}
