// Stand-in for RevenueCat purchases (a billing service; the app gets no store here): why a call
// failed.
package com.revenuecat.purchases;

public final class PurchasesError {

    private final String mMessage;
    private final String mUnderlyingErrorMessage;

    public PurchasesError(String message, String underlyingErrorMessage) {
        mMessage = message;
        mUnderlyingErrorMessage = underlyingErrorMessage;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getUnderlyingErrorMessage() {
        return mUnderlyingErrorMessage;
    }

    @Override
    public String toString() {
        return mMessage + " " + mUnderlyingErrorMessage;
    }
}
