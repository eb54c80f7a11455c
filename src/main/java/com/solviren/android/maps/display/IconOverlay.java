/*
 * Builds Mapbox marker options that carry an icon made from a drawable, and lets the caller set
 * the marker position in app coordinates. DisplayedObjectManager reads these same options when it
 * adds the marker.
 */
package com.solviren.android.maps.display;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.MapUtils;
import com.solviren.android.maps.markers.MarkerIconCache;

public class IconOverlay {
    private final MarkerOptions mMarkerOptions;

    public IconOverlay(Context context, int drawableResId) {
        this(context, context.getResources().getDrawable(drawableResId));
    }

    public IconOverlay(Context context, Drawable drawable) {
        ParamUtil.validateParamsNotNull(context, drawable);
        mMarkerOptions = new MarkerOptions();
        // The drawable is converted to a bitmap through MarkerIconCache and wrapped by IconFactory
        // as the marker icon.
        mMarkerOptions.icon(IconFactory.getInstance(context)
                .fromBitmap(MarkerIconCache.drawableToBitmap(drawable)));
    }

    public void setPosition(LatLng latLng) {
        ParamUtil.validateParamNotNull(latLng);
        // Mutates the shared options, so the position in effect when the overlay is displayed is
        // the one used.
        mMarkerOptions.position(MapUtils.toMapBoxLatLng(latLng));
        mMarkerOptions.getMarker();
    }

    MarkerOptions getMapboxMarkerOptions() {
        return mMarkerOptions;
    }
}
