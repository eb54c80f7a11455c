/*
 * Applies a resolved short link to the app through IntentActionHandler and records what it did in
 * a deep-link tracking event. Volley failures and responses flagged as errors share one error
 * path. That path reports the service failure, publishes a deep-link failure event and tells the
 * handler why. A good response either shows a shared MyMap or replays map state, then pins,
 * searches or routes depending on how many locations came back. Each action taken adds its
 * DeepLinkAction to the multivalued tracking parameter, and the event is published once, after the
 * actions.
 */
package com.solviren.android.ace.intent.mobweb;

import android.content.Intent;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.solviren.android.ace.ServiceErrorPublishingUtil;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.intent.DeepLinkTrackingHelper;
import com.solviren.android.ace.intent.IntentActionHandler;
import com.solviren.android.ace.share.MapState;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.dataclient.CancelSafeClientWrapper;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.RouteOptions;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MobwebLinkingServiceResponseListener implements CancelSafeClientWrapper.ResponseListener<MobwebLinkingServiceResponse> {

    private final IntentActionHandler mActionHandler;
    private final Intent mIntent;

    public MobwebLinkingServiceResponseListener(Intent intent, IntentActionHandler actionHandler) {
        ParamUtil.validateParamNotNull(actionHandler);
        mActionHandler = actionHandler;
        mIntent = intent;
    }

    /**
     * Only offline errors get their own reason. Every other failure maps to OTHER, including the
     * synthetic parse error built in onSuccess.
     */
    private IntentActionHandler.TinyUrlErrorReason getErrorReason(RequestErrorInfo errorInfo) {
        if (errorInfo.isOfflineError()) {
            return IntentActionHandler.TinyUrlErrorReason.NO_INTERNET;
        } else {
            return IntentActionHandler.TinyUrlErrorReason.OTHER;
        }
    }

    private void handleError(RequestErrorInfo errorInfo) {
        ServiceErrorPublishingUtil.reportError(AceEventAction.TINY_URL_RESOLVER_FAIL, errorInfo);
        DeepLinkTrackingHelper.publishDeepLinkFailureEvent(mIntent);
        mActionHandler.onTinyUrlRetrevalError(getErrorReason(errorInfo));
    }

    private void handleResponse(MobwebLinkingServiceResponse response) {
        TrackingEvent.Builder trackingBuilder = DeepLinkTrackingHelper.buildDeepLinkHandledEvent(mIntent, AceEventData.DeepLinkType.MQ_TINYURL);
        // A MyMap id takes precedence: once one is present, the map state, locations and vias are
        // ignored.
        if (response.hasMyMapId()) {
            trackingBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.SHOW_MYMAP);
            //clear map and show the shared MyMap
            mActionHandler.clearMap();
            mActionHandler.showSharedMyMap(response.getMyMapId());
            EventPublicationService.publish(trackingBuilder);
        } else {
            MapState mapState = response.getMapState();
            List<Address> locations = response.getLocations();
            RouteOptions.Builder routeOptionsBuilder = response.getRouteOptionsBuilder();
            List<Address> vias = response.getVias();
            // Zoom is always applied when map state exists. Center, satellite and traffic are only
            // ever switched on here, never off, and both SAT and HYB count as satellite.
            if (mapState != null) {
                //set center and zoom & map type & traffic
                if (mapState.getCenter() != null) {
                    trackingBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.CENTER_ON_LATLNG);
                    mActionHandler.setCenter(mapState.getCenter());
                }
                trackingBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.SET_ZOOM);
                mActionHandler.setZoom(mapState.getZoom());
                if (mapState.getType() == MapState.MapType.SAT || mapState.getType() == MapState.MapType.HYB) {
                    trackingBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.SET_MAP_TYPE_SATELLITE);
                    mActionHandler.setSatellite(true);
                }
                if (mapState.isTrafficOn()) {
                    trackingBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.ENABLE_TRAFFIC);
                    mActionHandler.setTraffic(true);
                }
            }

            // Any non-empty location list clears the map first. A single location with no display
            // point becomes a text search on its single-line form. A single location with a point
            // is shown as a pin.
            if (locations != null && locations.size() > 0) {
                mActionHandler.clearMap();
                if (locations.size() == 1) {
                    Address tempAddress = locations.get(0);
                    if (tempAddress.getDisplayGeoPoint() == null) {
                        trackingBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.TEXT_SEARCH);
                        mActionHandler.search(AddressDisplayUtil.getAddressAsSingleLine(tempAddress));
                    } else if (locations.size() == 1 && locations.get(0) != null) {
                        trackingBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.DISPLAY_PIN);
                        mActionHandler.mapLocation(locations.get(0));
                    }
                } else {
                    // Routes opened from a shared link are never traffic induced.
                    routeOptionsBuilder.trafficInduced(false);

                    // Unresolved entries, those with geo quality UNKNOWN, are replaced by
                    // user-input addresses built from their text, and entries with no text are
                    // dropped, so the list can shrink. For example, three locations whose middle
                    // one is UNKNOWN and blank leave two, which still route. Two locations where
                    // one is dropped leave one, and no route is requested.
                    if (!isAllAddressesResolved(locations)) {
                        locations = makeUnresolvedLocSearchLoc(locations);
                    }
                    if (locations.size() > 1) {
                        trackingBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.ROUTE_GIVEN_START_AND_END);
                        mActionHandler.route(locations, vias, routeOptionsBuilder, false);
                    }
                }
            }
            // Published even when no action ran, such as a response with no map state and no
            // locations.
            EventPublicationService.publish(trackingBuilder);
        }
    }

    /**
     * A null or empty list counts as unresolved; otherwise the result is true only when no entry
     * has UNKNOWN geo quality.
     */
    private boolean isAllAddressesResolved(List<Address> locs) {
        if (locs == null || locs.size() == 0) {
            return false;
        }
        boolean isAllKnowGeoQuality = true;
        for (Address loc : locs) {
            if (loc.getGeoQuality() == Address.GeoQuality.UNKNOWN) {
                isAllKnowGeoQuality = false;
            }
        }
        return isAllKnowGeoQuality;
    }

    /**
     * Keeps resolved entries unchanged and preserves the original order, so the first and last
     * entries stay the route's start and end unless they are dropped.
     */
    private List<Address> makeUnresolvedLocSearchLoc(List<Address> locs) {
        ArrayList<Address> outList = new ArrayList<Address>();
        for (Address loc : locs) {
            if (loc.getGeoQuality() == Address.GeoQuality.UNKNOWN) {
                Address ad = new Address();
                if (StringUtils.isNotBlank(AddressDisplayUtil.getAddressAsSingleLine(loc))) {
                    ad.setUserInput(AddressDisplayUtil.getAddressAsSingleLine(loc));
                    outList.add(ad);
                }
            } else {
                outList.add(loc);
            }
        }
        return outList;
    }

    @Override
    public void onError(Request request, VolleyError volleyError) {
        RequestErrorInfo errorInfo = RequestErrorInfo.forVolleyError(request, volleyError);
        handleError(errorInfo);
    }

    @Override
    public void onSuccess(Request request, MobwebLinkingServiceResponse response) {
        // parseNetworkResponse reports every body as a success, so the service's own error status
        // is checked here and sent down the same error path as a network failure.
        if (response == null || response.hasError()) {
            // A missing or error response is reported as a parse failure.
            RequestErrorInfo errorInfo = RequestErrorInfo.forVolleyError(request, new ParseError(new Exception("no response data or error unmarshalling response")));
            handleError(errorInfo);
        } else {
            handleResponse(response);
        }
    }

}
