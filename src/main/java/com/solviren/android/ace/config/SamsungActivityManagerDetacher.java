/*
 * Registered as activity lifecycle callbacks, it acts only when an activity is destroyed, and
 * every other callback is empty. It reads the ActivityManager's private context field by
 * reflection and replaces it with the application context when the field still holds the dying
 * activity. Reflection failures are logged through the DebugLogger and swallowed, so devices whose
 * ActivityManager lacks the field keep running.
 */
package com.solviren.android.ace.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.solviren.android.ace.debuglogger.DebugLogger;

import java.lang.reflect.Field;

/**
 * On Samsung devices the system ActivityManager keeps the context it was first fetched with in a
 * field, which holds a destroyed activity in memory. When an activity is destroyed, this points
 * that field at the application context instead.
 */
public class SamsungActivityManagerDetacher implements Application.ActivityLifecycleCallbacks {

    private static final String CONTEXT_FIELD = "mContext";

    private final DebugLogger mDebugLogger;

    public SamsungActivityManagerDetacher(DebugLogger debugLogger) {
        mDebugLogger = debugLogger;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // getSystemService may return null, and there is then no manager to detach.
        if (activityManager == null) {
            return;
        }
        try {
            Field contextField = ActivityManager.class.getDeclaredField(CONTEXT_FIELD);
            contextField.setAccessible(true);
            // Identity check: the field is changed only when it points at this very activity, so a
            // manager bound to another context is left alone.
            if (contextField.get(activityManager) == activity) {
                contextField.set(activityManager, activity.getApplicationContext());
            }
        } catch (NoSuchFieldException | IllegalAccessException | RuntimeException e) {
            // RuntimeException is caught as well, because setAccessible can throw unchecked
            // exceptions, and a failure here must not stop the destroy callback.
            mDebugLogger.log("Could not detach the activity manager's context", e);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
