package com.solviren.android.ace.endpoints;

import android.content.Context;
import android.net.Uri;

import com.solviren.android.ace.endpoints.ServiceUris.Property;
import com.solviren.android.ace.endpoints.ServiceUris.PropertyValue;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Gives the value in force for each {@link Property}: the endpoint chooser's recorded selection
 * while the chooser is enabled, else the default from {@link ServiceUriDefaults}.
 */
public class EndpointProvider {

    private static EndpointProvider sInstance;

    private final EndpointController mEndpointController;
    private final DefaultPropertyMap mDefaults;

    /**
     * Outside the package, instances come only from getInstance.
     */
    EndpointProvider(EndpointController endpointController, DefaultPropertyMap defaults) {
        ParamUtil.validateParamsNotNull(endpointController, defaults);
        mEndpointController = endpointController;
        mDefaults = defaults;
    }

    /**
     * There is one instance per process. The first call's context picks the controller, and later
     * contexts are ignored.
     */
    public static synchronized EndpointProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EndpointProvider(EndpointController.getInstance(context),
                    ServiceUriDefaults.getInstance());
        }
        return sInstance;
    }

    /**
     * A selection whose name the property does not know (e.g. one stored by an older build) is
     * passed over for the default.
     */
    public PropertyValue getPropertyValue(Property property) {
        // While the chooser is disabled, stored selections are ignored and the defaults always
        // apply.
        if (mEndpointController.isEndpointChooserEnabled()) {
            String selection = mEndpointController.getPropertyValueSelection(property);
            if (selection != null) {
                PropertyValue selected = property.getPropertyValue(selection);
                if (selected != null) {
                    return selected;
                }
            }
        }
        // May be null; get and getUri then return null as well.
        return mDefaults.getValue(property);
    }

    public String get(Property property) {
        PropertyValue value = getPropertyValue(property);
        return value == null ? null : value.getValue();
    }

    public Uri getUri(Property property) {
        String value = get(property);
        return value == null ? null : Uri.parse(value);
    }
}
