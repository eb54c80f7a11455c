package com.solviren.android.ace.intent;

import android.app.Activity;
import android.content.Intent;

import com.solviren.android.ace.endpoints.EndpointProvider;

/**
 * Handles one kind of incoming intent (deep link, shortcut or saved place), see
 * {@link IntentHandlerFactory}.
 */
public interface IntentHandler {

    /**
     * Applies what the intent asks for through the action handler.
     *
     * @return true if the intent was understood and (or, for links resolved over the network,
     * will be) acted on
     */
    boolean handleIntent(Activity activity, Intent intent, EndpointProvider endpointProvider,
                         IntentActionHandler actionHandler);
}
