package com.solviren.android.ace.ads.fullscreenads;

/**
 * A condition of a campaign that decides, possibly asynchronously, whether an ad may be shown.
 */
public interface AdRule {

    /**
     * Answers exactly once through the callback.
     */
    void determineIfShouldShow(AdInfo ad, DecisionCallback callback);
}
