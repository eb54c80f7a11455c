package com.solviren.android.ace.markers;

import com.solviren.android.maps.MapManager;

/**
 * Puts each kind of marker that clusters on its own map source, so search results, layer results,
 * traffic reports and POIs on the map cluster only with their own kind. Waypoints, dropped pins and
 * the other single markers stay in the map's shared source.
 */
public final class TypeSpecificSourceUtil {
    static final String SOURCE_PREFIX = "map_marker_";

    private static final MarkerDisplayUtil.Type[] TYPES_WITH_OWN_SOURCE = {
            MarkerDisplayUtil.Type.SEARCH,
            MarkerDisplayUtil.Type.LAYER,
            MarkerDisplayUtil.Type.TRAFFIC,
            MarkerDisplayUtil.Type.POI_ON_MAP,
            MarkerDisplayUtil.Type.MYMAP_POINT,
    };

    private TypeSpecificSourceUtil() {
    }

    /**
     * The source name is the prefix plus the type's name, so two types get distinct sources only
     * while their type names differ.
     */
    public static String getSourceForType(MarkerDisplayUtil.Type type) {
        return SOURCE_PREFIX + type.getTypeName();
    }

    /**
     * Adds a rule only for the listed types. Every other type gets no rule and stays in the shared
     * source. Returns the same builder for chaining.
     */
    public static MapManager.Builder registerTypesToSources(MapManager.Builder builder) {
        for (MarkerDisplayUtil.Type type : TYPES_WITH_OWN_SOURCE) {
            builder.addMarkerSourceRule(type.getTypeName(), getSourceForType(type));
        }
        return builder;
    }
}
