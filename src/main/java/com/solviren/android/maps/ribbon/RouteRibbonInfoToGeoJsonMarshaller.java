/*
 * Turns a map of ribbon ids to RouteRibbonInfo into one GeoJSON FeatureCollection string, with one
 * LineString feature per route segment rather than per route. Each feature carries the ribbon type
 * tag, the ribbon's selected flag, its travel mode, the segment's traffic level and the owning
 * ribbon id, so RouteRibbonDisplayer can trace a clicked feature back to its ribbon. The text is
 * assembled through GeojsonSourceBuilder, and marshal runs in the displayer's background task on a
 * snapshot map.
 */
package com.solviren.android.maps.ribbon;

import com.solviren.android.commoncore.marshalling.Marshaller;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.styles.GeojsonSourceBuilder;

import java.util.HashMap;
import java.util.Map;

public class RouteRibbonInfoToGeoJsonMarshaller implements Marshaller<Map<String, RouteRibbonInfo>, String> {

    /**
     * Public so RouteRibbonDisplayer can read these keys and the type value back from clicked
     * features; they must match what appendFeature writes.
     */
    public static final String TYPE_PROPERTY = "type";
    public static final String ROUTE_ID_PROPERTY = "route_index";

    public static final String TYPE_VALUE_ROUTE_RIBBON = "route_ribbon";

    private static final String SELECTED_PROPERTY = "selected";
    private static final String MODE_PROPERTY = "mode";
    private static final String TRAFFIC_PROPERTY = "traffic";

    private static final String MODE_VALUE_DRIVE = "drive";
    private static final String MODE_VALUE_BIKE = "bike";
    private static final String MODE_VALUE_WALK = "walk";

    /**
     * possible traffic values for each segment
     */
    private static final String TRAFFIC_VALUE_NOT_APPLICABLE = "not_applicable";
    private static final String TRAFFIC_VALUE_FREE_FLOW = "light";
    private static final String TRAFFIC_VALUE_MODERATE = "medium";
    private static final String TRAFFIC_VALUE_HEAVY = "heavy";
    private static final String TRAFFIC_VALUE_ROAD_CLOSED = "closed";
    private static final String TRAFFIC_VALUE_UNKNOWN = "unknown";

    @Override
    public String marshal(Map<String, RouteRibbonInfo> idAndRouteRibbonInfo) {
        ParamUtil.validateParamNotNull(idAndRouteRibbonInfo);

        GeojsonSourceBuilder builder = new GeojsonSourceBuilder();

        // The input map's iteration order decides the feature order, and a ribbon with an empty
        // segment list adds no feature. Example: ribbon_0 with three segments and ribbon_1 with
        // two give five LineString features, three tagged ribbon_0 and two tagged ribbon_1.
        for (Map.Entry<String, RouteRibbonInfo> idAndRouteRibbonInfoEntry : idAndRouteRibbonInfo.entrySet()) {
            for (RouteSegmentWithTrafficCondition segmentWithTrafficCondition : idAndRouteRibbonInfoEntry.getValue().getSegments()) {
                String routeId = idAndRouteRibbonInfoEntry.getKey();
                RouteRibbonInfo routeRibbonInfo = idAndRouteRibbonInfoEntry.getValue();
                appendFeature(builder, routeId, routeRibbonInfo, segmentWithTrafficCondition);
            }
        }

        return builder.build();
    }

    private void appendFeature(GeojsonSourceBuilder geojsonSourceBuilder, String id, RouteRibbonInfo routeRibbonInfo, RouteSegmentWithTrafficCondition segmentWithTrafficCondition) {
        // Values are Boolean or String; the builder quotes only String values, so selected is
        // written as a bare true or false.
        Map<String, Object> properties = new HashMap<>();

        properties.put(TYPE_PROPERTY, TYPE_VALUE_ROUTE_RIBBON);
        properties.put(SELECTED_PROPERTY, routeRibbonInfo.isSelected());
        properties.put(MODE_PROPERTY, getModeProperty(routeRibbonInfo.getRouteType()));
        properties.put(TRAFFIC_PROPERTY, getTrafficProperty(segmentWithTrafficCondition.getRouteTrafficCondition()));
        properties.put(ROUTE_ID_PROPERTY, id);

        geojsonSourceBuilder.addLineString(segmentWithTrafficCondition.getSegmentShape(), properties);
    }

    private String getModeProperty(RouteRibbonDisplayer.RouteType routeType) {
        // A null route type throws NullPointerException from the switch, and the default branch
        // throws for any constant without a case, so every RouteType needs a mode string here.
        switch (routeType) {
            case WALKING:
                return MODE_VALUE_WALK;
            case BIKING:
                return MODE_VALUE_BIKE;
            case DRIVING:
                return MODE_VALUE_DRIVE;
            default:
                throw new RuntimeException("failed to handle display of route type: " + routeType);
        }
    }

    private String getTrafficProperty(RouteTrafficCondition routeTrafficCondition) {
        // Unlike getModeProperty, any constant not listed falls back to not_applicable instead of
        // throwing.
        switch (routeTrafficCondition) {
            case TRAFFIC_UNKNOWN:
                return TRAFFIC_VALUE_UNKNOWN;
            case TRAFFIC_FREE_FLOW:
                return TRAFFIC_VALUE_FREE_FLOW;
            case TRAFFIC_MODERATE:
                return TRAFFIC_VALUE_MODERATE;
            case TRAFFIC_HEAVY:
                return TRAFFIC_VALUE_HEAVY;
            case ROAD_CLOSED:
                return TRAFFIC_VALUE_ROAD_CLOSED;
            default:
                return TRAFFIC_VALUE_NOT_APPLICABLE;
        }
    }
}
