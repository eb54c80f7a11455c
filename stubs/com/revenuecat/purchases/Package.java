// Stand-in for RevenueCat purchases (a billing service; the app gets no store here): a product as
// offered.
package com.revenuecat.purchases;

import com.revenuecat.purchases.models.StoreProduct;

public abstract class Package {

    public abstract StoreProduct getProduct();
}
