package com.solviren.android.ace.eggo;

import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.ace.ui.EggoOptions;
import com.solviren.android.commoncore.util.ParamUtil;

import de.greenrobot.event.EventBus;

/**
 * Shows and hides eggos in response to events posted on the event bus.
 */
public class EggoEventHandler {

    private final EventBus mEventBus;
    private final Eggo mEggo;

    public EggoEventHandler(Eggo eggo) {
        this(EventBus.getDefault(), eggo);
    }

    /**
     * Package-private so that a different bus can be supplied; both arguments must be non-null.
     */
    EggoEventHandler(EventBus eventBus, Eggo eggo) {
        ParamUtil.validateParamsNotNull(eventBus, eggo);
        mEventBus = eventBus;
        mEggo = eggo;
    }

    /**
     * Register for notifications from the event bus.
     */
    public void registerForEvents() {
        mEventBus.register(this);
    }

    /**
     * Unregister from the event bus so notifications are no longer received.
     */
    public void unregisterFromEvents() {
        mEventBus.unregister(this);
    }

    /**
     * Called when an EggoOptions is published to the bus. Displays the Eggo.
     */
    public void onEventMainThread(EggoOptions eggoOptions) {
        mEggo.showEggo(eggoOptions);
    }

    /**
     * Hides only the eggos whose tag matches the tag carried by the event.
     */
    public void onEventMainThread(ClearEggoEvent event) {
        mEggo.hideEggo(event.getTag());
    }
}
