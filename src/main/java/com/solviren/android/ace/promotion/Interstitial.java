package com.solviren.android.ace.promotion;

import com.solviren.android.common.tracking.EventData;

/**
 * Defines all interstitials available in Ace.  Make sure whenever adding a new interstitial that the request
 * codes remain stable and do not change from release to release - if publishing interstitial data, the code is used in
 * analysis and the numbers must be consistent released to released.
 */
public enum Interstitial {
    /**
     * No constants are declared, so values() is empty and no request code maps to an interstitial.
     */
    ;

    private static final int INTERSTITIAL_BASE_REQ_CODE = 1001;

    private PromotionService.Promotion mAssociatedPromotion;
    private int mLayoutId;
    private EventData.ParamValue mTrackingType;

    Interstitial(int layoutId, EventData.ParamValue trackingType, PromotionService.Promotion associatedPromotion) {
        mLayoutId = layoutId;
        mTrackingType = trackingType;
        mAssociatedPromotion = associatedPromotion;
    }

    /**
     * The request code is 1001 plus the ordinal, so reordering or inserting constants changes
     * published codes. Add new ones only at the end.
     */
    public static Interstitial fromRequestCode(int requestCode) {
        Interstitial[] interstitials = values();
        int baseRequestCodeZeroBased = requestCode - INTERSTITIAL_BASE_REQ_CODE;
        // Codes below 1001 or past the last constant return null, and callers treat that as not an
        // interstitial result.
        if (baseRequestCodeZeroBased >= 0 && baseRequestCodeZeroBased < interstitials.length) {
            return interstitials[baseRequestCodeZeroBased];
        } else {
            new StringBuilder().append("Request code ").append(requestCode).append(" does not correspond to an interstitial");
            return null;
        }
    }

    public boolean isActive(PromotionService promotionService) {
        // An interstitial with no associated promotion is always active.
        if (mAssociatedPromotion != null) {
            return promotionService.isPromotionActive(mAssociatedPromotion);
        } else {
            return true;
        }
    }

    public PromotionService.Promotion associatedPromotion() {
        return mAssociatedPromotion;
    }

    public int layoutId() {
        return mLayoutId;
    }

    public int requestCode() {
        return INTERSTITIAL_BASE_REQ_CODE + this.ordinal();
    }

    public EventData.ParamValue trackingType() {
        return mTrackingType;
    }
}
