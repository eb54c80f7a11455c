/*
 * Converts locations, coordinates and localized texts between HERE SDK types and the app's own
 * model. The location converters copy optional fields only when the source has them, using the
 * app's accuracy of 0 and HERE's null fields to mean unknown, so absent values stay absent in both
 * directions. The map-matched conversion builds on fromHereLocation and then overrides position
 * and bearing. The two device-locale helpers read the primary locale from the context's resources
 * and then apply the locale rules.
 */
package com.solviren.android.util;

import android.content.Context;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.LocalizedText;
import com.here.sdk.core.LocalizedTexts;
import com.here.sdk.navigation.NavigableLocation;
import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.Location;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Converts between HERE SDK types and the app's own location and text types.
 */
public final class HereConversionUtils {

    private HereConversionUtils() {
    }

    /**
     * Bearing, speed and accuracy are passed on only when the location has them.
     */
    public static com.here.sdk.core.Location toHereLocation(Location location) {
        com.here.sdk.core.Location hereLocation = new com.here.sdk.core.Location(toHereGeoCoordinates(location));
        // Wall-clock time and the elapsed-realtime clock are carried separately: time comes from
        // UTC milliseconds, timestamp from elapsed nanoseconds.
        hereLocation.time = new Date(location.getUtcTimeMillis());
        hereLocation.timestamp = Duration.ofNanos(location.getElapsedTimeNanos());
        if (location.hasBearing()) {
            hereLocation.bearingInDegrees = (double) location.getBearingDegrees();
        }
        if (location.hasSpeed()) {
            hereLocation.speedInMetersPerSecond = (double) location.getSpeed();
        }
        // An accuracy of 0 means none is known.
        if (location.getAccuracy() > 0) {
            hereLocation.horizontalAccuracyInMeters = (double) location.getAccuracy();
        }
        return hereLocation;
    }

    public static Location fromHereLocation(com.here.sdk.core.Location hereLocation) {
        // A null HERE time or accuracy becomes 0, matching toHereLocation, which treats an
        // accuracy of 0 as unknown.
        long utcTimeMillis = hereLocation.time == null ? 0 : hereLocation.time.getTime();
        float accuracy = hereLocation.horizontalAccuracyInMeters == null ? 0 : hereLocation.horizontalAccuracyInMeters.floatValue();
        Location location = new Location(hereLocation.coordinates.latitude, hereLocation.coordinates.longitude, 0, utcTimeMillis, accuracy);
        // Elapsed nanos are written straight to the field; when HERE has no timestamp the field
        // keeps whatever the constructor set.
        if (hereLocation.timestamp != null) {
            location.mElapsedRealtimeNanos = hereLocation.timestamp.toNanos();
        }
        if (hereLocation.bearingInDegrees != null) {
            location.setBearingDegrees(hereLocation.bearingInDegrees.floatValue());
        }
        if (hereLocation.speedInMetersPerSecond != null) {
            location.setSpeed(hereLocation.speedInMetersPerSecond.floatValue());
        }
        return location;
    }

    public static GeoCoordinates toHereGeoCoordinates(LatLng latLng) {
        return new GeoCoordinates(latLng.getLatitude(), latLng.getLongitude());
    }

    public static LatLng fromHerePoint(GeoCoordinates geoCoordinates) {
        return new LatLng((float) geoCoordinates.latitude, (float) geoCoordinates.longitude);
    }

    /**
     * Keeps the input order; an empty list gives an empty list.
     */
    public static List<LatLng> fromPoints(List<GeoCoordinates> points) {
        List<LatLng> latLngs = new ArrayList<>(points.size());
        for (GeoCoordinates point : points) {
            latLngs.add(fromHerePoint(point));
        }
        return latLngs;
    }

    /**
     * The original location moved onto the route, heading along it, or null when HERE could not
     * match the location to the route.
     */
    public static Location mapMatchedLocationFromHereNavigableLocation(NavigableLocation navigableLocation) {
        if (navigableLocation.mapMatchedLocation == null) {
            return null;
        }
        // Timestamps, speed and accuracy come from the raw fix. Only position, and bearing when
        // HERE supplies a matched one, are replaced, so without a matched bearing the raw bearing
        // remains.
        Location matched = fromHereLocation(navigableLocation.originalLocation);
        matched.setLatitude((float) navigableLocation.mapMatchedLocation.coordinates.latitude);
        matched.setLongitude((float) navigableLocation.mapMatchedLocation.coordinates.longitude);
        if (navigableLocation.mapMatchedLocation.bearingInDegrees != null) {
            matched.setBearingDegrees(navigableLocation.mapMatchedLocation.bearingInDegrees.floatValue());
        }
        return matched;
    }

    /**
     * Picks the text written for the locale, else one in its language, else one without a locale,
     * else the first one (a local road name beats none). Null when there is no text.
     */
    public static String getCorrectStringForLocale(Locale locale, LocalizedTexts localizedTexts) {
        // Null or empty input yields null before the locale is read.
        if (localizedTexts == null || localizedTexts.items.isEmpty()) {
            return null;
        }
        LocalizedText sameLanguage = null;
        LocalizedText noLocale = null;
        // Single pass: an exact language-and-country match returns at once, while the first
        // same-language text and the first locale-less text are kept as fallbacks. For example,
        // with device en-GB and texts [de-DE, en-US, none, en-GB] the loop returns en-GB; without
        // the en-GB entry it ends and en-US is returned.
        for (LocalizedText localizedText : localizedTexts.items) {
            if (localizedText.locale == null) {
                noLocale = noLocale == null ? localizedText : noLocale;
            } else if (localizedText.locale.getLanguage().equals(locale.getLanguage())) {
                if (localizedText.locale.getCountry().equals(locale.getCountry())) {
                    return localizedText.text;
                }
                sameLanguage = sameLanguage == null ? localizedText : sameLanguage;
            }
        }
        if (sameLanguage != null) {
            return sameLanguage.text;
        }
        // Reached only with no language match; for example, for [de-DE, fr-FR] and device en-GB
        // this returns the de-DE text.
        return noLocale != null ? noLocale.text : localizedTexts.items.get(0).text;
    }

    public static String getCorrectStringForDeviceLocale(Context context, LocalizedTexts localizedTexts) {
        return getCorrectStringForLocale(DeprecationUtil.getPrimaryLocale(context.getResources()), localizedTexts);
    }

    /**
     * A text suits the device when it has no locale or is in the device's language.
     */
    public static boolean textSuitableForDeviceLocale(Context context, LocalizedText localizedText) {
        // Compares language only, so an en-US text suits an en-GB device.
        return localizedText.locale == null || localizedText.locale.getLanguage().equals(DeprecationUtil.getPrimaryLocale(context.getResources()).getLanguage());
    }
}
