/*
 * Turns the campaigns JSON into an ordered list of (rule, ad) pairs: each entry of the "ads" array
 * becomes an AdInfo plus a CompoundRule built from its "rules" array. The geocode service and
 * history store given here are passed into the rule objects, so they can check region and
 * last-shown time later when asked. A missing required field or an unknown placement or rule type
 * aborts the whole parse with UnmarshallingException, and no partial list is returned.
 */
package com.solviren.android.ace.ads.fullscreenads;

import android.util.Pair;

import com.solviren.android.ace.geocoding.CoarseGrainedGeocodeService;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignsUnmarshaller implements JsonObjectUnmarshaller<List<Pair<AdRule, AdInfo>>> {

    private CoarseGrainedGeocodeService mCoarseGrainedGeocodeService;
    private AdHistoryStore mAdHistoryStore;

    public CampaignsUnmarshaller(CoarseGrainedGeocodeService coarseGrainedGeocodeService,
                                 AdHistoryStore adHistoryStore) {
        mCoarseGrainedGeocodeService = coarseGrainedGeocodeService;
        mAdHistoryStore = adHistoryStore;
    }

    private Pair<AdRule, AdInfo> unmarshalAd(JSONObject adJson)
            throws JSONException, UnmarshallingException {
        // The two tracking arrays are optional: when absent, optJSONArray gives null and
        // unmarshalStringList returns an empty list. id, url, clickUrl and rules are required and
        // throw JSONException if missing.
        List<String> impressions = unmarshalStringList(adJson.optJSONArray("impressionTrackingUrls"));
        List<String> clicks = unmarshalStringList(adJson.optJSONArray("clickTrackingUrls"));
        AdInfo ad = new AdInfo(
                adJson.getString("id"),
                unmarshalPlacement(adJson),
                adJson.getString("url"),
                adJson.getString("clickUrl"),
                impressions,
                clicks);
        List<AdRule> rules = new ArrayList<>();
        JSONArray rulesJson = adJson.getJSONArray("rules");
        for (int i = 0; i < rulesJson.length(); i++) {
            rules.add(unmarshalRule(rulesJson.getJSONObject(i)));
        }
        // The cast makes Pair.create infer Pair<AdRule, AdInfo> instead of Pair<CompoundRule,
        // AdInfo>, matching the list type.
        return Pair.create((AdRule) new CompoundRule(rules), ad);
    }

    /**
     * Only "launch" is accepted; a missing field and any other value both end as
     * UnmarshallingException.
     */
    private FullScreenAdPlacement unmarshalPlacement(JSONObject adJson) throws UnmarshallingException {
        try {
            String placement = adJson.getString("placement");
            if ("launch".equals(placement)) {
                return FullScreenAdPlacement.ON_LAUNCH;
            } else {
                throw new UnmarshallingException("unrecognized placement type: " + placement);
            }
        } catch (JSONException e) {
            throw new UnmarshallingException("missing placement");
        }
    }

    private AdRule unmarshalRule(JSONObject ruleJson) throws JSONException, UnmarshallingException {
        String type = ruleJson.getString("type");
        if (type.equals("region")) {
            // Regions are split on commas without trimming, so "CA,NY" gives ["CA", "NY"] while
            // "CA, NY" gives ["CA", " NY"]; StateAdRule later compares these entries exactly with
            // the geocoder's region.
            return new StateAdRule(mCoarseGrainedGeocodeService, Arrays.asList(ruleJson.getString("regions").split(",")));
        } else if (type.equals("dateRange")) {
            try {
                return new TimeRangeAdRule(DateTime.parse(ruleJson.getString("start")),
                        DateTime.parse(ruleJson.getString("end")));
            } catch (IllegalArgumentException e) {
                // Joda's parse reports a bad date string as IllegalArgumentException, which is
                // wrapped so callers only ever see UnmarshallingException.
                throw new UnmarshallingException(e);
            }
        } else if (type.equals("frequency")) {
            // delaySeconds is converted to milliseconds for DelayAdRule, e.g. 86400 becomes
            // 86,400,000.
            return new DelayAdRule(mAdHistoryStore,
                    TimeUnit.SECONDS.toMillis(ruleJson.getInt("delaySeconds")));
        } else {
            throw new UnmarshallingException("unknown type");
        }
    }

    private List<String> unmarshalStringList(JSONArray jsonArray) throws JSONException {
        List<String> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String string = jsonArray.getString(i);
                list.add(string);
            }
        }
        return list;
    }

    @Override
    public List<Pair<AdRule, AdInfo>>  unmarshal(JSONObject object) throws UnmarshallingException {
        try {
            List<Pair<AdRule, AdInfo>> adRules = new ArrayList<>();
            JSONArray adsJsonArray = object.getJSONArray("ads");
            // Array order is kept; FullScreenAds walks this list from index 0 and shows the first
            // match, so earlier entries take priority.
            for (int i = 0; i < adsJsonArray.length(); i++) {
                JSONObject adJson = adsJsonArray.getJSONObject(i);
                adRules.add(unmarshalAd(adJson));
            }
            return adRules;
        } catch (JSONException e) {
            throw new UnmarshallingException(e);
        }
    }
}
