/*
 * Decides whether an incoming Intent is a deep link the app can act on, and picks the
 * IntentHandler for it. The checks run in a fixed order: a recognised URI scheme comes first, then
 * a non-empty saved extra, then a non-empty layer extra. createIntentHandler and isSupported
 * follow the same order. Scheme intents are then sorted by getDeepLinkTypeFromIntent, which looks
 * at host and path, and the DeepLinkType it returns chooses the concrete handler class.
 */
package com.solviren.android.ace.intent;

import android.content.Intent;
import android.net.Uri;

import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class IntentHandlerFactory {

    public static final String INTENT_EXTRA_LAYER_KEY = "layer_key";
    public static final String INTENT_EXTRA_SAVED_KEY = "saved_key";

    /**
     * Each constant holds the raw scheme strings it accepts, so "http" and "https" both map to
     * HTTP. Matching uses List.contains, so it is exact and case-sensitive, and a null scheme
     * matches nothing.
     */
    public static enum Scheme {
        //URL Scheme-like
        GEO("geo"),
        HTTP("http", "https"),
        CONTENT("content"),
        MAPQUEST("mapquest");

        private final List<String> mValues;

        Scheme(String... strings) {
            this.mValues = Arrays.asList(strings);
        }

        public static boolean contains(String s) {
            for (Scheme scheme : values()) {
                if (scheme.matches(s)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the first constant whose list contains s, or null for an unrecognised or null
         * scheme. For example, "https" gives HTTP and "ftp" gives null.
         */
        public static Scheme translate(String s) {
            for (Scheme scheme : values()) {
                if (scheme.matches(s)) {
                    return scheme;
                }
            }
            return null;
        }

        private boolean matches(String s) {
            return mValues.contains(s);
        }
    }

    private static boolean isMapQuestSchemeIntent(Intent intent) {
        return Scheme.translate(intent.getScheme()) == Scheme.MAPQUEST;
    }

    private static boolean isSchemeIntent(Intent intent) {
        ParamUtil.validateParamNotNull(intent);
        return Scheme.contains(intent.getScheme());
    }

    public static boolean isSavedIntent(Intent intent) {
        ParamUtil.validateParamNotNull(intent);
        return StringUtils.isNotEmpty(intent.getStringExtra(INTENT_EXTRA_SAVED_KEY));
    }

    public static boolean isLayerIntent(Intent intent) {
        ParamUtil.validateParamNotNull(intent);
        return StringUtils.isNotEmpty(intent.getStringExtra(INTENT_EXTRA_LAYER_KEY));
    }

    /**
     * Any DeepLinkType without a case here, such as UNKNOWN, leaves handler null, and that null
     * goes back to the caller.
     */
    private static IntentHandler handleSchemeIntent(Intent intent) {
        IntentHandler handler = null;
        switch (getDeepLinkTypeFromIntent(intent)) {
            case GEO:
                handler = new GeoIntentHandler();
                break;
            case MQ_TINYURL:
                handler = new TinyUrlIntentHandler();
                break;
            case MQ_PLACEPAGE_URL:
                handler = new PlacePageUrlIntentHandler();
                break;
            case MQ_LINK:
                handler = new MapQuestLinkingIntentHandler();
                break;
            case GOOGLE_MAPS:
                handler = new GoogleMapsIntentHandler();
                break;
            case MAPQUEST:
                handler = new MapQuestIntentHandler();
                break;
        }
        return handler;
    }

    private static IntentHandler handleSavedIntent() {
        return new SavedIntentHandler();
    }

    private static IntentHandler handleLayerIntent() {
        return new LayerIntentHandler();
    }

    /**
     * Returns false when the intent has no data. Otherwise the scheme must be HTTP and the host
     * must be non-blank and exactly equal to the short-link host.
     */
    public static boolean isTinyUrlIntent(Intent intent) {
        Scheme scheme = Scheme.translate(intent.getScheme());
        Uri intentData = intent.getData();
        if (intentData == null) {
            return false;
        }
        if (scheme == Scheme.HTTP && intentData.getSchemeSpecificPart() != null && !StringUtils.isBlank(intentData.getHost())) {
            return intentData.getHost().equals("mapq.st");
        }
        return false;
    }

    /**
     * A place page needs the HTTP scheme, the app's mobile host, and a non-blank path starting
     * with "/places/". For example, "/places/abc" qualifies but "/search" does not.
     */
    private static boolean isPlacesPageUrl(Intent intent) {
        Scheme scheme = Scheme.translate(intent.getScheme());
        Uri intentData = intent.getData();
        if (intentData == null) {
            return false;
        }
        String ssp = intentData.getSchemeSpecificPart();
        // Only paths starting with "/places/" on m.solviren.com count as place pages.
        if (scheme == Scheme.HTTP
                && ssp != null
                && intentData.getHost().equals("m.solviren.com")
                && !StringUtils.isBlank(intentData.getPath())
                && intentData.getPath().startsWith("/places/")) {
            return true;
        }
        return false;
    }

    public static boolean isMapquestIntentWithAccountAction(Intent intent) {
        // getData() is read only after the mapquest scheme has matched. Intent.getScheme() takes
        // the scheme from the data URI, so a match means the data is present. Only the hosts
        // "login" and "create_account" count.
        return isMapQuestSchemeIntent(intent) && ("login".equals(intent.getData().getHost()) || "create_account".equals(intent.getData().getHost()));
    }

    /**
     * Only call this method if {@link #isSupported(android.content.Intent)} returns true.
     *
     * @return the {@link com.solviren.android.ace.intent.IntentHandler} that can handle the specific intent.
     */
    public static IntentHandler createIntentHandler(Intent intent) {
        // A recognised scheme wins even when the intent also carries saved or layer extras. The
        // extras are checked only when the scheme is unknown.
        if (isSchemeIntent(intent)) {
            return handleSchemeIntent(intent);
        } else if (isSavedIntent(intent)) {
            return handleSavedIntent();
        } else if (isLayerIntent(intent)) {
            return handleLayerIntent();
        }
        return null;
    }

    public static AceEventData.DeepLinkType getDeepLinkTypeFromIntent(Intent intent) {
        Scheme scheme = Scheme.translate(intent.getScheme());
        if (scheme == null) {
            return AceEventData.DeepLinkType.UNKNOWN;
        }

        switch (scheme) {
            case MAPQUEST:
                return AceEventData.DeepLinkType.MAPQUEST;
            case HTTP:
                String ssp = intent.getData().getSchemeSpecificPart();
                if (ssp != null && (ssp.contains("m.solviren.com") || ssp.contains("mapq.st"))) {
                    if (isTinyUrlIntent(intent)) {
                        return AceEventData.DeepLinkType.MQ_TINYURL;
                    } else if (isPlacesPageUrl(intent)) {
                        return AceEventData.DeepLinkType.MQ_PLACEPAGE_URL;
                    } else {
                        return AceEventData.DeepLinkType.MQ_LINK;
                    }
                } else {
                    return AceEventData.DeepLinkType.GOOGLE_MAPS;
                }
            case GEO:
                return AceEventData.DeepLinkType.GEO;
            default:
                return AceEventData.DeepLinkType.UNKNOWN;
        }
    }

    /**
     * @return true if there is a valid {@link com.solviren.android.ace.intent.IntentHandler} that can handle
     * the specific intent.
     */
    public static boolean isSupported(Intent intent) {
        ParamUtil.validateParamNotNull(intent);
        // Uses the same three predicates as createIntentHandler, so a true result here means
        // createIntentHandler takes one of its branches instead of its final return null.
        return isSchemeIntent(intent) || isSavedIntent(intent) || isLayerIntent(intent);
    }
}
