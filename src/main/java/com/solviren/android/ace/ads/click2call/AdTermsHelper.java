package com.solviren.android.ace.ads.click2call;

import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.search.ResultInfo;
import com.solviren.android.ace.search.SearchManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Turns what the user is looking at (active layers, the current search) into the terms ads are
 * matched against.
 */
public class AdTermsHelper {

    private AdTermsHelper() {
    }

    /**
     * @return the search terms of the given active layers, blank ones left out.
     */
    public static List<String> getCategoriesForAds(List<CategoryItem> activeCategoryItems) {
        List<String> terms = new ArrayList<>();
        // A null list gives an empty result, not an error.
        if (activeCategoryItems != null) {
            for (CategoryItem item : activeCategoryItems) {
                if (StringUtils.isNotBlank(item.getSearchTerm())) {
                    terms.add(item.getSearchTerm());
                }
            }
        }
        return terms;
    }

    /**
     * @return the category and the term of the search on display; empty when no search is shown.
     */
    public static List<String> getTermsForAds(SearchManager searchManager) {
        List<String> terms = new ArrayList<>();
        // A null manager is treated the same as no search being shown.
        ResultInfo.BasicSearchInfo info = searchManager == null ? null : searchManager.getBasicInfoForCurrentSearch();
        if (info != null) {
            // The category goes first, so category "food" with term "pizza" gives [food, pizza]. A
            // blank value in either is skipped.
            if (info.hasSearchCategory() && StringUtils.isNotBlank(info.searchCategory())) {
                terms.add(info.searchCategory());
            }
            if (StringUtils.isNotBlank(info.searchTerm())) {
                terms.add(info.searchTerm());
            }
        }
        return terms;
    }
}
