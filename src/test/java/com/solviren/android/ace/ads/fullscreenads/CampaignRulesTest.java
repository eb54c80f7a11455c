/*
 * Builds ad-configuration JSON by string concatenation, runs it through CampaignsUnmarshaller and
 * checks the resulting list of (AdRule, AdInfo) pairs. It covers the order and fields of each
 * AdInfo, whether the combined rule allows the ad now, and which malformed entries make the whole
 * configuration fail. The frequency rule reads its last-shown time from the AdHistoryStore created
 * in setUp, so recording a show through that store changes later decisions. Decisions come back
 * through the callback of determineIfShouldShow and must arrive exactly once.
 */
package com.solviren.android.ace.ads.fullscreenads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Pair;

import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Campaign rules as the ad configuration gives them: date range, frequency (delay since last
 * shown) and all rules of one ad together.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CampaignRulesTest {

    /**
     * Created for each test under the store name "ads_test" and handed to the unmarshaller, so the
     * rules it builds and the test share one history.
     */
    private AdHistoryStore mHistory;
    private CampaignsUnmarshaller mUnmarshaller;

    @Before
    public void setUp() {
        mHistory = new AdHistoryStore(RuntimeEnvironment.getApplication(), "ads_test");
        // The first constructor argument is passed as null; only the history store is supplied.
        mUnmarshaller = new CampaignsUnmarshaller(null, mHistory);
    }

    /**
     * Every generated ad has the same placement, URLs and single impression tracking URL, and only
     * its id and the comma-joined rule objects vary. No clickTrackingUrls key is ever written.
     */
    private static String ad(String id, String rules) {
        return "{\"id\":\"" + id + "\",\"placement\":\"launch\",\"url\":\"http://127.0.0.1/ad\","
                + "\"clickUrl\":\"http://127.0.0.1/click\",\"impressionTrackingUrls\":[\"http://127.0.0.1/i\"],"
                + "\"rules\":[" + rules + "]}";
    }

    /**
     * DateTime's toString yields an ISO-8601 timestamp, which the unmarshaller has to parse back.
     */
    private static String dateRange(DateTime start, DateTime end) {
        return "{\"type\":\"dateRange\",\"start\":\"" + start + "\",\"end\":\"" + end + "\"}";
    }

    private List<Pair<AdRule, AdInfo>> campaigns(String... ads) throws Exception {
        return mUnmarshaller.unmarshal(new JSONObject("{\"ads\":[" + String.join(",", ads) + "]}"));
    }

    /**
     * The answer is gathered in a list because the callback is a lambda. A rule that answered
     * twice or never fails the size check instead of passing unnoticed.
     */
    private static boolean decide(Pair<AdRule, AdInfo> campaign) {
        List<Boolean> answers = new ArrayList<>();
        campaign.first.determineIfShouldShow(campaign.second, answers::add);
        assertEquals("a rule answers exactly once", 1, answers.size());
        return answers.get(0);
    }

    @Test
    public void campaignIsReadInOrderWithItsAdInfo() throws Exception {
        List<Pair<AdRule, AdInfo>> campaigns = campaigns(ad("first", ""), ad("second", ""));
        assertEquals("first", campaigns.get(0).second.adId);
        // The "launch" placement string in the JSON is read as ON_LAUNCH.
        assertEquals(FullScreenAdPlacement.ON_LAUNCH, campaigns.get(0).second.placement);
        assertEquals("http://127.0.0.1/click", campaigns.get(0).second.urlToVisitWhenClicked);
        assertEquals(1, campaigns.get(0).second.impressionTrackingUrls.size());
        // A missing clickTrackingUrls key becomes an empty list, not null.
        assertTrue(campaigns.get(0).second.clickTrackingUrls.isEmpty());
        assertEquals("second", campaigns.get(1).second.adId);
        // no rules: nothing holds the ad back
        assertTrue(decide(campaigns.get(0)));
    }

    @Test
    public void dateRangeAllowsOnlyBetweenStartAndEnd() throws Exception {
        DateTime now = DateTime.now();
        // Windows are one day either side of now. Only the window spanning now allows the ad; one
        // that ended yesterday or starts tomorrow refuses it.
        assertTrue(decide(campaigns(ad("a", dateRange(now.minusDays(1), now.plusDays(1)))).get(0)));
        assertFalse(decide(campaigns(ad("a", dateRange(now.minusDays(2), now.minusDays(1)))).get(0)));
        assertFalse(decide(campaigns(ad("a", dateRange(now.plusDays(1), now.plusDays(2)))).get(0)));
    }

    @Test
    public void frequencyHoldsAnAdBackUntilTheDelayHasPassed() throws Exception {
        Pair<AdRule, AdInfo> campaign = campaigns(ad("daily", "{\"type\":\"frequency\",\"delaySeconds\":86400}")).get(0);
        assertTrue("never shown", decide(campaign));
        // Recording a show for the "daily" id makes later frequency rules on ads with that same id
        // see a last-shown time of now. That is why the monthly and zero-delay campaigns reuse the
        // id.
        mHistory.recordAdShown(campaign.second);
        assertFalse("shown just now", decide(campaign));
        Pair<AdRule, AdInfo> monthly = campaigns(ad("daily", "{\"type\":\"frequency\",\"delaySeconds\":2592000}")).get(0);
        assertFalse("a month's delay holds too", decide(monthly));
        // A delay of zero seconds needs no time to pass since the recorded show, so the ad is
        // allowed again.
        Pair<AdRule, AdInfo> shortDelay = campaigns(ad("daily", "{\"type\":\"frequency\",\"delaySeconds\":0}")).get(0);
        assertTrue("delay over", decide(shortDelay));
    }

    @Test
    public void everyRuleOfAnAdMustAllowIt() throws Exception {
        DateTime now = DateTime.now();
        String running = dateRange(now.minusDays(1), now.plusDays(1));
        String over = dateRange(now.minusDays(2), now.minusDays(1));
        String frequency = "{\"type\":\"frequency\",\"delaySeconds\":3600}";
        assertTrue(decide(campaigns(ad("a", running + "," + frequency)).get(0)));
        // All of an ad's rules must allow it. Putting the expired range after the frequency rule
        // shows that order does not matter and a later refusal still wins.
        assertFalse(decide(campaigns(ad("a", frequency + "," + over)).get(0)));
    }

    @Test(expected = UnmarshallingException.class)
    public void anUnknownRuleRejectsTheConfiguration() throws Exception {
        // The first ad is valid, yet a single unknown rule type in a later ad rejects the whole
        // list rather than skipping that ad.
        campaigns(ad("a", ""), ad("b", "{\"type\":\"weather\"}"));
    }

    @Test(expected = UnmarshallingException.class)
    public void anUnknownPlacementRejectsTheConfiguration() throws Exception {
        // Replacing "launch" changes only the placement value, since no other part of the
        // generated JSON contains that word.
        campaigns(ad("a", "").replace("launch", "exit"));
    }
}
