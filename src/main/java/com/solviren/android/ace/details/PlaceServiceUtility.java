package com.solviren.android.ace.details;

import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Builds place-service (details) URLs: {base}/{id}, with "sponsored=true" when the place is shown
 * as a sponsored point of interest. The id is the place's mqId or its slug.
 */
public final class PlaceServiceUtility {
    private static final String PARAM_SPONSORED = "sponsored";

    private PlaceServiceUtility() {
    }

    public static URL buildPlaceServiceUrl(String placeServiceBaseUrl, String id, boolean isSponsoredPoi) {
        // appendPath encodes the id, so a slash in a slug stays inside one path segment.
        Uri.Builder builder = Uri.parse(placeServiceBaseUrl).buildUpon().appendPath(id);
        if (isSponsoredPoi) {
            builder.appendQueryParameter(PARAM_SPONSORED, Boolean.TRUE.toString());
        }
        try {
            // A base that java.net.URL rejects, such as one without a scheme, ends as an unchecked
            // IllegalArgumentException.
            return new URL(builder.build().toString());
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid place service url: " + placeServiceBaseUrl, e);
        }
    }
}
