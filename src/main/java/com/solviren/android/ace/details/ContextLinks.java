/*
 * Holds a string-keyed tree of links from a details response, where each value is either a URL or
 * a nested ContextLinks, and answers typed lookups on it. Instances are only made through the
 * Builder, and the constructor wraps the builder's map in an unmodifiable view. Convenience
 * accessors read a real-time status URL and a venue events URL from a nested "events" group.
 */
package com.solviren.android.ace.details;

import com.solviren.android.common.model.AbstractModel;
import com.solviren.android.commoncore.util.ParamUtil;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Thread-safe, immutable model that encapsulates hyperlink data contained in the Details response.
 */
public class ContextLinks extends AbstractModel {

    /**
     * Shared instance with no links, built once in the static block below.
     */
    public static final ContextLinks EMPTY;

    private static final String KEY_LINK_REAL_TIME_STATUS = "realtime-status";

    private static final String PATTERN_REAL_TIME_STATUS_AIRPORT_DELAY = "airport/delays";

    private static final String KEY_LINKS_EVENTS = "events";

    private static final String KEY_LINK_SEAT_GEEK = "seatgeek";

    private final Map<String, Object> mLinks;

    static {
        final Builder builder = builder();
        EMPTY = builder.build();
    }

    private ContextLinks(Builder builder) {
        mLinks = Collections.unmodifiableMap(builder.mLinks);
    }

    public static Builder builder() {
        return new Builder();
    }

    public URL getLink(String aKey) {
        return getVal(URL.class, aKey);
    }

    public URL getRealTimeStatusUrl() {
        return getLink(KEY_LINK_REAL_TIME_STATUS);
    }

    /**
     * True only when a status URL exists and its text contains "airport/delays".
     */
    public boolean hasAirportDelayRealTimeStatusUrl() {
        return hasRealTimeStatusUrl()
                && getRealTimeStatusUrl().toString().contains(PATTERN_REAL_TIME_STATUS_AIRPORT_DELAY);
    }

    public boolean hasRealTimeStatusUrl() {
        return hasLink(KEY_LINK_REAL_TIME_STATUS);
    }

    public ContextLinks getLinks(String aKey) {
        return getVal(ContextLinks.class, aKey);
    }

    public URL getVenueEventsUrl() {
        // Reads one link from the nested "events" group and returns null when either level is
        // missing or holds the wrong type.
        return hasVenueEventsUrl() ? getLinks(KEY_LINKS_EVENTS).getLink(KEY_LINK_SEAT_GEEK) : null;
    }

    public boolean hasLink(String aKey) {
        return getLink(aKey) != null;
    }

    public boolean hasLinks(String aKey) {
        return getLinks(aKey) != null;
    }

    public boolean hasVenueEventsUrl() {
        return hasLinks(KEY_LINKS_EVENTS) && getLinks(KEY_LINKS_EVENTS).hasLink(KEY_LINK_SEAT_GEEK);
    }

    /**
     * The key is checked with ParamUtil before the map lookup.
     */
    private <T> T getVal(Class<T> aType, String aKey) {
        ParamUtil.validateParamNotBlank(aKey);
        return getValIfClass(aType, aKey);
    }

    /**
     * Returns the value only when it is an instance of the requested type. A getLink call on a
     * nested group, or a getLinks call on a URL, therefore yields null instead of throwing.
     */
    private <T> T getValIfClass(Class<T> aImpl, String aKey) {
        Object obj = mLinks.get(aKey);
        return aImpl.isInstance(obj) ? aImpl.cast(obj) : null;
    }

    public static class Builder {

        /**
         * A later put with the same key replaces the earlier value.
         */
        private final Map<String, Object> mLinks = new HashMap<String, Object>();

        private Builder() {
            // Hide instantiation
        }

        public ContextLinks build() {
            return new ContextLinks(this);
        }

        public Builder putLink(String aKey, URL aLink) {
            return putObject(aKey, aLink);
        }

        public Builder putLinks(String aKey, ContextLinks aLinks) {
            return putObject(aKey, aLinks);
        }

        /**
         * Both typed put methods pass through here, so the map only holds URL or ContextLinks
         * values.
         */
        private Builder putObject(String aKey, Object aObj) {
            ParamUtil.validateParamNotBlank(aKey);
            ParamUtil.validateParamNotNull(aObj);
            mLinks.put(aKey, aObj);
            return this;
        }
    }
}
