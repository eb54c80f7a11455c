/*
 * Recognizes short-link intents and pulls a lookup key from the URI. It hands the key to a new
 * MobwebLinkingServicePerformer, which resolves it asynchronously and drives the
 * IntentActionHandler. Returning true only means a request was started, not that it succeeded.
 */
package com.solviren.android.ace.intent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.intent.mobweb.MobwebLinkingServicePerformer;

import org.apache.commons.lang3.StringUtils;

/**
 * Processes requests to retrieve TinyUrl content through the mobweb linking service.
 */
public class TinyUrlIntentHandler implements IntentHandler {

    /**
     * @see com.solviren.android.ace.intent.IntentHandler#handleIntent(Activity, Intent, EndpointProvider, IntentActionHandler)
     */
    @Override
    public boolean handleIntent(Activity activity, Intent intent, EndpointProvider endpointProvider, IntentActionHandler actionHandler) {
        Uri intentData = intent.getData();
        if (intentData != null) {
            String key = null;
            // Keys are normalized to start with "/h/". On host mapq.st, a path "/abc" becomes
            // "/h/abc". Elsewhere, "/mq/abc" loses its "/mq" and becomes "/h/abc", and a query
            // parameter hk=abc also becomes "/h/abc". Paths already under "/h/" pass through
            // unchanged.
            if (!StringUtils.isBlank(intentData.getHost()) && intentData.getHost().equals("mapq.st")) {
                if (intentData.getPath().startsWith("/h/")) {
                    key=intentData.getPath();
                } else {
                    key=getFormattedKey(intentData.getPath());
                }
            } else if (!StringUtils.isBlank(intentData.getPath()) && intentData.getPath().startsWith("/h/")) {
                key = intentData.getPath();
            } else if (!StringUtils.isBlank(intentData.getPath()) && intentData.getPath().startsWith("/mq/")) {
                key = getFormattedKey(intentData.getPath().substring(3));
            } else if(!StringUtils.isBlank(intentData.getQueryParameter("hk"))){
                key=getFormattedKey(intentData.getQueryParameter("hk"));
            }

            // A null key means no branch matched, so the intent is left for other handlers.
            if (key != null) {
                final MobwebLinkingServicePerformer linkingServicePerformer = new MobwebLinkingServicePerformer(endpointProvider);
                linkingServicePerformer.makeMobwebRequest(intent, key, actionHandler);
                return true;
            }
        }
        return false;
    }

    /**
     * Adds "/h" before a leading slash and "/h/" otherwise, so both "/x" and "x" become "/h/x".
     */
    private String getFormattedKey(String key) {
        return (key != null && key.startsWith("/")) ? "/h" + key: "/h/" + key;
    }
}
