package com.solviren.android.ace.eggo;

import com.solviren.android.ace.ui.EggoOptions;
import com.solviren.android.commoncore.util.ParamUtil;

import de.greenrobot.event.EventBus;

/**
 * Use this class to publish an {@link com.solviren.android.ace.ui.EggoOptions} to the event bus.
 */
public class EggoEventPublisher {

    private final EventBus mEventBus;

    public EggoEventPublisher() {
        this(EventBus.getDefault());
    }

    /**
     * Package-private so that a different bus can be supplied. Unlike the handler, this does not
     * check the bus for null.
     */
    EggoEventPublisher(EventBus eventBus) {
        mEventBus = eventBus;
    }

    /**
     * Publishes the given eggo options to the event bus.
     */
    public void publishEggoEvent(EggoOptions eggoOptions) {
        // Null options are rejected here, before they reach the bus and its subscribers.
        ParamUtil.validateParamNotNull(eggoOptions);
        mEventBus.post(eggoOptions);
    }

    /**
     * Publishes a request to clear eggos which match the supplied tag.
     *
     * @param tag Only matching eggos will be hidden.
     */
    public void clearEggo(String tag) {
        ParamUtil.validateParamNotNull(tag);
        mEventBus.post(new ClearEggoEvent(tag));
    }

}
