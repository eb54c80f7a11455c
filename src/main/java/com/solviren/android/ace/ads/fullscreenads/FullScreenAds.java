/*
 * Chooses and displays a full-screen web ad. requestAsyncAdConfig fetches the campaign JSON and
 * replaces the priority-ordered list of (rule, ad) pairs. launchAdIfApplicable then, if the launch
 * promotion is active, asks each ad's rule in order and loads the first matching ad's page into
 * the attached WebView. The current ad and its loaded flag are shared with the WebViewClient,
 * which turns page events into load, error and click tracking and clears the ad. attachWebView
 * must run before any launch, and a launch before the config arrives finds an empty list and shows
 * nothing.
 */
package com.solviren.android.ace.ads.fullscreenads;

import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solviren.android.ace.geocoding.CoarseGrainedGeocodeService;
import com.solviren.android.ace.promotion.PromotionService;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.util.UrlTrackingUtil;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.network.volley.NetworkHelper;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FullScreenAds {

    /**
     * Replaced as a whole on each successful config fetch; list order is priority order.
     */
    private List<Pair<AdRule, AdInfo>> mAdInfos = new ArrayList<>();
    private final String mConfigFileLocation;
    private final CampaignsUnmarshaller mCampaignsUnmarshaller;
    private final PromotionService mPromotionService;
    private AdHistoryStore mAdHistoryStore;
    private WebView mWebView;
    /**
     * Non-null from the moment an ad starts loading until it is closed, clicked or fails; every
     * record method except recordAdAttemptToShow, and visitAdClickUrl, throws while it is null.
     */
    private AdInfo mAdCurrentlyAttemptingToShow;
    /**
     * Set once the page has finished without error, so later errors from the same page do not
     * cancel an ad that is already shown.
     */
    private boolean mAdWasSuccessfullyLoaded;
    private WebsiteLauncher mLauncher;

    public FullScreenAds (PromotionService promotionService, AdHistoryStore adHistoryStore, WebsiteLauncher launcher, String campaignsLocation, CoarseGrainedGeocodeService service) {
        mPromotionService = promotionService;
        mLauncher = launcher;
        mAdHistoryStore = adHistoryStore;
        mConfigFileLocation = campaignsLocation;
        mCampaignsUnmarshaller = new CampaignsUnmarshaller(service, adHistoryStore);
    }

    private void findHighestPriorityAdToShow(final FullScreenAdPlacement placement, final AdDecisionCallback adCallback) {
        // When the promotion is off, no rule is evaluated at all and the answer is always no.
        if (mPromotionService.isPromotionActive(PromotionService.Promotion.FULL_SCREEN_LAUNCH_AD)) {
            checkAdAtIndex(0, placement, adCallback);
        } else {
            adCallback.onNo();
        }
    }

    /**
     * Recurses through the decision callback instead of looping because rules such as StateAdRule
     * answer through a callback rather than a return value. With [A: launch, rule false; B:
     * launch, rule true], index 0 says no and index 1 calls onYes(B); an index past the end gives
     * onNo.
     */
    private void checkAdAtIndex(final int index, final FullScreenAdPlacement placement, final AdDecisionCallback callback) {
        if (index >= mAdInfos.size()) {
            callback.onNo();
            return;
        }
        final Pair<AdRule, AdInfo> rule = mAdInfos.get(index);
        // The rule is still consulted when the placement differs; the ad is only skipped once its
        // decision arrives.
        final boolean placementMatches = placement.equals(rule.second.placement);
        rule.first.determineIfShouldShow(rule.second, shouldShow -> {
            if (placementMatches && shouldShow) {
                callback.onYes(rule.second);
            } else {
                checkAdAtIndex(index + 1, placement, callback);
            }
        });
    }

    private void clearAd() {
        mAdCurrentlyAttemptingToShow = null;
        mAdWasSuccessfullyLoaded = false;
        // Needs mWebView to be attached; clearAd is reached only after an ad was started, and
        // starting one requires attachWebView.
        mWebView.setVisibility(View.GONE);
    }

    /**
     * Needed for clients of this class to know how to react if ads were shown.
     */
    public interface AdShownCallback {

        void onAdDeterminationMade(boolean adWasShown);

    }

    private void recordAdSuccessfullyShown() {
        if (mAdCurrentlyAttemptingToShow == null) {
            throw new IllegalStateException("not attempting to show ad, cannot be successfully shown");
        }
        mAdWasSuccessfullyLoaded = true;
        // The time written here after a finished load is what DelayAdRule reads to space out
        // shows; an attempt that fails to load never counts.
        mAdHistoryStore.recordAdShown(mAdCurrentlyAttemptingToShow);
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.FULL_PAGE_WEB_AD_LOAD_FINISH).data(AceEventData.AceEventParam.FULL_PAGE_AD_ID, EventData.CustomValue.fromString(mAdCurrentlyAttemptingToShow.adId)));
        // Impression URLs fire only on a successful load; click URLs fire only in recordAdClick.
        UrlTrackingUtil.get().trackUrls(mAdCurrentlyAttemptingToShow.impressionTrackingUrls);
    }

    private void recordAdClosedByUser() {
        if (mAdCurrentlyAttemptingToShow == null) {
            throw new IllegalStateException("not attempting to show ad, cannot be closed");
        }
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.FULL_PAGE_WEB_AD_CLOSED_BY_USER).data(AceEventData.AceEventParam.FULL_PAGE_AD_ID, EventData.CustomValue.fromString(mAdCurrentlyAttemptingToShow.adId)));
    }

    private void recordAdLoadingError() {
        if (mAdCurrentlyAttemptingToShow == null) {
            throw new IllegalStateException("not attempting to show ad, cannot be error loading");
        }
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.FULL_PAGE_WEB_AD_LOAD_ERROR).data(AceEventData.AceEventParam.FULL_PAGE_AD_ID, EventData.CustomValue.fromString(mAdCurrentlyAttemptingToShow.adId)));
    }

    private void recordAdClick() {
        if (mAdCurrentlyAttemptingToShow == null) {
            throw new IllegalStateException("not attempting to show ad, cannot be clicked");
        }
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.FULL_PAGE_WEB_AD_CLICKED).data(AceEventData.AceEventParam.FULL_PAGE_AD_ID, EventData.CustomValue.fromString(mAdCurrentlyAttemptingToShow.adId)));
        UrlTrackingUtil.get().trackUrls(mAdCurrentlyAttemptingToShow.clickTrackingUrls);
    }

    private void recordAdAttemptToShow(AdInfo ad) {
        // Set before loadUrl so that the WebViewClient callbacks triggered by the load find this
        // ad.
        mAdCurrentlyAttemptingToShow = ad;
        mAdWasSuccessfullyLoaded = false;
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.FULL_PAGE_WEB_AD_LOAD_START).data(AceEventData.AceEventParam.FULL_PAGE_AD_ID, EventData.CustomValue.fromString(mAdCurrentlyAttemptingToShow.adId)));
    }

    private void visitAdClickUrl() {
        if (mAdCurrentlyAttemptingToShow == null) {
            throw new IllegalStateException("not attempting to show ad, cannot be clicked");
        }
        mLauncher.launchWebsite(mAdCurrentlyAttemptingToShow.urlToVisitWhenClicked);
    }

    public boolean isAdCurrentlyShown() {
        // True while the page is still loading too, not only after it has finished.
        return mAdCurrentlyAttemptingToShow != null;
    }

    /**
     * Returns whether there was an ad to close; when true, it publishes the close event and hides
     * the WebView.
     */
    public boolean closeAd() {
        if (isAdCurrentlyShown()) {
            recordAdClosedByUser();
            clearAd();
            return true;
        } else {
            return false;
        }
    }

    public void attachWebView(WebView webView) {
        ParamUtil.validateParamNotNull(webView);
        mWebView = webView;
        mWebView.setWebViewClient(new WebViewClient() {

            // Reset on each page start and set on any error, so a page that finishes after an
            // error is not recorded as shown.
            private boolean mErrorFlag = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!mErrorFlag && mAdCurrentlyAttemptingToShow != null) {
                    // Skipped if the ad was already cleared, for example when a page finishes after
                    // an error or close reset the current ad.
                    recordAdSuccessfullyShown();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                mErrorFlag = true;
                // An error with no current ad, or after a successful load, is ignored; only an
                // error before the load finished clears the ad.
                if (mAdCurrentlyAttemptingToShow == null || mAdWasSuccessfullyLoaded) {
                    return;
                }
                recordAdLoadingError();
                clearAd();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any navigation from the ad page counts as a click and opens the ad's click URL
                // externally; returning true keeps the WebView from loading it. Once the ad was
                // cleared, a navigation of the hidden page is only blocked.
                if (mAdCurrentlyAttemptingToShow == null) {
                    return true;
                }
                // Order matters: recording and launching need the current ad, so clearAd, which
                // nulls it, must come last.
                recordAdClick();
                visitAdClickUrl();
                clearAd();
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mErrorFlag = false;
            }
        });
    }

    private interface AdDecisionCallback {

        void onYes(AdInfo ad);
        void onNo();

    }

    public interface WebsiteLauncher {
        void launchWebsite(String url);
    }

    public void launchAdIfApplicable(final FullScreenAdPlacement placement, final AdShownCallback adShownCallback) {
        ParamUtil.validateParamsNotNull(placement, adShownCallback);
        // The WebView is needed to show the ad, so calling this before attachWebView fails fast
        // instead of evaluating rules.
        if (mWebView == null) {
            throw new IllegalStateException("too soon to try to launch ad");
        }
        findHighestPriorityAdToShow(placement, new AdDecisionCallback() {

            @Override
            public void onYes(AdInfo ad) {
                recordAdAttemptToShow(ad);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl(ad.urlToShow);
                // Reports true as soon as loading starts; a later load error clears the ad without
                // a second callback.
                adShownCallback.onAdDeterminationMade(true);
            }

            @Override
            public void onNo() {
                adShownCallback.onAdDeterminationMade(false);
            }
        });
    }

    public void requestAsyncAdConfig () {
        // Removing the cached entry makes each call fetch from the network rather than reuse a
        // stored copy.
        NetworkHelper.requestQueue().getCache().remove(mConfigFileLocation);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, mConfigFileLocation, null ,
                (Response.Listener<JSONObject>) response -> {
                    try {
                        // On a parse or network failure the previous list stays in place, and it
                        // is empty until the first success.
                        mAdInfos = mCampaignsUnmarshaller.unmarshal(response);
                    } catch (UnmarshallingException e) {
                        ErrorConditionLogger.logException(new ErrorLoggingException("error unmarshalling campaigns", e));
                    }
                }, (Response.ErrorListener) error -> {
                    ErrorConditionLogger.logException(new ErrorLoggingException("error getting campaigns", error));
                });
        NetworkHelper.requestQueue().add(request);
    }

}
