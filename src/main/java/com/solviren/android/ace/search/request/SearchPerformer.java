package com.solviren.android.ace.search.request;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.common.network.volley.VolleyErrorClassifier;
import com.solviren.android.commoncore.dataclient.CancelSafeClientWrapper;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Responsible for performing search requests.
 *
 */
public class SearchPerformer {

    /**
     * The API key goes through appendQueryParameter, which encodes it, unlike the parameters the
     * string builder joins itself.
     */
    private static final String KEY_PARAM = "key";

    private final ConfigProvider mConfigProvider;
    private final CancelSafeClientWrapper<Void, SearchResponse, SearchClient> mCancelSafeClientWrapper;

    public SearchPerformer(ConfigProvider configProvider) {
        ParamUtil.validateParamNotNull(configProvider);
        mConfigProvider = configProvider;
        // Every request goes through this wrapper, so cancelSearchRequest can stop whatever
        // request is in flight.
        mCancelSafeClientWrapper = new CancelSafeClientWrapper<Void, SearchResponse, SearchClient>(new SearchClient());
    }

    /**
     * Initiates a search.  Search response is passed back through the onSuccess callback.
     * Should a network error occur, the onError callback will be called instead.
     *
     * @param searchInfo search information
     * @param callbacks  callback to be invoked on response
     */
    public void makeSearchRequest(final SearchInfo searchInfo, final SearchCallbacks callbacks) {
      ParamUtil.validateParamsNotNull(searchInfo, callbacks);

      final Uri uri = new SearchRequestUriBuilder().build(mConfigProvider, searchInfo);

      mCancelSafeClientWrapper.makeRequest(uri, null, new CancelSafeClientWrapper.ResponseListener<SearchResponse>() {

        @Override
        public void onError(Request request, VolleyError error) {
          final RequestErrorInfo requestErrorInfo = RequestErrorInfo.forVolleyError(request, error);
          callbacks.onError(requestErrorInfo);
        }

        @Override
        public void onSuccess(Request request, SearchResponse response) {
          // A success that carries no parsed body is passed to the error callback as an
          // unmarshalling failure, so onSuccess never gets null.
          if (response == null) {
            final RequestErrorInfo requestErrorInfo = new RequestErrorInfo.Builder(request.getUrl(), VolleyErrorClassifier.RequestFailureReason.UNMARSHALLING_ERROR, new Exception("no response was unmarshalled")).build();
            callbacks.onError(requestErrorInfo);
          } else {
            callbacks.onSuccess(response);
          }
        }

      });
    }

    /**
     * Will stop any search request currently in progress, if any.
     */
    public void cancelSearchRequest() {
      mCancelSafeClientWrapper.cancelAnyInProgressRequest();
    }

    /**
     * Builds a url for use in a search request.
     *
     * @see SearchPerformer
     */
    private static class SearchRequestUriBuilder {

        public Uri build(ConfigProvider provider, SearchInfo searchInfo) {
            LocationSearchUrlBuilder builder = new LocationSearchUrlBuilder(provider.getSearchUrl(), provider.getClientId(), provider.getInstallId(), provider.getSessionId(), provider.getAppVersion());
            // Replaces the LOCATION type that the builder's constructor sets with the type the
            // caller asked for.
            builder.setSearchType(searchInfo.getSearchType());

            if (searchInfo.getSearchType().equals(SearchType.MAP)) {
                builder.setClip("force");
            }

            if (searchInfo.getMapBounds() != null) {
                // Corner order is north, west, south, east. For example, lat 40 to 41 and lng -75
                // to -74 gives "41.0,-75.0,40.0,-74.0".
                builder.setMapSearchArea(searchInfo.getMapBounds().getMaxLat() + "," + searchInfo.getMapBounds().getMinLng() + "," + searchInfo.getMapBounds().getMinLat() + "," + searchInfo.getMapBounds().getMaxLng());
            }

            if (searchInfo.getMaxHits() != null) {
                builder.setHits(searchInfo.getMaxHits());
            }

            // The key is added last, after all the other parameters are built into the URL.
            return Uri.parse(builder.toString(searchInfo.getQuery()))
              .buildUpon()
              .appendQueryParameter(KEY_PARAM, provider.getApiKey())
              .build();
        }
    }

    /**
     * Caller must supply a struct that implements this interface in order to receive search
     * success/error callbacks from {@see com.solviren.android.ace.search.request.SearchPerformer}.
     *
     */
    public interface SearchCallbacks {
        public void onSuccess(SearchResponse response);
        public void onError(RequestErrorInfo requestErrorInfo);
    }

    /**
     * Provides the config info necessary to perform a search.
     *
     */
    public interface ConfigProvider {
        public String getSearchUrl();
        public String getApiKey();
        public String getClientId();
        public String getInstallId();
        public String getSessionId();
        public String getAppVersion();
    }
}
