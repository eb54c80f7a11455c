/*
 * Decides which interstitial to show and records what the user did with it.
 * findInterstitalToDisplay returns the first interstitial, in enum order, that has not been
 * dismissed, whose promotion is active and that the caller's checker accepts. After the activity
 * returns, handleInterstitialActivityResult maps the request code back, publishes a tracking
 * event, tells the listener on confirmation and stores a dismissed flag in SharedPreferences so
 * that interstitial is skipped from then on.
 */
package com.solviren.android.ace.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class InterstitialHelper {

    /**
     * Caller-supplied test, applied last and only to interstitials that are undismissed and
     * active.
     */
    public interface InterstitialQualificationChecker {
        boolean qualifies(Interstitial interstitial);
    }

    public interface InterstitialConfirmListener {
        void onInterstitialConfirmed(Interstitial interstitial);
    }

    private static final Map<Interstitial, String> INTERSTITIAL_SHARED_PREFS_KEYS = Collections.unmodifiableMap(new EnumMap<Interstitial, String>(Interstitial.class));

    private final SharedPreferences mPreferences;
    private final InterstitialConfirmListener mInterstitialConfirmListener;

    public InterstitialHelper(Context context, String preferencesName, InterstitialConfirmListener confirmListener) {
        mPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        mInterstitialConfirmListener = confirmListener;
    }

    private void doInterstitialResultTracking(Interstitial interstitial, int result) {
        // Only RESULT_OK counts as a confirm; any other result code, including a cancel, is
        // tracked as a "no thanks" click.
        AceEventAction action = result == Activity.RESULT_OK ? AceEventAction.INTERSTITIAL_CONFIRM_CLICKED : AceEventAction.INTERSTITIAL_NO_THANKS_CLICKED;
        EventPublicationService.publish(
                new TrackingEvent.Builder(action)
                        .data(AceEventData.AceEventParam.INTERSTITIAL_TYPE, interstitial.trackingType()));
    }

    private void markDismissed(Interstitial interstitial) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(INTERSTITIAL_SHARED_PREFS_KEYS.get(interstitial), true);
        // commit writes synchronously, so the flag is stored before this method returns.
        editor.commit();
    }

    public Interstitial findInterstitalToDisplay(PromotionService promotionService, InterstitialQualificationChecker interstitialQualificationChecker) {
        for (Interstitial interstitial : Interstitial.values()) {
            // && short-circuits, so the checker is not called for dismissed or inactive
            // interstitials; one with no associated promotion counts as active.
            if (!dismissed(interstitial) && interstitial.isActive(promotionService) && interstitialQualificationChecker.qualifies(interstitial)) {
                return interstitial;
            }
        }
        return null;
    }

    public boolean handleInterstitialActivityResult(int requestCode, int resultCode) {
        Interstitial interstitial = Interstitial.fromRequestCode(requestCode);
        // Null means the request code lies outside the interstitial range; returning false lets
        // the caller handle that result itself.
        if (interstitial != null) {
            doInterstitialResultTracking(interstitial, resultCode);
            if (resultCode == Activity.RESULT_OK) {
                mInterstitialConfirmListener.onInterstitialConfirmed(interstitial);
            }
            // Marked whatever the result, so both a confirm and a "no thanks" stop the
            // interstitial from being offered again.
            markDismissed(interstitial);
            return true;
        }
        return false;
    }

    private boolean dismissed(Interstitial interstitial) {
        return mPreferences.getBoolean(INTERSTITIAL_SHARED_PREFS_KEYS.get(interstitial), false);
    }
}
