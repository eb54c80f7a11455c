/*
 * Starts App Center crash reporting when the configuration allows it and switches Crashes on or
 * off as that permission changes. init reads the App Center secret from EndpointProvider,
 * initializes App Center, sets the user id to the install id and records that setup happened.
 * Later changes only toggle Crashes.setEnabled once setup has run, instead of initializing again.
 */
package com.solviren.android.ace.config;

import android.app.Application;

import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.commoncore.appcenter.AppCenterInitializer;
import com.solviren.android.commoncore.util.ParamUtil;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;

public class CrashReporter {
    /**
     * Set by init and never reset, so it stays true after reporting is disabled.
     */
    private boolean mWasCrashReportingInitialized;
    private final IAceConfiguration mConfig;

    public CrashReporter(IAceConfiguration configuration) {
        ParamUtil.validateParamsNotNull(configuration);
        mConfig = configuration;
    }

    private void init(Application app) {
        final String appCenterAppSecret = EndpointProvider.getInstance(app).get(ServiceUris.Property.APP_CENTER_APP_SECRET);
        AppCenterInitializer.initAppCenter(app, appCenterAppSecret);
        AppCenter.setUserId(mConfig.getEuSafePersistentInstallId());
        mWasCrashReportingInitialized = true;
    }

    public void initIfAppropriate(final Application application) {
        ParamUtil.validateParamsNotNull(application);
        if (mConfig.crashReportingAllowed()) {
            init(application);
        }
    }

    /**
     * Four cases: allowed and set up enables, allowed and not set up initializes, disallowed and
     * set up disables, and disallowed and never set up does nothing.
     */
    public void onConfigurationChanged(final Application application) {
        ParamUtil.validateParamsNotNull(application);

        if (mConfig.crashReportingAllowed()) {
            if (mWasCrashReportingInitialized) {
                enableCrashReporting();
            } else {
                init(application);
            }
        } else {
            if (mWasCrashReportingInitialized) {
                disableCrashReporting();
            }
        }
    }

    private void disableCrashReporting() {
        Crashes.setEnabled(false);
    }

    private void enableCrashReporting() {
        Crashes.setEnabled(true);
    }

    public boolean crashReportingEnabled() {
        // Reads the configuration on every call, so a withdrawn permission shows here even before
        // onConfigurationChanged runs.
        return mWasCrashReportingInitialized && mConfig.crashReportingAllowed();
    }
}
