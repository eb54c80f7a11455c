package com.solviren.android.ace.ads.fullscreenads;

import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Collections;
import java.util.List;

/**
 * One full-screen ad of a campaign: where it may show, the page shown, the page a click opens and
 * the URLs pinged on impression and click.
 */
public class AdInfo {

    public final String adId;
    public final FullScreenAdPlacement placement;
    public final String urlToShow;
    public final String urlToVisitWhenClicked;
    public final List<String> impressionTrackingUrls;
    public final List<String> clickTrackingUrls;

    public AdInfo(String adId, FullScreenAdPlacement placement, String urlToShow, String urlToVisitWhenClicked,
                  List<String> impressionTrackingUrls, List<String> clickTrackingUrls) {
        // Empty tracking lists are allowed; only null is refused.
        ParamUtil.validateParamsNotNull(adId, placement, urlToShow, urlToVisitWhenClicked,
                impressionTrackingUrls, clickTrackingUrls);
        this.adId = adId;
        this.placement = placement;
        this.urlToShow = urlToShow;
        this.urlToVisitWhenClicked = urlToVisitWhenClicked;
        // Wrapped, not copied: the fields are read-only, but they still follow changes the caller
        // makes to its own lists.
        this.impressionTrackingUrls = Collections.unmodifiableList(impressionTrackingUrls);
        this.clickTrackingUrls = Collections.unmodifiableList(clickTrackingUrls);
    }
}
