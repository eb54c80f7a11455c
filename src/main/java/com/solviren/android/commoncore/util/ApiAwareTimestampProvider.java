/*
 * Singleton that gives current and fix timestamps in milliseconds; both methods check the same API
 * level, so on one device they use the same clock and their difference is a fix's age.
 */
package com.solviren.android.commoncore.util;

import android.os.SystemClock;

import com.solviren.android.commoncore.model.Location;

import java.util.concurrent.TimeUnit;

/**
 * Uses the monotonic elapsed-realtime clock where fixes carry it (API 17 on), else wall-clock UTC.
 */
public final class ApiAwareTimestampProvider implements TimestampProvider {

    private static final ApiAwareTimestampProvider INSTANCE = new ApiAwareTimestampProvider();

    private ApiAwareTimestampProvider() {
    }

    public static ApiAwareTimestampProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public long getCurrentTimeStampInMillis() {
        // Nanoseconds are truncated to milliseconds, e.g. 5,000,999,999 ns gives 5000 ms.
        return ApiUtil.hasJellyBeanMr1()
                ? TimeUnit.NANOSECONDS.toMillis(SystemClock.elapsedRealtimeNanos())
                : System.currentTimeMillis();
    }

    @Override
    public long getTimeStampFromLocationInMillis(Location location) {
        return ApiUtil.hasJellyBeanMr1()
                ? TimeUnit.NANOSECONDS.toMillis(location.getElapsedTimeNanos())
                : location.getUtcTimeMillis();
    }
}
