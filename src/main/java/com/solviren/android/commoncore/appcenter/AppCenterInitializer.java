package com.solviren.android.commoncore.appcenter;

import android.app.Application;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Utility class for initializing AppCenter.
 */
public class AppCenterInitializer {

    //AtomicBoolean so that AppCenter is only started once even if this is called multiple times
    private static AtomicBoolean mIsInitialized = new AtomicBoolean(false);

    public static void initAppCenter(Application application, String appCenterSecret) {
        // getAndSet makes exactly one caller see false, even across threads, so AppCenter starts
        // only once and later secrets are ignored.
        if(!mIsInitialized.getAndSet(true)) {
            AppCenter.start(
                    application,
                    appCenterSecret,
                    Crashes.class);
        }
    }
}
