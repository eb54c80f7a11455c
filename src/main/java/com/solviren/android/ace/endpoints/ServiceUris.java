package com.solviren.android.ace.endpoints;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Every service address, key and id the app reads, by {@link Property}. Each property has one
 * {@link PropertyValue} per environment name ("Prod", "Dev", "PV_Prod"); {@link ServiceUriDefaults}
 * picks the one used unless the endpoint chooser holds another choice.
 * <p>
 * Service addresses are built on one base address, so that runs and tests can point the app at
 * any server: the system property {@value #BASE_URL_SETTING} (or {@code ace.endpoint.base.<environment>}
 * for one environment only) gives it, and it is {@value #DEFAULT_BASE_URL} when unset. Any single
 * property can be set outright with the system property {@code ace.endpoint.<property name>}.
 */
public class ServiceUris {

    public static final String BASE_URL_SETTING = "ace.endpoint.base";

    public static final String DEFAULT_BASE_URL = "http://localhost:8080";

    private static final String PROPERTY_SETTING_PREFIX = "ace.endpoint.";

    /**
     * Sets the order of each property's values. These are the only names that selections and
     * per-environment base settings match.
     */
    private static final String[] ENVIRONMENTS = {"Prod", "Dev", "PV_Prod"};

    private ServiceUris() {
    }

    /**
     * @return the base address for the named environment, without a trailing slash
     */
    static String getBaseUrl(String environment) {
        // Tries the per-environment base first, then the shared base, then the default. An empty
        // setting counts as unset.
        String base = System.getProperty(BASE_URL_SETTING + "." + environment);
        if (base == null || base.isEmpty()) {
            base = System.getProperty(BASE_URL_SETTING);
        }
        if (base == null || base.isEmpty()) {
            base = DEFAULT_BASE_URL;
        }
        // Every path starts with "/", so trailing slashes are dropped; a base ending in "//" would
        // otherwise give a doubled slash.
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    public enum Property {
        // Remote configuration files
        REMOTE_VALUE_CONFIG(true, "/config/remote-values.json"),
        ON_LAUNCH_PROMPT_CONFIG(true, "/config/launch-prompts.json"),
        FULL_PAGE_AD_CONFIG(true, "/config/full-page-ads.json"),
        PROMO_CONFIG_URI(true, "/config/promotions.json"),
        LAYERS_CONFIG_URI(true, "/config/layers.json"),
        REMOTE_TTS_OVERRIDE_URL(true, "/config/tts-overrides.json"),
        /**
         * Ends in "/", so a file name can be appended directly.
         */
        THEME_FOLDER_PATH(true, "/themes/"),
        // Services
        CLICK_TO_CALL_ADS_SERVICE_URI(true, "/ads/click-to-call"),
        PLACE_SERVICE_URI(true, "/places"),
        SEARCH_URL(true, "/search"),
        SEARCH_AHEAD_URI(true, "/searchahead"),
        REVERSE_GEOCODING_URL(true, "/geocoding/reverse"),
        ROUTING_LAT_LNGS_URL(true, "/routing/latlngs"),
        TRAFFIC_URI_BASE(true, "/traffic"),
        WEATHER_SERVICE_BASE_URI(true, "/weather/current"),
        MOB_WEB_SERVICE_URL(true, "/mobweb/link"),
        MY_MAPS_COLLECTIONS(true, "/mymaps/collections"),
        TINY_URL_BASE_URL(true, "/s"),
        TINY_URL_SERVICE_URL(true, "/tinyurl"),
        PARKING_CONFIG_SERVICE_URL(true, "/parking/config"),
        PARKING_AVAILABILITY_SERVICE_URL(true, "/parking/availability"),
        /**
         * Contains a %s placeholder that is filled by formatting. An outright setting replaces the
         * whole text, placeholder included.
         */
        YP_TRACKING_URI_FORMAT_STRING(true, "/yp/track/%s"),
        MAP_STYLE_STREET(true, "/styles/street.json"),
        MAP_STYLE_SATELLITE(true, "/styles/satellite.json"),
        MAP_STYLE_NIGHT(true, "/styles/night.json"),
        WIDGET_SAVED_HOME_ICON(true, "/widget/home.png"),
        WIDGET_SAVED_WORK_ICON(true, "/widget/work.png"),
        WIDGET_SAVED_LAST_DESTINATION_ICON(true, "/widget/last-destination.png"),
        WIDGET_NEARBY_BASE_ICON(true, "/widget/nearby/"),
        // Accounts
        MQ_ACCOUNTS_EMAIL_AUTH_URL(true, "/accounts/auth/email"),
        MQ_ACCOUNTS_VALIDATE_TOKEN_URL(true, "/accounts/token/validate"),
        MQ_ACCOUNTS_REFRESH_TOKEN_URL(true, "/accounts/token/refresh"),
        MQ_ACCOUNTS_CREATE_USER_URL(true, "/accounts/users/create"),
        MQ_ACCOUNTS_REVOKE_TOKEN_URL(true, "/accounts/token/revoke"),
        MQ_ACCOUNTS_USERNAME_BY_ID_URL(true, "/accounts/users"),
        /**
         * Just "/", so the value is the base address with a single trailing slash.
         */
        MQ_ACCOUNTS_REFERER_BASE(true, "/"),
        // Pages opened in the browser or mail app
        YEXT_CLAIM_BUSINESS(true, "/business/claim"),
        GENERIC_FEEDBACK_URL(true, "/feedback"),
        PRIVACY_POLICY_URL(true, "/legal/privacy"),
        TERMS_AND_CONDITIONS_URL(true, "/legal/terms"),
        ABOUT_OUR_ADS_URL(true, "/legal/ads"),
        ATTRIBUTIONS_URL(true, "/legal/attributions"),
        PRIVATE_MODE_LEARN_MORE_URL(true, "/help/private-mode"),
        AUDIO_TROUBLESHOOTING_URL(true, "/help/audio"),
        SUPPORT_FAQ_URL(true, "/help/faq"),
        SHARE_APP_URL(true, "/app"),
        // Plain values: names, keys and ids
        FEEDBACK_FORM_EMAIL(false, "feedback@localhost"),
        PRIVACY_POLICY_CLIENT_NAME(false, "ace"),
        YP_PARTNER_ID(false, "yp_partner_id"),
        MQ_ACCOUNTS_SERVES_NAME(false, "ace"),
        MQ_ACCOUNTS_ACE_CLIENT_ID(false, "mq_accounts_ace_client_id"),
        MQ_API_KEY(false, "mq_api_key"),
        MQ_CLIENT_ID(false, "mq_client_id"),
        WEATHER_SERVICE_API_KEY(false, "weather_service_api_key"),
        INTERNAL_SERVICE_CLIENT_ID(false, "internal_service_client_id"),
        AMPLITUDE_API_KEY(false, "amplitude_api_key"),
        AWS_IDENTITY_POOL_ID(false, "aws_identity_pool_id"),
        FEEDBACK_APPLICATION_ID(false, "feedback_application_id"),
        MOB_WEB_CLIENT_ID(false, "mob_web_client_id"),
        PRICELINE_RESERVATION_URL_REF_ID(false, "priceline_reservation_url_ref_id"),
        PRICELINE_RESERVATION_URL_REF_CLICK_ID(false, "priceline_reservation_url_ref_click_id"),
        APP_CENTER_APP_SECRET(false, "app_center_app_secret"),
        AMPLITUDE_PRODUCT_FLAVOR(false, "private");

        private final boolean mOnBaseUrl;
        private final String mValue;
        private final List<PropertyValue> mPropertyValues;

        /**
         * @param onBaseUrl true when the value is a path on the environment's base address
         * @param value the path, or the plain value
         */
        Property(boolean onBaseUrl, String value) {
            mOnBaseUrl = onBaseUrl;
            mValue = value;
            // Three values, one per environment in ENVIRONMENTS order; the list is unmodifiable
            // afterwards.
            List<PropertyValue> values = new ArrayList<>();
            for (String environment : ENVIRONMENTS) {
                values.add(new PropertyValue(this, environment));
            }
            mPropertyValues = Collections.unmodifiableList(values);
        }

        /**
         * The name this property is stored under, e.g. "search_url".
         */
        public String getPropertyName() {
            return name().toLowerCase(Locale.US);
        }

        /**
         * @return the value of the given name, or null when this property has no value of that name
         */
        public PropertyValue getPropertyValue(String name) {
            // Exact, case-sensitive match against the environment names.
            for (PropertyValue value : mPropertyValues) {
                if (value.getName().equals(name)) {
                    return value;
                }
            }
            return null;
        }

        public List<PropertyValue> getPropertyValues() {
            return mPropertyValues;
        }

        String resolve(String environment) {
            // An outright setting wins for every environment. Unlike the base setting, an empty
            // value here is returned as is.
            String set = System.getProperty(PROPERTY_SETTING_PREFIX + getPropertyName());
            if (set != null) {
                return set;
            }
            // Example: SEARCH_URL in Dev with nothing set gives the default base followed by
            // /search.
            return mOnBaseUrl ? getBaseUrl(environment) + mValue : mValue;
        }
    }

    /**
     * One named value of a property. Its text is read when asked for, so a changed setting takes
     * effect without a restart.
     */
    public static class PropertyValue {

        private final Property mProperty;
        private final String mName;

        PropertyValue(Property property, String name) {
            mProperty = property;
            mName = name;
        }

        public String getName() {
            return mName;
        }

        public String getValue() {
            // Each call reads the system properties again; nothing is cached.
            return mProperty.resolve(mName);
        }

        @Override
        public String toString() {
            // Calls getValue, so the text shows the current settings.
            return mName + ": " + getValue();
        }
    }
}
