/*
 * Holds one shared table of default property values, one entry per ServiceUris.Property, built
 * once when the class is first used. Each entry names the value to use by default, and that name
 * is resolved through the property's own getPropertyValue when it is added. DefaultPropertyMap's
 * constructor enforces that the table is complete. A property added to the enum without an entry
 * here therefore stops this class from initializing. getInstance hands every caller the same map.
 */
package com.solviren.android.ace.endpoints;

import com.solviren.android.ace.endpoints.ServiceUris.Property;

/**
 * This class contains a property map using Property as a key and the default property value
 * for each property as the value. The map requires a default for every property.
 */
public class ServiceUriDefaults {

    /**
     * Every Property constant needs one line here. build() throws IllegalStateException listing
     * the missing names when the map has fewer entries than the enum. Because this runs in a
     * static initializer, that surfaces as ExceptionInInitializerError on first access to the
     * class. Keys go into a HashMap, so repeating a key overwrites the earlier line and leaves
     * another property uncovered. Most entries pick Prod, the nine MQ_ACCOUNTS_ entries pick Dev,
     * and three entries pick PV_Prod. Changing one default means editing its single line.
     */
    private static final DefaultPropertyMap INSTANCE = new DefaultPropertyMap.Builder().
            addDefaultValue(Property.REMOTE_VALUE_CONFIG, "Prod").
            addDefaultValue(Property.ON_LAUNCH_PROMPT_CONFIG, "PV_Prod").
            addDefaultValue(Property.FULL_PAGE_AD_CONFIG, "Prod").
            addDefaultValue(Property.CLICK_TO_CALL_ADS_SERVICE_URI, "Prod").
            addDefaultValue(Property.PLACE_SERVICE_URI, "Prod").
            addDefaultValue(Property.PROMO_CONFIG_URI, "Prod").
            addDefaultValue(Property.THEME_FOLDER_PATH, "Prod").
            addDefaultValue(Property.WIDGET_SAVED_HOME_ICON, "Prod").
            addDefaultValue(Property.WIDGET_SAVED_WORK_ICON, "Prod").
            addDefaultValue(Property.WIDGET_SAVED_LAST_DESTINATION_ICON, "Prod").
            addDefaultValue(Property.WIDGET_NEARBY_BASE_ICON, "Prod").
            addDefaultValue(Property.YEXT_CLAIM_BUSINESS, "Prod").
            addDefaultValue(Property.YP_TRACKING_URI_FORMAT_STRING, "Prod").
            addDefaultValue(Property.YP_PARTNER_ID, "Prod").
            addDefaultValue(Property.WEATHER_SERVICE_BASE_URI, "Prod").
            addDefaultValue(Property.LAYERS_CONFIG_URI, "Prod").
            addDefaultValue(Property.REMOTE_TTS_OVERRIDE_URL, "Prod").
            addDefaultValue(Property.FEEDBACK_FORM_EMAIL, "Prod").
            addDefaultValue(Property.PRIVACY_POLICY_CLIENT_NAME, "Prod").
            addDefaultValue(Property.GENERIC_FEEDBACK_URL, "Prod").
            addDefaultValue(Property.SEARCH_AHEAD_URI, "Prod").
            addDefaultValue(Property.TRAFFIC_URI_BASE, "Prod").
            addDefaultValue(Property.REVERSE_GEOCODING_URL, "Prod").
            addDefaultValue(Property.ROUTING_LAT_LNGS_URL, "Prod").
            addDefaultValue(Property.SEARCH_URL, "Prod").
            addDefaultValue(Property.PRIVACY_POLICY_URL, "Prod").
            addDefaultValue(Property.TERMS_AND_CONDITIONS_URL, "Prod").
            addDefaultValue(Property.ABOUT_OUR_ADS_URL, "Prod").
            addDefaultValue(Property.PRIVATE_MODE_LEARN_MORE_URL, "Prod").
            addDefaultValue(Property.AUDIO_TROUBLESHOOTING_URL, "Prod").
            addDefaultValue(Property.SUPPORT_FAQ_URL, "Prod").
            addDefaultValue(Property.SHARE_APP_URL, "Prod").
            addDefaultValue(Property.ATTRIBUTIONS_URL, "Prod").
            addDefaultValue(Property.MOB_WEB_SERVICE_URL, "Prod").
            addDefaultValue(Property.MY_MAPS_COLLECTIONS, "Prod").
            addDefaultValue(Property.MAP_STYLE_STREET, "Prod").
            addDefaultValue(Property.MAP_STYLE_SATELLITE, "Prod").
            addDefaultValue(Property.MAP_STYLE_NIGHT, "Prod").
            addDefaultValue(Property.TINY_URL_BASE_URL, "Prod").
            addDefaultValue(Property.TINY_URL_SERVICE_URL, "Prod").
            addDefaultValue(Property.PARKING_CONFIG_SERVICE_URL, "Prod").
            addDefaultValue(Property.PARKING_AVAILABILITY_SERVICE_URL, "Prod").
            addDefaultValue(Property.MQ_ACCOUNTS_EMAIL_AUTH_URL, "Dev").
            addDefaultValue(Property.MQ_ACCOUNTS_VALIDATE_TOKEN_URL, "Dev").
            addDefaultValue(Property.MQ_ACCOUNTS_REFRESH_TOKEN_URL, "Dev").
            addDefaultValue(Property.MQ_ACCOUNTS_CREATE_USER_URL, "Dev").
            addDefaultValue(Property.MQ_ACCOUNTS_REVOKE_TOKEN_URL, "Dev").
            addDefaultValue(Property.MQ_ACCOUNTS_USERNAME_BY_ID_URL, "Dev").
            addDefaultValue(Property.MQ_ACCOUNTS_SERVES_NAME, "Dev").
            addDefaultValue(Property.MQ_ACCOUNTS_REFERER_BASE, "Dev").
            addDefaultValue(Property.MQ_ACCOUNTS_ACE_CLIENT_ID, "Dev").
            addDefaultValue(Property.MQ_API_KEY, "Prod").
            addDefaultValue(Property.MQ_CLIENT_ID, "Prod").
            addDefaultValue(Property.WEATHER_SERVICE_API_KEY, "Prod").
            addDefaultValue(Property.INTERNAL_SERVICE_CLIENT_ID, "Prod").
            addDefaultValue(Property.AMPLITUDE_API_KEY, "Prod").
            addDefaultValue(Property.AWS_IDENTITY_POOL_ID, "Prod").
            addDefaultValue(Property.FEEDBACK_APPLICATION_ID, "Prod").
            addDefaultValue(Property.MOB_WEB_CLIENT_ID, "Prod").
            addDefaultValue(Property.PRICELINE_RESERVATION_URL_REF_ID, "Prod").
            addDefaultValue(Property.PRICELINE_RESERVATION_URL_REF_CLICK_ID, "Prod").
            addDefaultValue(Property.APP_CENTER_APP_SECRET, "PV_Prod").
            addDefaultValue(Property.AMPLITUDE_PRODUCT_FLAVOR, "PV_Prod").
            build();

    /**
     * Returns a property map where every property has a default value associated with
     * it.
     */
    public static DefaultPropertyMap getInstance() {
        // Returns the one map built at class load, and nothing here changes it afterwards.
        // Selections made through EndpointController are stored in its shared preferences, not in
        // this map, so these defaults stay fixed for the life of the process.
        return INSTANCE;
    }

}
