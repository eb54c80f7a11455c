package com.solviren.android.ace.styles;

import android.net.Uri;

import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.styles.MapStyle;

import java.util.EnumMap;
import java.util.Map;

/**
 * Store and retrieve custom map styles used by the app.
 */
public class StyleKeeper {

    /**
     * Keys for the three prebuilt styles held by StyleKeeper; every constant gets an entry in the
     * constructor, so a lookup by any of them is never null.
     */
    public static enum Style {
        STREET,
        SATELLITE,
        NIGHT_STREET
    }

    private static final String APP_VERSIONS_PARAM = "appVersion";
    private final Map<Style, MapStyle> mNamedStyles;
    private final IAceConfiguration mConfig;

    public StyleKeeper(IAceConfiguration config, EndpointProvider endpointProvider) {
        ParamUtil.validateParamsNotNull(config, endpointProvider);

        mConfig = config;

        // All three styles are built once here, so the app version in each URL is fixed for the
        // life of this object.
        mNamedStyles = new EnumMap<Style, MapStyle>(Style.class);
        mNamedStyles.put(Style.STREET,
                new MapStyle.Builder(urlWithVersion(ServiceUris.Property.MAP_STYLE_STREET, endpointProvider)).build());
        mNamedStyles.put(Style.SATELLITE,
                new MapStyle.Builder(urlWithVersion(ServiceUris.Property.MAP_STYLE_SATELLITE, endpointProvider)).build());
        mNamedStyles.put(Style.NIGHT_STREET,
                new MapStyle.Builder(urlWithVersion(ServiceUris.Property.MAP_STYLE_NIGHT, endpointProvider)).build());
    }

    /**
     * Appends the app version code as an "appVersion" query parameter, e.g. a base endpoint with
     * no query and version code 42 becomes "...?appVersion=42". Existing query parameters are
     * kept.
     */
    private String urlWithVersion(ServiceUris.Property styleProperty, EndpointProvider endpointProvider) {
        String baseEndpoint = endpointProvider.getUri(styleProperty).toString();
        return Uri.parse(baseEndpoint)
                .buildUpon()
                .appendQueryParameter(APP_VERSIONS_PARAM, Integer.toString(mConfig.getAppVersionCode()))
                .build()
                .toString();
    }

    /**
     * Retrieve the identifier for the style that should currently be used based on config and night
     * mode state.  The returned object will be a valid {@link Style} representing the currently
     * configured map style layout.
     */
    public Style getActiveStyleIdentifier(boolean nightModeActive) {
        // The satellite setting wins over night mode, so night mode only changes the result when
        // satellite is off.
        if (nightModeActive) {
            return mConfig.isSatelliteLayerEnabled() ? Style.SATELLITE : Style.NIGHT_STREET;
        } else {
            return mConfig.isSatelliteLayerEnabled() ? Style.SATELLITE : Style.STREET;
        }
    }

    /**
     * Retrieve the style that should currently be used based on config and night mode values.  The
     * returned value will be a {@link com.solviren.android.maps.styles.MapStyle} matching the currently
     * configured map style layout.
     */
    public MapStyle getActiveStyle(boolean nightModeActive) {
        Style activeStyleIdentifier = getActiveStyleIdentifier(nightModeActive);
        return mNamedStyles.get(activeStyleIdentifier);
    }
}
