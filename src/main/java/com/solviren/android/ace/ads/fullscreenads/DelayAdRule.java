/*
 * Allows an ad only when its last-shown time in AdHistoryStore is absent or lies at least the
 * configured delay in the past.
 */
package com.solviren.android.ace.ads.fullscreenads;

import org.joda.time.DateTime;

public class DelayAdRule implements AdRule {

    private AdHistoryStore mAdHistoryStore;
    private long mDelayMillis;

    public DelayAdRule(AdHistoryStore adHistoryStore,
                       long delayMillis) {
        mAdHistoryStore = adHistoryStore;
        mDelayMillis = delayMillis;
    }

    @Override
    public void determineIfShouldShow(AdInfo ad, DecisionCallback callback) {
        DateTime dateAdLastShown = mAdHistoryStore.dateLastShown(ad);
        // With a 3,600,000 ms delay and a show at 10:00, at 10:30 the sum 11:00 is still after
        // now, so the answer is false; from 11:00 on it is true. A null date, including an
        // unreadable stored one, means true.
        if (dateAdLastShown != null && dateAdLastShown.plus(mDelayMillis).isAfterNow()) {
            // still delaying
            callback.returnDecision(false);
        } else {
            // ad was never shown, or has been long enough since it showed
            callback.returnDecision(true);
        }
    }

}
