/*
 * A static wrapper over the default EventBus. Publishers post purchase-sync and purchase events,
 * and each listener registered here receives them through the onEvent overload that matches the
 * event's type until it is unregistered.
 */
package com.solviren.android.ace.theme.retrieval;

import de.greenrobot.event.EventBus;

public class ThemePurchasePublicationService {

    public static void publish(PurchasesSyncedEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void publish(ThemePurchasedEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void register(ThemePurchaseListener listener) {
        EventBus.getDefault().register(listener);
    }

    public static void unregister(ThemePurchaseListener listener) {
        EventBus.getDefault().unregister(listener);
    }

    public interface ThemePurchaseListener {
        void onEvent(PurchasesSyncedEvent event);

        void onEvent(ThemePurchasedEvent event);
    }

}
