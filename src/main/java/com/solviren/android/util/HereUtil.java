package com.solviren.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * general utility class for HERE functions
 */
public class HereUtil {

    /**
     * Same as the two-argument form with no fallback, so a failure is only rethrown on the main
     * thread.
     */
    public static void hereSafeRun(Runnable runnable) {
        hereSafeRun(runnable, null);
    }

    /**
     * Runs the runnable on the calling thread; any Exception is rethrown later on the main looper
     * instead of the caller.
     */
    public static void hereSafeRun(Runnable runnable, Runnable noInternetRunnable) {
        if (runnable == null) {
            (new Handler(Looper.getMainLooper())).post(() -> { throw new IllegalArgumentException("must call with a non-null runnable"); });
        }

        try {
            runnable.run();
        } catch (Exception e) {
            // The fallback runs before the rethrow is posted, and its own exceptions are
            // swallowed.
            if (noInternetRunnable != null) {
                try {
                    noInternetRunnable.run();
                } catch (Exception ignore) {
                    // fallback command failed?
                }
            }

            // throw exception on the main thread
            (new Handler(Looper.getMainLooper())).post(() -> sneakyThrow(e));
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
