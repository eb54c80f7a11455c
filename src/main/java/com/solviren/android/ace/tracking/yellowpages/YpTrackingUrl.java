package com.solviren.android.ace.tracking.yellowpages;

import android.net.Uri;

import com.solviren.android.ace.address.Address;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * This class is used to assemble a properly formatted tracking URL. This class is thread-safe (though the
 * {@link Builder} subcomponent is <b>not</b>).
 */
public class YpTrackingUrl {

    /**
     * Used to distinguish between search impression tracking, detail impression tracking, and click tracking since they are all handled
     * differently.
     */
    public enum TrackingType {
        SEARCH("s"),
        DETAILS("d"),
        CLICK("c");

        private final String mId;

        TrackingType(String id) {
            mId = id;
        }

        public String id() {
            return mId;
        }
    }

    /**
     * Because there are a plethora of possible actions the user can take, we need to be able to distinguish them.
     */
    public enum ClickActionType {
        SAVE_SHARE("11"),
        NAME_TO_MORE_INFO("1600"),
        MORE_INFO_LINK("7"),
        PHONE("82"),
        WEBSITE("6"),
        ROUTE("14");

        private String mId;

        ClickActionType(String id) {
            mId = id;
        }

        public String id() {
            return mId;
        }
    }

    /**
     * List values are joined with '_'. For example, tokens [a,b] become "a_b" and positions [1,3]
     * become "1_3".
     */
    private static final String BID_TOKENS_PARAM = "adt";
    private static final char LIST_SEPARATOR = '_';
    private static final String PARTNER_ID_PARAM = "ptid";
    private static final String POSITION_LIST_PARAM = "poi";
    private static final String RID_PARAM = "rid";
    private static final String SEARCH_CATEGORY_PARAM = "cat";
    private static final String SEARCH_LOCATION_CITY_PARAM = "city";
    private static final String SEARCH_LOCATION_STATE_PARAM = "state";
    private static final String SEARCH_TERM_PARAM = "term";
    private static final String ACTION_TYPE_PARAM = "tl";
    private static final String UNIQUE_VISITOR_ID_PARAM = "vrid";
    private static final String PHONE_PARAM = "tn";

    private final String mBaseUrlFormatString;
    private final Uri mBaseUri;

    /**
     * The base URI holds only the partner and visitor query params. Every Builder copies it, so
     * these params come first in each URL.
     */
    public YpTrackingUrl(String baseUrlFormatString, String partnerId, String uniqueVisitorId) {
        mBaseUrlFormatString = baseUrlFormatString;
        Uri.Builder uriBuilder = new Uri.Builder().appendQueryParameter(PARTNER_ID_PARAM, partnerId).appendQueryParameter
                (UNIQUE_VISITOR_ID_PARAM, uniqueVisitorId);
        mBaseUri = uriBuilder.build();
    }

    public Builder getBuilder(TrackingType trackingType) {
        return new Builder(trackingType);
    }

    /**
     * Inner class used to build the tracking url piecemeal. Not thread-safe, but we don't need it to be.
     */
    public class Builder {

        private boolean mHasBid;
        private boolean mHasRid;
        private final TrackingType mType;
        private final Uri.Builder mUriBuilder;

        /**
         * A new Builder is created for each beacon. It is mutable and is not shared between
         * threads.
         */
        public Builder(TrackingType trackingType) {
            mHasBid = false;
            mHasRid = false;
            mType = trackingType;

            mUriBuilder = mBaseUri.buildUpon();
            // The type id fills the format string, one per tracking type. encodedPath does not
            // escape its input, so the formatted path must already be URL-safe. Locale.US keeps
            // the formatting stable across device locales.
            mUriBuilder.encodedPath(String.format(Locale.US, mBaseUrlFormatString, trackingType.id()));
        }

        private boolean allEntriesValid(List<String> entries) {
            for (String entry : entries) {
                if (StringUtils.isBlank(entry)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Only CLICK URLs take an action. For other types the parameter is dropped.
         */
        public Builder action(ClickActionType actionType) {
            if (isClick()) {
                mUriBuilder.appendQueryParameter(ACTION_TYPE_PARAM, actionType.id());
            } else {
                printWarning(ACTION_TYPE_PARAM);
            }
            return this;
        }

        public Builder bidToken(String bidToken) {
            return bidTokens(Collections.singletonList(bidToken));
        }

        /**
         * mHasBid reflects only the last call, but every call appends another adt param. One blank
         * token is enough to make build() fail.
         */
        public Builder bidTokens(List<String> bidTokens) {
            mHasBid = bidTokens != null && !bidTokens.isEmpty() && allEntriesValid(bidTokens);
            mUriBuilder.appendQueryParameter(BID_TOKENS_PARAM, StringUtils.join(bidTokens, LIST_SEPARATOR));
            return this;
        }

        /**
         * Throws when no rid or no valid bid token was set. The tracker catches this and sends
         * nothing.
         */
        public Uri build() {
            if (!mHasBid || !mHasRid) {
                throw new IllegalStateException("YP tracking url must have an rid and at least one bid token");
            }
            return mUriBuilder.build();
        }

        /**
         * Category, positions, term and location apply only to SEARCH URLs. For other types they
         * are dropped.
         */
        public Builder category(String category) {
            if (isSearchImpression()) {
                mUriBuilder.appendQueryParameter(SEARCH_CATEGORY_PARAM, category);
            } else {
                printWarning(SEARCH_CATEGORY_PARAM);
            }
            return this;
        }

        public Builder phone(String phoneNumber) {
            if (isClick()) {
                mUriBuilder.appendQueryParameter(PHONE_PARAM, phoneNumber);
            } else {
                printWarning(PHONE_PARAM);
            }
            return this;
        }

        public Builder positions(List<Integer> positions) {
            if (isSearchImpression()) {
                mUriBuilder.appendQueryParameter(POSITION_LIST_PARAM, StringUtils.join(positions, LIST_SEPARATOR));
            } else {
                printWarning(POSITION_LIST_PARAM);
            }
            return this;
        }

        public Builder rid(String rid) {
            // The last call decides the flag, and each call appends its own rid param.
            mHasRid = StringUtils.isNotBlank(rid);
            mUriBuilder.appendQueryParameter(RID_PARAM, rid);
            return this;
        }

        public Builder searchLocation(Address searchLocation) {
            if (isSearchImpression()) {
                // The city comes from the locality and the state from the region code.
                mUriBuilder.appendQueryParameter(SEARCH_LOCATION_CITY_PARAM, searchLocation.getLocality());
                mUriBuilder.appendQueryParameter(SEARCH_LOCATION_STATE_PARAM, searchLocation.getRegionCode());
            } else {
                printWarning(SEARCH_LOCATION_CITY_PARAM, SEARCH_LOCATION_STATE_PARAM);
            }
            return this;
        }

        public Builder searchTerm(String searchTerm) {
            if (isSearchImpression()) {
                mUriBuilder.appendQueryParameter(SEARCH_TERM_PARAM, searchTerm);
            } else {
                printWarning(SEARCH_TERM_PARAM);
            }
            return this;
        }

        public Builder singlePosition() {
            return positions(Collections.singletonList(1));
        }

        private boolean isClick() {
            return verifyTypeIs(TrackingType.CLICK);
        }

        private boolean isSearchImpression() {
            return verifyTypeIs(TrackingType.SEARCH);
        }

        private void printWarning(String... parameterNames) {
            new StringBuilder().append("Warning: ignoring invalid parameter(s) ").append(ArrayUtils.toString(parameterNames))
                    .append(" for tracking event of type ").append(mType);
        }

        private boolean verifyTypeIs(TrackingType trackingType) {
            return mType.equals(trackingType);
        }
    }
}
