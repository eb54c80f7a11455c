package com.solviren.android.commoncore.log;

import android.app.Application;

import com.solviren.android.commoncore.appcenter.AppCenterInitializer;
import com.solviren.android.commoncore.util.ParamUtil;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Static entry point that sends error reports to App Center with extra context data.
 */
public class ErrorConditionLogger {

    private static final String EXTRA_DETAILS_KEY = "Details";

    private static boolean sEnabled = true;

    /**
     * Copy-on-write lets providers register or unregister while a report iterates the set.
     */
    private static final Set<ExtraDataProvider> sExtraDataProviders = new CopyOnWriteArraySet<>();

    /**
     * Logs an error condition associated with the {@code exception}.
     *
     * @param exception The exception to log.
     */
    public static void logException(ErrorLoggingException exception) {
        // An empty map still passes the not-null check and collects data from the providers.
        logException(exception, Collections.<String,String>emptyMap());
    }

    public static void registerExtraDataProvider(ExtraDataProvider provider) {
        ParamUtil.validateParamNotNull(provider);
        sExtraDataProviders.add(provider);
    }

    public static void unregisterExtraDataProvider(ExtraDataProvider provider) {
        ParamUtil.validateParamNotNull(provider);
        sExtraDataProviders.remove(provider);
    }

    /**
     * Logs the error condition associated with the {@code throwable} along with an optional details string.
     *
     * @param throwable The exception to log
     * @param details an optional details string to add to the error report
     */
    public static void logException(ErrorLoggingException throwable, String details) {
        Map<String, String> extraData = new HashMap<>();
        // A null details string is stored as a null value under the details key.
        extraData.put(EXTRA_DETAILS_KEY, details);
        logException(throwable, extraData);
    }

    /**
     * Logs the error condition associated with the {@code throwable} along with extra data.
     *
     * @param throwable     The exception to log.
     * @param extraData Additional context that should be logged.
     */
    public static void logException(ErrorLoggingException throwable, Map<String, String> extraData) {
        ParamUtil.validateParamsNotNull(throwable, extraData);

        if (sEnabled) {
            // The caller's map is copied so the provider data never changes it.
            Map<String, String> allData = new HashMap<>(extraData);

            for (ExtraDataProvider provider : sExtraDataProviders) {
                try {
                    // Provider entries override caller entries with the same key, and later
                    // providers override earlier ones.
                    allData.putAll(provider.getDataForCrashReporting());
                } catch (Exception e) {
                    // a failing provider must not prevent the report
                }
            }

            // Nothing is sent while reporting is disabled, but the argument check still throws on
            // null.
            Crashes.trackError(throwable, allData, null);
        }
    }

    public static void initialize(Application application, String applicationId) {
        AppCenterInitializer.initAppCenter(application, applicationId);
    }

    public static void setEnabled(boolean shouldEnable) {
        sEnabled = shouldEnable;
    }

    public interface ExtraDataProvider {
        Map<String, String> getDataForCrashReporting();
    }
}
