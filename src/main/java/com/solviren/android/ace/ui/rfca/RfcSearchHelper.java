package com.solviren.android.ace.ui.rfca;

import android.widget.CursorAdapter;
import android.widget.ListAdapter;

import com.solviren.android.ace.address.AddressUtil;
import com.solviren.android.ace.localstorage.Category;
import com.solviren.android.ace.localstorage.ContactsLoader;
import com.solviren.android.ace.localstorage.SearchDbModel;
import com.solviren.android.ace.searchahead.SearchAheadResult;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.common.util.ExtendedStringUtils;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RfcSearchHelper {

    private final AddressDisplayUtil mAddressDisplayUtil;

    public RfcSearchHelper(AddressDisplayUtil addressDisplayUtil) {
        ParamUtil.validateParamNotNull(addressDisplayUtil);
        mAddressDisplayUtil = addressDisplayUtil;
    }

    /**
     * Lower-cased, punctuation stripped and split on whitespace to match getTargetTokens.
     */
    static String[] getSearchTokens(String query) {
        return ExtendedStringUtils.splitOnWhitespace(
                ExtendedStringUtils.removePunctuation(query.trim().toLowerCase()));
    }

    /**
     * Takes a SearchDbModel object and returns an array of all searchable attributes that a user
     * might reference when filtering results.
     */
    static String[] getTargetTokens(SearchDbModel dbModel) {
        // Names, street, area, postal and region fields are joined with spaces so each word
        // becomes its own token; null fields become empty strings.
        return ExtendedStringUtils.splitOnWhitespace(
                ExtendedStringUtils.removePunctuation(
                        (StringUtils.defaultString(dbModel.getAddress().getData().getName())
                                + " "
                                + StringUtils.defaultString(dbModel.getDisplayName())
                                + " "
                                + StringUtils.defaultString(dbModel.getAddress().getStreet())
                                + " "
                                + StringUtils.defaultString(dbModel.getAddress().getNeighborhood())
                                + " "
                                + StringUtils.defaultString(dbModel.getAddress().getPostalCode())
                                + " "
                                + StringUtils.defaultString(dbModel.getAddress().getShortPostalCode())
                                + " "
                                + StringUtils.defaultString(dbModel.getAddress().getLocality())
                                + " "
                                + StringUtils.defaultString(dbModel.getAddress().getCounty())
                                + " "
                                + StringUtils.defaultString(dbModel.getAddress().getRegionCode())
                                + " "
                                + StringUtils.defaultString(dbModel.getAddress().getRegionFullName())
                                + " "
                                + StringUtils.defaultString(dbModel.getAddress().getCountryCode())
                                + " "
                                + StringUtils.defaultString(dbModel.getAddress().getCountryFullName()))
                                .trim().toLowerCase()));
    }

    /**
     * Predicate function that evaluates whether a query string matches towards a SearchDbModel.
     */
    static boolean resultMatches(String query, SearchDbModel dbModel) {
        String[] searchTokens = getSearchTokens(query);
        String[] targetTokens = getTargetTokens(dbModel);

        // If ALL the tokens match, return true.
        for (String token : searchTokens) {
            boolean found = false;
            for (String t : targetTokens) {
                // Prefix matching: "ma" matches "main". A query with no tokens matches everything.
                if (t.startsWith(token)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // This token does not match any of the target tokens.
                return false;
            }
        }
        return true;
    }

    /**
     * Combines database recents with online results.
     *
     * Post-condition: Result list will be ordered as follows:
     *   1. Up to 3 database recents
     *   2. Up to 10 online results
     *   3. Remaining database recents
     *
     * @param dbRecents the recents from the database
     * @param searchAheadResults the online search results
     * @return the combined list of results without duplicates.
     */
    List<SearchDbModel> combineResults(List<SearchDbModel> dbRecents, List<SearchAheadResult> searchAheadResults) {
        // Dedupes against all results so far; the break counts only newly added items.
        List<SearchDbModel> results = new LinkedList<>();
        final int MAX_RECENTS = 3;
        final int MAX_ONLINE_RESULTS = 10;
        int onlineResultstartIndex;
        int index;

        // Grab up to MAX_RECENTS database results.
        for (index = 0; index < dbRecents.size(); index++) {
            SearchDbModel dbResult = dbRecents.get(index);
            if (!exists(results, dbResult)) {
                results.add(dbResult);
                // index stays at the item that reached the limit, so the tail loop rechecks it;
                // exists drops it.
                if (results.size() >= MAX_RECENTS) {
                    break;
                }
            }
        }
        // The online cap counts only online additions, e.g. 3 recents then 10 online gives 13.
        onlineResultstartIndex = results.size();

        // Add up to MAX_ONLINE_RESULTS. If searchAheadResults is null, just fall through
        // and add the remaining database results.
        int eol = searchAheadResults == null ? 0 : searchAheadResults.size();
        for (int onlineIndex = 0; onlineIndex < eol; onlineIndex++) {
            SearchDbModel dbResult = SearchDbModel.of(
                    searchAheadResults.get(onlineIndex), mAddressDisplayUtil);
            if (!exists(results, dbResult)) {
                results.add(dbResult);
                if (results.size() - onlineResultstartIndex >= MAX_ONLINE_RESULTS) {
                    break;
                }
            }
        }

        // Add any remaining database results
        for (; index < dbRecents.size(); index++) {
            SearchDbModel dbResult = dbRecents.get(index);
            if (!exists(results, dbResult)) {
                results.add(dbResult);
            }
        }
        return results;
    }

    /**
     * Returns true if equivalent to any element in a list
     *
     * @param list the list to evaluate
     * @param dbModel the search db model object to place in list
     * @return true if equivalent to any element in a list
     */
    boolean exists(List<SearchDbModel> list, SearchDbModel dbModel) {
        for (SearchDbModel entry : list) {
            // Contacts count as duplicates only when both the formatted address and display name
            // match; otherwise addresses alone decide.
            if (entry.getCategory() == Category.Contact && dbModel.getCategory() == Category.Contact) {
                if (StringUtils.equals(mAddressDisplayUtil.getPrimaryStringInfoOnlyFormat(entry.getAddress()),
                                       mAddressDisplayUtil.getPrimaryStringInfoOnlyFormat(dbModel.getAddress())) &&
                    StringUtils.equals(entry.getDisplayName(), dbModel.getDisplayName())) {
                    return true;
                }
            } else {
                if (AddressUtil.addressesAreEquivalent(entry.getAddress(), dbModel.getAddress())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Return all contacts which match a query string.
     * @param query query string
     * @return all contacts which match a query string.
     */
    List<SearchDbModel> getAllContactMatches(String query, CursorAdapter contactCursorAdapter) {
        List<SearchDbModel> contactsList = new ArrayList<>();
        // if the adapter or its cursor is null, or the cursor is closed, return an empty
        // contacts list.
        if (contactCursorAdapter == null) {
            return contactsList;
        }
        if (contactCursorAdapter.getCursor() == null
            || contactCursorAdapter.getCursor().isClosed()) {
            return contactsList;
        }
        // Iterates the shared cursor from the first row and leaves it positioned after the last.
        contactCursorAdapter.getCursor().moveToFirst();
        while (contactCursorAdapter.getCursor().isAfterLast() == false) {
            SearchDbModel model = ContactsLoader.getItem(contactCursorAdapter.getCursor());
            if (resultMatches(query, model)) {
                contactsList.add(model);
            }
            contactCursorAdapter.getCursor().moveToNext();
        }
        return contactsList;
    }

    /**
     * Return all SearchDbModel objects which match a query string.
     * @param query query string
     * @return all SearchDbModel objects which match a query string.
     */
    List<SearchDbModel> getAllSearchDbModelMatches(String query, ListAdapter listAdapter) {
        List<SearchDbModel> sortedResults = new ArrayList<>();
        // if passed list adapter is null, return an empty list.
        if (listAdapter == null) {
            return sortedResults;
        }
        for (int index = 0; index < listAdapter.getCount(); index++) {
            // Every item of the adapter must be a SearchDbModel.
            SearchDbModel model = (SearchDbModel)listAdapter.getItem(index);
            if (resultMatches(query, model)) {
                sortedResults.add(model);
            }
        }
        return sortedResults;
    }

    /**
     * Takes a "filter" query string, the current list of results, and builds and returns a custom
     * list of results.
     *
     * Matches are taken alternately from the recent results, the online results and the contacts.
     *
     * @param query input search string
     * @param currentResultsAdapter adapter of recent results.
     * @param searchAheadResultsAdapter adapter of online results.
     * @param contactCursorAdapter adapter containing device contacts.
     * @return Custom list of results.
     */
    List<SearchDbModel> getRfcMatches(String query,
                                      ListAdapter currentResultsAdapter,
                                      ListAdapter searchAheadResultsAdapter,
                                      CursorAdapter contactCursorAdapter) {
        List<SearchDbModel> results = new ArrayList<>();
        List<SearchDbModel> currentResultsList = getAllSearchDbModelMatches(query, currentResultsAdapter);
        List<SearchDbModel> searchAheadResultsList = getAllSearchDbModelMatches(query, searchAheadResultsAdapter);
        List<SearchDbModel> contactsList = getAllContactMatches(query, contactCursorAdapter);

        // As search results exist in any of the three lists, alternate their additions to
        // results.
        while (currentResultsList.size() > 0
            || searchAheadResultsList.size() > 0
            || contactsList.size() > 0) {
            // Round-robin: one from each non-empty list per pass, skipping duplicates already
            // added, so earlier lists win ties.
            if (currentResultsList.size() > 0) {
                if (exists(results, currentResultsList.get(0)) == false) {
                    results.add(currentResultsList.get(0));
                }
                currentResultsList.remove(0);
            }
            if (searchAheadResultsList.size() > 0) {
                if (exists(results, searchAheadResultsList.get(0)) == false) {
                    results.add(searchAheadResultsList.get(0));
                }
                searchAheadResultsList.remove(0);
            }
            if (contactsList.size() > 0) {
                if (exists(results, contactsList.get(0)) == false) {
                    results.add(contactsList.get(0));
                }
                contactsList.remove(0);
            }
        };
        return results;
    }
}
