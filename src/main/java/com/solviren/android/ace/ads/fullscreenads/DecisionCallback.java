package com.solviren.android.ace.ads.fullscreenads;

/**
 * Receives the answer of an {@link AdRule}.
 */
public interface DecisionCallback {

    /**
     * Each AdRule answers through this exactly once per check.
     */
    void returnDecision(boolean shouldShow);
}
