// Stand-in for RevenueCat purchases (a billing service; the app gets no store here): receives the
// customer's info.
package com.revenuecat.purchases.interfaces;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;

public interface ReceiveCustomerInfoCallback {

    void onReceived(CustomerInfo customerInfo);

    void onError(PurchasesError error);
}
