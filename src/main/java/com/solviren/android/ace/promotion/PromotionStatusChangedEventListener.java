package com.solviren.android.ace.promotion;

/**
 * Hears a promotion (feature flag) turn on or off. Registered on the event bus through
 * {@link PromotionService#registerForPromotionEvents}, which delivers to this method.
 */
public interface PromotionStatusChangedEventListener {

    /**
     * Delivery goes to this exact method, so keep its name and parameter type.
     */
    void onEvent(PromotionService.PromotionStatusChangedEvent event);
}
