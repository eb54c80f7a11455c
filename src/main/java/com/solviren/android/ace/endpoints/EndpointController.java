package com.solviren.android.ace.endpoints;

import android.content.Context;
import android.content.SharedPreferences;

import com.solviren.android.ace.endpoints.ServiceUris.Property;
import com.solviren.android.ace.tools.ServiceEndpointToolController;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Stores the endpoint chooser settings and property value selections in shared preferences, and
 * shows or removes the endpoint tool notification accordingly.
 */
public class EndpointController {

    private static final String CUSTOM_ENDPOINTS_ENABLED_KEY = "custom_endpoints_enabled";

    //the interface to the custom chooser view
    private final ServiceEndpointToolController mController;
    private final SharedPreferences mSharedPreferences;
    private final Context mContext;

    private static final String ENDPOINT_SHARED_PREFERENCES_FILE_NAME_SUFFIX = "_endpointPreferences";

    private static EndpointController sInstance;

    public EndpointController(Context context, ServiceEndpointToolController controller) {
        ParamUtil.validateParamsNotNull(context, controller);
        // Keeps the application context so this long-lived object does not hold on to an activity.
        mContext = context.getApplicationContext();
        // Preferences live in their own file, named from the package name plus a suffix, separate
        // from the other app settings.
        mSharedPreferences = context.getSharedPreferences(mContext.getPackageName() +
                ENDPOINT_SHARED_PREFERENCES_FILE_NAME_SUFFIX, Context.MODE_PRIVATE);
        mController = controller;
    }

    /**
     * Lazily creates the shared instance without synchronization. Later calls ignore their context
     * argument.
     */
    public static EndpointController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EndpointController(context, new ServiceEndpointToolController());
        }
        return sInstance;
    }

    public void handleAppEnterBackground() {
        if(isEndpointChooserEnabled()) {
            mController.removeNotification(mContext);
        }
    }

    public void handleAppEnterForeground() {
        if(isEndpointChooserEnabled()) {
            mController.showNotification(mContext);
        }
    }

    /**
     * Record that a specific value was selected for a specific property.
     * @param property the property to record a selection for
     * @param selection the name of the selection.
     */
    public void recordPropertyValueSelection(Property property, String selection) {
        // Selections are stored under the property name as the key, so each property holds at most
        // one selection.
        mSharedPreferences.edit().putString(property.getPropertyName(), selection).apply();
    }

    /**
     * Set whether or not custom urls should be used. When this changes the enabled state, the
     * endpoint tool notification is shown or removed.
     * @param useCustom true to use custom endpoints, false to use the normal default endpoints
     */
    public void setUseCustomEndpoints(boolean useCustom) {
        // The state is read before and after the write, so the notification is only shown or
        // removed when the enabled state actually changes. Setting the same value again does
        // nothing.
        boolean wasEnabled = isEndpointChooserEnabled();
        mSharedPreferences.edit().putBoolean(CUSTOM_ENDPOINTS_ENABLED_KEY, useCustom).apply();

        if (wasEnabled && !isEndpointChooserEnabled()) {
            mController.removeNotification(mContext);
        } else if (!wasEnabled && isEndpointChooserEnabled()) {
            mController.showNotification(mContext);
        }
    }

    /**
     * Retrieve from shared preferences a recorded property value selection for a specific property.
     * @param property the property to retrieve the selection for
     * @return the name of the recorded selection, or null if no selection is recorded.
     */
    public String getPropertyValueSelection(Property property) {
        return mSharedPreferences.getString(property.getPropertyName(), null);
    }

    /**
     * Return whether or not the endpoint chooser is enabled, and should be made accessible to the
     * user.
     * @return true if enabled; false otherwise
     */
    public boolean isEndpointChooserEnabled() {
        // The chooser is off unless it has been enabled explicitly.
        return mSharedPreferences.getBoolean(CUSTOM_ENDPOINTS_ENABLED_KEY, false);
    }

}
