/*
 * Produces the reservation URL for an address. For Priceline entries the stored URL is treated as
 * a URI template and expanded with the configured refid and refclickid values; other entries' URLs
 * are returned unchanged.
 */
package com.solviren.android.ace.util;

import com.damnhandy.uri.template.UriTemplate;
import com.solviren.android.ace.address.AddressData;
import com.solviren.android.ace.config.App;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for helping with reservations URL construction.
 */
public class ReservationUrlHelper {

    private static final String REF_ID_PARAM = "refid";
    private static final String REF_CLICK_ID_PARAM = "refclickid";

    private final String mRefIdValue;
    private final String mRefClickIdValue;

    public ReservationUrlHelper(String refId, String refClickId) {
        mRefIdValue = refId;
        mRefClickIdValue = refClickId;
    }

    private String buildPricelineReservationUrl(String reservationUrlBase) {
        // A null, empty or whitespace-only base returns null instead of being expanded.
        if (!StringUtils.isNotBlank(reservationUrlBase)) {
            return null;
        }

        return UriTemplate.fromTemplate(reservationUrlBase)
                .set(REF_ID_PARAM, mRefIdValue)
                .set(REF_CLICK_ID_PARAM, mRefClickIdValue)
                .expand();
    }

    /**
     * Both referral values are read from the application config at construction time.
     */
    public static ReservationUrlHelper forApp() {
        return new ReservationUrlHelper(App.app.getConfig().getPricelineReservationUrlRefId(),
                App.app.getConfig().getPricelineReservationUrlRefClickId());
    }

    public String urlFor(AddressData data) {
        if (data.isPriceline()) {
            return buildPricelineReservationUrl(data.getReservationUrl());
        }

        return data.getReservationUrl();
    }
}
