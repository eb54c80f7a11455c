// Stand-in for RevenueCat purchases (a billing service; its library pulls Play Billing, Kotlin and
// Play services in, and the app gets no store here). It answers unpaid: a customer with no
// entitlement, no offerings and no purchase, each on the main thread. Only a test's own call to
// setEntitlementForTests gives the customer an entitlement.
package com.revenuecat.purchases;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class Purchases {

    private static final String TAG = "Purchases";

    private static Purchases sSharedInstance;
    private static boolean sDebugLogsEnabled;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, EntitlementInfo> mEntitlements = new HashMap<>();

    private Purchases() {
    }

    public static synchronized Purchases configure(PurchasesConfiguration configuration) {
        sSharedInstance = new Purchases();
        debugLog("configured for " + configuration.mContext.getPackageName());
        return sSharedInstance;
    }

    public static synchronized Purchases getSharedInstance() {
        if (sSharedInstance == null) {
            throw new IllegalStateException("There is no singleton instance. Make sure you configure Purchases before"
                    + " trying to get the default instance.");
        }
        return sSharedInstance;
    }

    public static void setDebugLogsEnabled(boolean enabled) {
        sDebugLogsEnabled = enabled;
    }

    private static void debugLog(String message) {
        if (sDebugLogsEnabled) {
            Log.d(TAG, message);
        }
    }

    private static PurchasesError storeProblem() {
        return new PurchasesError("There was a problem with the store.", "No store is available to this app.");
    }

    public void getCustomerInfo(final ReceiveCustomerInfoCallback callback) {
        final CustomerInfo customerInfo;
        synchronized (mEntitlements) {
            customerInfo = new CustomerInfo(new EntitlementInfos(new HashMap<>(mEntitlements)));
        }
        debugLog("customer info: " + customerInfo.getEntitlements());
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onReceived(customerInfo);
            }
        });
    }

    /**
     * Always fails with a store error, while the SDK fetches the offerings from its service.
     */
    public void getOfferings(final ReceiveOfferingsCallback callback) {
        debugLog("no offerings without a store");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(storeProblem());
            }
        });
    }

    /**
     * Always fails, with userCancelled false, while the SDK opens the store's purchase flow.
     */
    public void purchase(PurchaseParams purchaseParams, final PurchaseCallback callback) {
        debugLog("no purchase without a store");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(storeProblem(), false);
            }
        });
    }

    /**
     * For tests only: gives the customer the entitlement, active or not (e.g. an expired one), whose
     * term ends at the expiration date (null for a lifetime one).
     */
    public void setEntitlementForTests(String identifier, boolean isActive, Date expirationDate) {
        synchronized (mEntitlements) {
            mEntitlements.put(identifier, new EntitlementInfo(identifier, isActive, expirationDate));
        }
    }
}
