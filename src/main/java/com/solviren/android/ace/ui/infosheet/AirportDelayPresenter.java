/*
 * Fetches an airport delay from a stored URL and pushes each result into whichever
 * AirportDelayView is attached. requestRealTimeStatus validates and stores the URL and provider
 * name, then issues the first request. Later taps on the provider text reissue it from the stored
 * URL. The view attaches and detaches itself through its window callbacks, and responses that
 * arrive while no view is attached are dropped.
 */
package com.solviren.android.ace.ui.infosheet;

import com.android.volley.Response;
import com.solviren.android.ace.details.airport.AirportDelay;
import com.solviren.android.ace.details.airport.AirportDelayClient;
import com.solviren.android.commoncore.util.ParamUtil;

import java.net.URL;

import org.joda.time.DateTime;

import android.view.View;

public class AirportDelayPresenter {

    private final AirportDelayClient mClient = new AirportDelayClient();

    private Response.Listener<AirportDelay> mClientListener = new Response.Listener<AirportDelay>() {
        @Override
        public void onResponse(AirportDelay airportDelay) {
            if (mView != null) {
                mView.setVisibility(airportDelay.isValid() ? View.VISIBLE : View.GONE);
                // The provider is the one stored by the last requestRealTimeStatus call, and the
                // time stamp is taken when the response arrives rather than when the request was
                // sent.
                mView.setDelay(airportDelay, mRealTimeStatusProvider, DateTime.now());
            }
        }
    };

    private CharSequence mRealTimeStatusProvider;

    private URL mRealTimeStatusUrl;

    private AirportDelayView mView;

    public void dropView(AirportDelayView airportDelayView) {
        mView = null;
    }

    public void onUpdateTimeClicked() {
        requestRealTimeStatusUpdate();
    }

    public void takeView(AirportDelayView airportDelayView) {
        mView = airportDelayView;
    }

    private void requestRealTimeStatusUpdate() {
        if (mRealTimeStatusUrl != null) {
            mClient.cancelLastAndIssueRequest(mRealTimeStatusUrl, mClientListener);
        }
    }

    public void requestRealTimeStatus(URL url, CharSequence provider) {
        ParamUtil.validateParamNotNull(url);
        ParamUtil.validateParamNotBlank(provider);
        mRealTimeStatusUrl = url;
        mRealTimeStatusProvider = provider;
        requestRealTimeStatusUpdate();
    }
}
