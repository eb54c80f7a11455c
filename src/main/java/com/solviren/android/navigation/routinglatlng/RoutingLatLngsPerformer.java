package com.solviren.android.navigation.routinglatlng;

import android.net.Uri;

import com.android.volley.Request;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.commoncore.util.ResourceUtil;
import com.solviren.android.navigation.Cancelable;
import com.solviren.android.navigation.RoutePoints;
import com.solviren.android.navigation.StateStoringCancelable;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Looks up the positions to route to for a list of waypoints (one per waypoint, in order) through
 * the routing lat/lngs service. Requests run side by side; each can be cancelled on its own.
 */
public class RoutingLatLngsPerformer {

    /** The parameter for the API key. */
    private static final String KEY_FIELD = "key";

    private final Uri mRequestUri;
    private final RoutingLatLngsClient mClient = new RoutingLatLngsClient();

    public RoutingLatLngsPerformer(Uri baseUri, String key) {
        ParamUtil.validateParamNotNull(baseUri);
        ParamUtil.validateParamNotBlank(key);
        // The key is added once to the base URI, so every request carries it.
        mRequestUri = baseUri.buildUpon().appendQueryParameter(KEY_FIELD, key).build();
    }

    /**
     * A cancelled request calls neither callback method.
     */
    public Cancelable requestRoutingLatLngs(List<RoutePoints.NormalizedWaypoint> waypoints, final RoutingLatLngsCallback callback) {
        ParamUtil.validateParamsNotNull(waypoints, callback);
        // A holder lets cancel and the error lambda reach a request that is created after them.
        final AtomicReference<Request<?>> request = new AtomicReference<>();
        final StateStoringCancelable cancelable = new StateStoringCancelable() {
            @Override
            public void cancel() {
                // The flag is set before the request is cancelled, so a response already being
                // delivered is dropped by the checks below.
                super.cancel();
                request.get().cancel();
            }
        };
        // The Uri is parsed again as a URL. A malformed one throws IllegalArgumentException here,
        // before anything is issued.
        request.set(mClient.newRequest(ResourceUtil.getUrl(mRequestUri.toString()), waypoints, latLngs -> {
            if (!cancelable.wasCanceled()) {
                callback.onSuccess(latLngs);
            }
        }, error -> {
            if (!cancelable.wasCanceled()) {
                callback.onFailure(RequestErrorInfo.forVolleyError(request.get(), error));
            }
        }));
        // Issued only after the reference is set, so cancel and the callbacks always find the
        // request.
        mClient.issueRequest(request.get());
        return cancelable;
    }

    public interface RoutingLatLngsCallback {
        void onSuccess(List<LatLng> latLngs);

        void onFailure(RequestErrorInfo errorInfo);
    }
}
