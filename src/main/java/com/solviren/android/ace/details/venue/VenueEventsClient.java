/*
 * Fetches a venue's events by filling the count, sort and page variables of a URI template and
 * sending one GET request at a time. cancelLastAndIssueRequest first cancels whatever request is
 * still tracked, then expands the template and passes the URL to issueRequest. newRequest builds a
 * VenueEventsRequest and records it in mLastRequest, the one piece of state these methods share.
 */
package com.solviren.android.ace.details.venue;

import com.android.volley.Request;
import com.android.volley.Response;
import com.damnhandy.uri.template.MalformedUriTemplateException;
import com.damnhandy.uri.template.UriTemplate;
import com.damnhandy.uri.template.VariableExpansionException;
import com.solviren.android.ace.address.VenueEvents;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Client for fetching Venue Events data. Issuing a new request through
 * cancelLastAndIssueRequest cancels the previous one.
 */
public class VenueEventsClient extends BaseNetworkClient<Void, VenueEvents> {

    private static final String PARAM_COUNT = "count";
    private static final String PARAM_SORT = "sort";
    private static final int PARAM_COUNT_VALUE = 20;
    private static final String PARAM_SORT_VALUE = "";
    private static final String PARAM_PAGE = "page";
    private static final int PARAM_PAGE_VALUE = 1;

    /**
     * Returns null if the template is malformed, a variable can't be expanded, or the result isn't
     * a valid URL. For example, a template ending in {?count,page} expands to ?count=20&page=1.
     */
    private URL expandUriTemplate(URL url) {
        try {
            return new URL(UriTemplate.fromTemplate(url.toString())
                    .set(PARAM_COUNT, PARAM_COUNT_VALUE)
                    .set(PARAM_SORT, PARAM_SORT_VALUE)
                    .set(PARAM_PAGE, PARAM_PAGE_VALUE)
                    .expand());
        } catch (MalformedURLException e) {
            new StringBuilder().append("Exception expanding URL ").append(url);
        } catch (VariableExpansionException e) {
            new StringBuilder().append("Exception expanding URL ").append(url);
        } catch (MalformedUriTemplateException e) {
            new StringBuilder().append("Exception expanding URL ").append(url);
        }
        return null;
    }

    /**
     * Holds the request that newRequest built most recently. It is reset to null by
     * cancelLastRequest.
     */
    private Request<?> mLastRequest;

    public Request<?> cancelLastAndIssueRequest(URL urlWithTemplate, Response.Listener<VenueEvents> listener) {
        // Delegates to the three-argument overload with no error listener.
        return cancelLastAndIssueRequest(urlWithTemplate, listener, null);
    }

    public void cancelLastRequest() {
        if (mLastRequest != null && !mLastRequest.isCanceled()) {
            mLastRequest.cancel();
        }
        // The field is cleared even when the request had already been cancelled, so a later call
        // does nothing.
        mLastRequest = null;
    }

    public Request<?> cancelLastAndIssueRequest(URL urlWithTemplate, Response.Listener<VenueEvents> listener, Response.ErrorListener errorListener) {
        cancelLastRequest();
        // Cancelling comes first, so a response to the earlier request can't reach its listener
        // once a new one is under way.
        return issueRequest(expandUriTemplate(urlWithTemplate), listener, errorListener);
    }

    @Override
    public Request<?> newRequest(URL url, Void requestBody, Response.Listener<VenueEvents> listener, Response.ErrorListener errorListener) {
        // Only requests built here are tracked, so cancelLastRequest can cancel nothing else.
        mLastRequest = new VenueEventsRequest(url.toString(), listener, errorListener);
        return mLastRequest;
    }

    /*pp*/ Request<?> getLastRequest() {
        return mLastRequest;
    }

}
