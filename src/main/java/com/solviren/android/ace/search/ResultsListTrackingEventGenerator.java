package com.solviren.android.ace.search;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns what happens to one results list (opened, updated, more results, item picked, closed) into
 * tracking events. The events carry the list type and the results shown, so impression trackers can
 * tell what the user saw.
 */
public class ResultsListTrackingEventGenerator {

    private final AceEventData.ResultsListType mResultsListType;

    /**
     * The results last reported as displayed; empty while no list is open.
     */
    private List<ResultInfo> mDisplayedResults = Collections.emptyList();

    /**
     * Flags for the current list's life: opening resets all of them, while closing resets all but
     * mItemSelected.
     */
    private boolean mListOpen;
    private boolean mListHidden;
    private boolean mItemSelected;
    private boolean mShowMoreRequested;

    public ResultsListTrackingEventGenerator(AceEventData.ResultsListType resultsListType) {
        mResultsListType = resultsListType;
    }

    /**
     * Every event carries the list type, so trackers can tell lists apart.
     */
    private TrackingEvent.Builder newEvent(AceEventAction action) {
        return new TrackingEvent.Builder(action).data(AceEventData.AceEventParam.RESULT_LIST_TYPE, mResultsListType);
    }

    /**
     * Only the first search entry counts; returns null when the list has none.
     */
    private static ResultInfo.SearchResultInfo findSearchResultInfo(List<ResultInfo> results) {
        for (ResultInfo info : results) {
            if (info instanceof ResultInfo.SearchResultInfo) {
                return (ResultInfo.SearchResultInfo) info;
            }
        }
        return null;
    }

    public void handleResultsListOpened(List<ResultInfo> results) {
        handleResultsListOpened(results, true, false);
    }

    /**
     * A list opened from voice starts empty; its results arrive with the first update.
     */
    public void handleResultsListOpened(List<ResultInfo> results, boolean isFullHeight, boolean openedFromVoice) {
        mListOpen = true;
        mListHidden = false;
        mItemSelected = false;
        mShowMoreRequested = false;
        // Copied, so later changes to the caller's list don't alter what was reported.
        mDisplayedResults = new ArrayList<>(results);
        EventPublicationService.publish(newEvent(AceEventAction.RESULT_LIST_SHOWN)
                .extraData(AceEventData.AceExtraData.RESULTS_LIST_ALL_INFO, mDisplayedResults));
    }

    /**
     * After "show more", the first update reports the new page against the one shown before; other
     * updates report the whole new content. Updates of a hidden or closed list are only remembered.
     */
    public void handleResultsListUpdated(List<ResultInfo> results) {
        List<ResultInfo> previous = mDisplayedResults;
        // Stored before the hidden check, so an uncover reports the latest results.
        mDisplayedResults = new ArrayList<>(results);
        if (!mListOpen || mListHidden) {
            return;
        }
        ResultInfo.SearchResultInfo previousSearch = findSearchResultInfo(previous);
        ResultInfo.SearchResultInfo currentSearch = findSearchResultInfo(mDisplayedResults);
        // The flag is cleared only when both pages hold search info. Otherwise this update goes
        // out as a plain update, and the next update tries again.
        if (mShowMoreRequested && previousSearch != null && currentSearch != null) {
            mShowMoreRequested = false;
            EventPublicationService.publish(newEvent(AceEventAction.RESULT_LIST_VIEW_MORE)
                    .extraData(AceEventData.AceExtraData.RESULTS_LIST_PREVIOUSLY_DISPLAYED_INFO, previousSearch)
                    .extraData(AceEventData.AceExtraData.RESULTS_LIST_INFO, currentSearch));
        } else {
            EventPublicationService.publish(newEvent(AceEventAction.RESULT_LIST_UPDATED)
                    .extraData(AceEventData.AceExtraData.RESULTS_LIST_ALL_PREVIOUSLY_DISPLAYED_INFO, previous)
                    .extraData(AceEventData.AceExtraData.RESULTS_LIST_ALL_INFO, mDisplayedResults));
        }
    }

    public void handleShowMoreResultsClicked() {
        mShowMoreRequested = true;
    }

    public void handleItemSelected(Address address) {
        // Marks the list so that the close that follows is not counted as a cancel. The event is
        // published even when no list is open.
        mItemSelected = true;
        EventPublicationService.publish(newEvent(AceEventAction.RESULT_LIST_ENTRY_SELECTED)
                .extraData(AceEventData.AceExtraData.ADDRESS, address));
    }

    public void handleResultsListHidden() {
        // Sends no event; the list counts as shown again when it is uncovered.
        mListHidden = true;
    }

    /**
     * A list shown again counts as shown anew.
     */
    public void handleResultsListUncovered() {
        if (mListOpen && mListHidden) {
            mListHidden = false;
            EventPublicationService.publish(newEvent(AceEventAction.RESULT_LIST_SHOWN)
                    .extraData(AceEventData.AceExtraData.RESULTS_LIST_ALL_INFO, mDisplayedResults));
        }
    }

    /**
     * Closing a list without picking an entry counts as cancelling it.
     */
    public void handleResultsListClosed() {
        if (mListOpen && !mItemSelected) {
            EventPublicationService.publish(newEvent(AceEventAction.RESULT_LIST_CANCEL));
        }
        // mItemSelected is cleared on the next open, not here.
        mListOpen = false;
        mListHidden = false;
        mShowMoreRequested = false;
        mDisplayedResults = Collections.emptyList();
    }
}
