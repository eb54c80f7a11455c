package com.solviren.android.ace.ads.fullscreenads;

import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the rules of one ad: the ad may show only when every rule allows it. Rules are asked in
 * order and the first refusal ends the check; no rules at all allows the ad.
 */
public class CompoundRule implements AdRule {

    private final List<AdRule> mRules;

    public CompoundRule(List<AdRule> rules) {
        ParamUtil.validateParamNotNull(rules);
        // Copied, so later changes to the caller's list don't alter which rules are asked.
        mRules = new ArrayList<>(rules);
    }

    @Override
    public void determineIfShouldShow(AdInfo ad, DecisionCallback callback) {
        checkRuleAtIndex(0, ad, callback);
    }

    private void checkRuleAtIndex(int index, AdInfo ad, DecisionCallback callback) {
        if (index >= mRules.size()) {
            // Passing the last rule means every rule allowed the ad; with no rules, this is
            // reached at once.
            callback.returnDecision(true);
            return;
        }
        mRules.get(index).determineIfShouldShow(ad, shouldShow -> {
            if (shouldShow) {
                // The next rule is asked only from within the previous answer, so rules run one at
                // a time even when they answer asynchronously.
                checkRuleAtIndex(index + 1, ad, callback);
            } else {
                callback.returnDecision(false);
            }
        });
    }
}
