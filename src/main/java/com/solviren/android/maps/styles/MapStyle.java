/*
 * Holds an immutable map style configuration: a fallback style URL plus an ordered list of
 * directives, each pairing a style URL with one or more bounding polygons. Builder collects
 * directives, and build copies them into a list that cannot be changed afterwards, so later
 * builder calls do not alter an already built MapStyle.
 */
package com.solviren.android.maps.styles;

import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.styles.geometry.StyleBoundsPolygon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections4.list.UnmodifiableList;

public class MapStyle {
    private String mEverywhereElseUrl;
    private List<MapStyleDirective> mMapStyleDirectives;

    private MapStyle(Builder builder) {
        mEverywhereElseUrl = builder.mEverywhereElseUrl;
        // The builder's list is copied before wrapping, so the result is detached from the builder
        // and rejects changes.
        mMapStyleDirectives = new UnmodifiableList<MapStyleDirective>(new ArrayList<>(builder.mMapStyleDirectives));
    }

    public String getEverywhereElseUrl() {
        return mEverywhereElseUrl;
    }

    public List<MapStyleDirective> getMapStyleDirectives() {
        return mMapStyleDirectives;
    }

    public static class MapStyleDirective {
        private List<StyleBoundsPolygon> mStyleBoundsPolygons;
        private String mStyleUrl;

        public MapStyleDirective(String styleUrl,
                                 StyleBoundsPolygon styleBoundsPolygon, StyleBoundsPolygon... additionalStyleBoundsPolygons) {
            ParamUtil.validateParamNotBlank(styleUrl);
            ParamUtil.validateParamNotNull("at least one styleBoundsPolygon required", styleBoundsPolygon);

            mStyleUrl = styleUrl;
            // Sized for the required polygon plus the varargs; the required one is always first,
            // so the list is never empty.
            List<StyleBoundsPolygon> allStyleBoundsPolygons = new ArrayList<>(additionalStyleBoundsPolygons.length + 1);
            allStyleBoundsPolygons.add(styleBoundsPolygon);
            allStyleBoundsPolygons.addAll(Arrays.asList(additionalStyleBoundsPolygons));
            mStyleBoundsPolygons = Collections.unmodifiableList(allStyleBoundsPolygons);
        }

        public MapStyleDirective(String styleUrl,
                                 List<StyleBoundsPolygon> styleBoundsPolygons) {
            ParamUtil.validateParamNotBlank(styleUrl);
            // Enforces the same at-least-one rule as the varargs constructor; a null list throws
            // NullPointerException from isEmpty rather than a validation error.
            ParamUtil.validateParamTrue("at least one styleBoundsPolygon required", !styleBoundsPolygons.isEmpty());

            mStyleUrl = styleUrl;
            mStyleBoundsPolygons = Collections.unmodifiableList(new ArrayList<>(styleBoundsPolygons));
        }

        public List<StyleBoundsPolygon> getStyleBoundsPolygons() {
            return mStyleBoundsPolygons;
        }

        public String getStyleUrl() {
            return mStyleUrl;
        }
    }

    public static class Builder {
        private String mEverywhereElseUrl;
        /**
         * LinkedList makes the insert at index zero cheap.
         */
        private List<MapStyleDirective> mMapStyleDirectives = new LinkedList<>();

        public Builder(String everywhereElseUrl) {
            ParamUtil.validateParamNotBlank(everywhereElseUrl);

            mEverywhereElseUrl = everywhereElseUrl;
        }

        // directives added later take precedence, so each is put at the front of the list
        public Builder withSpecificDirective(MapStyleDirective mapStyleDirective) {
            ParamUtil.validateParamNotNull("cannot add null MapStyleDirective", mapStyleDirective);

            // Example: adding directive A then directive B leaves [B, A], so the built MapStyle
            // lists B first.
            mMapStyleDirectives.add(0, mapStyleDirective);
            return this;
        }

        public MapStyle build() {
            return new MapStyle(this);
        }
    }
}
