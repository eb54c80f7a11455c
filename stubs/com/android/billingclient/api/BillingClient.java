// Stand-in for Google Play Billing (a billing service; the app gets no store here). Setup answers
// OK on the main thread, so the app goes on to its own subscription check, which finds nothing:
// this client makes no purchase and reports none.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
    }

    public static final class Builder {

        private boolean mPendingPurchasesEnabled;
        private PurchasesUpdatedListener mListener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            mPendingPurchasesEnabled = true;
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            if (mListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!mPendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient();
        }
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Always OK, never disconnected; the real client can report errors and call
                // onBillingServiceDisconnected.
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }
}
