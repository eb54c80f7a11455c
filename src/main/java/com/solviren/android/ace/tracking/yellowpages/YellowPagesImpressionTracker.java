package com.solviren.android.ace.tracking.yellowpages;

import android.net.Uri;

import com.solviren.android.ace.EuUtil;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressData;
import com.solviren.android.ace.address.AddressUtil;
import com.solviren.android.ace.search.ResultInfo;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.util.UrlTrackingUtil;
import com.solviren.android.common.tracking.LifecycleAgnosticEventTracker;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Track impressions and clicks for Yellow Pages businesses.
 * <p>
 * This tracker triggers 3 types of events:
 * <ol>
 *     <li>Impressions for search result lists
 *     <li>Impressions for details pages displayed on the infobar
 *     <li>Click tracking for interactions that take users off the platform
 * </ol>
 */
public class YellowPagesImpressionTracker extends LifecycleAgnosticEventTracker {

    /**
     * Maps each infobar or infosheet action to the click type it reports. Actions that are not
     * listed here look up as null.
     */
    private final static Map<AceEventAction, YpTrackingUrl.ClickActionType> EVENT_ACTION_TO_CLICK_ACTION;
    /**
     * Decides the click type for a result-list selection. List types that are not listed here look
     * up as null.
     */
    private final static Map<AceEventData.ResultsListType, YpTrackingUrl.ClickActionType>
            LIST_TYPE_TO_CLICK_ACTION;
    private final EuUtil mEuUtil;
    private final RidManager mRidManager;
    private final UrlTrackingUtil mUrlTrackingUtil;
    private final YpTrackingUrl mTrackingUrlHelper;
    /**
     * tracks() accepts only these actions, so this list has to match the cases handled in track().
     */
    private final static List<AceEventAction> TRACKED_EVENTS;

    static {
        List<AceEventAction> trackedEvents = new ArrayList<>();
        trackedEvents.add(AceEventAction.RESULT_LIST_SHOWN);
        trackedEvents.add(AceEventAction.RESULT_LIST_UPDATED);
        trackedEvents.add(AceEventAction.RESULT_LIST_VIEW_MORE);
        trackedEvents.add(AceEventAction.RESULT_LIST_ENTRY_SELECTED);
        trackedEvents.add(AceEventAction.POI_DETAILS_DATA_RETRIEVED);
        trackedEvents.add(AceEventAction.INFO_BAR_SHARE_CLICK);
        trackedEvents.add(AceEventAction.INFO_BAR_ADD_FAVORITE_CLICK);
        trackedEvents.add(AceEventAction.INFO_BAR_PHONE);
        trackedEvents.add(AceEventAction.INFO_BAR_WEBSITE);
        trackedEvents.add(AceEventAction.INFO_BAR_ROUTE_TO_POI);
        trackedEvents.add(AceEventAction.POI_INFOSHEET_OPENED);
        TRACKED_EVENTS = Collections.unmodifiableList(trackedEvents);

        Map<AceEventAction, YpTrackingUrl.ClickActionType> actionMap = new EnumMap<>
                (AceEventAction.class);
        actionMap.put(AceEventAction.INFO_BAR_SHARE_CLICK, YpTrackingUrl.ClickActionType
                .SAVE_SHARE);
        actionMap.put(AceEventAction.INFO_BAR_ADD_FAVORITE_CLICK, YpTrackingUrl
                .ClickActionType.SAVE_SHARE);
        actionMap.put(AceEventAction.INFO_BAR_PHONE, YpTrackingUrl.ClickActionType.PHONE);
        actionMap.put(AceEventAction.INFO_BAR_WEBSITE, YpTrackingUrl.ClickActionType.WEBSITE);
        actionMap.put(AceEventAction.INFO_BAR_ROUTE_TO_POI, YpTrackingUrl.ClickActionType.ROUTE);
        actionMap.put(AceEventAction.POI_INFOSHEET_OPENED, YpTrackingUrl.ClickActionType
                .MORE_INFO_LINK);

        EVENT_ACTION_TO_CLICK_ACTION = Collections.unmodifiableMap(actionMap);

        Map<AceEventData.ResultsListType, YpTrackingUrl.ClickActionType> listTypeMap = new
                EnumMap<>(AceEventData.ResultsListType.class);
        listTypeMap.put(AceEventData.ResultsListType.MAP_RESULTS, YpTrackingUrl
                .ClickActionType.NAME_TO_MORE_INFO);
        listTypeMap.put(AceEventData.ResultsListType.DIRECTIONS_DISAMBIGUATION,
                YpTrackingUrl.ClickActionType.ROUTE);
        listTypeMap.put(AceEventData.ResultsListType.FAVORITES_DISAMBIGUATION,
                YpTrackingUrl.ClickActionType.SAVE_SHARE);

        LIST_TYPE_TO_CLICK_ACTION = Collections.unmodifiableMap(listTypeMap);
    }


    public YellowPagesImpressionTracker(final String baseUrlFormatString,
            final String partnerId,
            final String visitorId, final UrlTrackingUtil urlTrackingUtil,
            final EuUtil euUtil) {
        // Only the collaborators are checked here. The URL strings go to YpTrackingUrl as they
        // are.
        ParamUtil.validateParamsNotNull(urlTrackingUtil, euUtil);
        // Holds the rids for the current result list or details view. New lists and details
        // impressions clear it.
        mRidManager = new RidManager();
        mTrackingUrlHelper = new YpTrackingUrl(baseUrlFormatString, partnerId, visitorId);
        mUrlTrackingUtil = urlTrackingUtil;
        mEuUtil = euUtil;
    }

    // ===================================================
    // Event/Http url firing
    // ===================================================

    private void addSearchInfoToUrl(YpTrackingUrl.Builder trackingUrl,
            ResultInfo.BasicSearchInfo basicSearchInfo) {
        trackingUrl.searchTerm(basicSearchInfo.searchTerm());
        if (basicSearchInfo.hasSearchCategory()) {
            trackingUrl.category(basicSearchInfo.searchCategory());
        }
        if (basicSearchInfo.hasSearchLocation()) {
            trackingUrl.searchLocation(basicSearchInfo.searchLocation());
        }
    }

    /**
     * Returns null when the ADDRESS extra is missing or is not an Address. isQualifyingAddressData
     * then rejects it.
     */
    private AddressData addressDataForEvent(TrackingEvent trackingEvent) {
        AddressData addressData = null;
        Object extra = trackingEvent.extraData(AceEventData.AceExtraData.ADDRESS);
        if (extra instanceof Address) {
            addressData = AddressUtil.getAddressData((Address) extra);
        }

        return addressData;
    }

    /**
     * Extract relevant information from an Address. Skip records that don't qualify.
     */
    private AddressListInfo extractInfo(List<Address> addresses) {
        AddressListInfo result = new AddressListInfo();
        for (int i = 0; i < addresses.size(); i++) {
            Address address = addresses.get(i);
            if (isQualifyingAddress(address)) {
                result.add(AddressUtil.getAddressData(address).getBidToken(), i + 1);
            }
        }
        return result;
    }

    private void generateClickTracking(AddressData addressData, YpTrackingUrl.ClickActionType
            actionType) {
        // The rid is looked up by bid token, so a click is tied to the impression that earlier
        // generated a rid for the same token.
        YpTrackingUrl.Builder beacon = mTrackingUrlHelper.getBuilder(YpTrackingUrl.TrackingType
                .CLICK)
                .bidToken(addressData.getBidToken())
                .rid(mRidManager.getRid(addressData.getBidToken()))
                .action(actionType);

        // Only digits are sent. For example, "(555) 123-4567" becomes "5551234567".
        if (actionType.equals(YpTrackingUrl.ClickActionType.PHONE)) {
            beacon.phone(addressData.getPhone().replaceAll("[^0-9]", ""));
        }

        trackUrlIfValidAndAllowed(beacon);
    }

    /**
     * Each part of a result list gets its own impression beacon and its own rid.
     */
    private void generateImpressionForResultsListPart(ResultInfo info, AddressListInfo
            addressListInfo) {
        // generate a new rid for this impression
        String newRid = mRidManager.generateRid(addressListInfo.bidTokens());
        YpTrackingUrl.Builder beaconBuilder =
                mTrackingUrlHelper.getBuilder(YpTrackingUrl.TrackingType.SEARCH)
                        .rid(newRid)
                        .bidTokens(addressListInfo.bidTokens())
                        .positions(addressListInfo.positions());
        // Search results carry the term, category and location. Layers carry only a category.
        // Other ResultInfo types add no search info.
        if (info instanceof ResultInfo.SearchResultInfo) {
            ResultInfo.SearchResultInfo searchResultInfo = (ResultInfo.SearchResultInfo) info;
            addSearchInfoToUrl(beaconBuilder, searchResultInfo.basicSearchInfo());
        } else if (info instanceof ResultInfo.LayerInfo) {
            beaconBuilder.category(((ResultInfo.LayerInfo) info).category());
        }

        trackUrlIfValidAndAllowed(beaconBuilder);
    }

    private void generateImpressionForViewMore(ResultInfo.SearchResultInfo resultInfo,
            AddressListInfo previousAddressListInfo, AddressListInfo currentAddressListInfo) {

        // extract the elements from the 'view more' button
        int firstDifferenceIndex = AddressListInfo.indexOfFirstDifference
                (previousAddressListInfo, currentAddressListInfo);
        // Only entries after the shared prefix count as new. For example, previous positions
        // [1,2,3] and current [1,2,3,5,6] give an index of 3 and report [5,6]. These are subList
        // views of the current lists.
        List<String> moreResultsBidTokens = currentAddressListInfo.bidTokens().subList
                (firstDifferenceIndex, currentAddressListInfo.bidTokens().size());
        List<Integer> morePositions = currentAddressListInfo.positions().subList
                (firstDifferenceIndex, currentAddressListInfo.positions().size());

        // Generate a new rid for this result set
        String newRid;
        // The new tokens join the rid stored for the first previous token, so both pages share one
        // rid. With no previous results, a fresh rid is started.
        if (previousAddressListInfo.hasResults()) {
            newRid = mRidManager.addTokensToRid(previousAddressListInfo.bidTokens().get(0),
                    moreResultsBidTokens);
        } else {
            newRid = mRidManager.generateRid(moreResultsBidTokens);
        }

        // Generate the comscore beacon
        YpTrackingUrl.Builder beaconBuilder = mTrackingUrlHelper.getBuilder(YpTrackingUrl
                .TrackingType.SEARCH)
                .rid(newRid)
                .bidTokens(moreResultsBidTokens)
                .positions(morePositions);

        addSearchInfoToUrl(beaconBuilder, resultInfo.basicSearchInfo());
        trackUrlIfValidAndAllowed(beaconBuilder);
    }

    private YpTrackingUrl.ClickActionType getActionForResultsListClick(TrackingEvent trackingEvent) {
        // If the param is missing, resultsListType is null. EnumMap.get then returns null.
        AceEventData.ResultsListType resultsListType = (AceEventData.ResultsListType)
                trackingEvent.data().get(AceEventData.AceEventParam.RESULT_LIST_TYPE);
        return LIST_TYPE_TO_CLICK_ACTION.get(resultsListType);
    }

    private void handleClickActionEvent(AddressData addressData,
            YpTrackingUrl.ClickActionType clickActionType) {
        if (isQualifyingAddressData(addressData)) {
            generateClickTracking(addressData, clickActionType);
        }
    }

    /**
     * A click is reported only when the sheet was opened by the details link, a click or a swipe.
     */
    private void handleInfosheetDetailsOpen(TrackingEvent trackingEvent) {
        AddressData addressData = addressDataForEvent(trackingEvent);
        if (isQualifyingAddressData(addressData) && isQualifyingInfosheetDetailsOpenEvent
                (trackingEvent)) {
            handleClickActionEvent(addressData, EVENT_ACTION_TO_CLICK_ACTION.get(trackingEvent
                    .action()));
        }
    }

    private void handlePoiInfobarDisplayed(TrackingEvent trackingEvent) {
        Address address = ((Address) trackingEvent.extraData(AceEventData.AceExtraData.ADDRESS));
        if (isQualifyingAddress(address)) {
            trackPoiInfobarDisplayed(address);
        }
    }

    /**
     * RESULT_LIST_UPDATED also comes here, so an update counts as a brand new list and starts
     * fresh rids.
     */
    private void handleResultListShown(TrackingEvent trackingEvent) {
        // Reset RIDs. RIDs should always be cleared when a new result list is displayed.
        mRidManager.clearRids();

        @SuppressWarnings("unchecked")
        List<ResultInfo> allResults = (List<ResultInfo>) trackingEvent.extraData(AceEventData
                .AceExtraData.RESULTS_LIST_ALL_INFO);
        for (ResultInfo resultInfo : allResults) {
            handleResultsListPart(resultInfo);
        }

    }

    /**
     * Only the previous and current page snapshots are compared. An impression is sent only for
     * the entries that differ.
     */
    private void handleResultListViewMore(TrackingEvent trackingEvent) {
        // Search Results may have multiple pages, only consider the last two pages
        ResultInfo.SearchResultInfo previousPagesInfo = (ResultInfo.SearchResultInfo)
                trackingEvent.extraData(AceEventData
                        .AceExtraData.RESULTS_LIST_PREVIOUSLY_DISPLAYED_INFO);
        ResultInfo.SearchResultInfo currentPagesInfo = (ResultInfo.SearchResultInfo)
                trackingEvent.extraData(AceEventData
                        .AceExtraData.RESULTS_LIST_INFO);
        AddressListInfo previousPagesAddressListInfo = extractInfo(previousPagesInfo.results()
                .getAddresses());
        AddressListInfo currentPagesAddressListInfo = extractInfo(currentPagesInfo.results()
                .getAddresses());
        // If the lists are equal, there is nothing new to report and no beacon is sent.
        if (!previousPagesAddressListInfo.equals(currentPagesAddressListInfo)) {
            generateImpressionForViewMore(currentPagesInfo, previousPagesAddressListInfo,
                    currentPagesAddressListInfo);
        }
    }

    private void handleResultsListPart(ResultInfo info) {
        AddressListInfo addressListInfo = extractInfo(info.results().getAddresses());
        if (addressListInfo.hasResults()) {
            generateImpressionForResultsListPart(info, addressListInfo);
        }
    }

    private boolean isQualifyingInfosheetDetailsOpenEvent(TrackingEvent trackingEvent) {
        AceEventData.InfoSheetShowMethodType showMethod =
                (AceEventData.InfoSheetShowMethodType) trackingEvent.data().get(AceEventData
                        .AceEventParam.INFOSHEET_SHOW_METHOD);

        return AceEventData.InfoSheetShowMethodType.DETAILS_LINK.equals(showMethod) ||
                AceEventData.InfoSheetShowMethodType.CLICK.equals(showMethod) ||
                AceEventData.InfoSheetShowMethodType.SWIPE.equals(showMethod);
    }

    private boolean isQualifyingAddress(Address address) {
        return isQualifyingAddressData(AddressUtil.getAddressData(address));
    }

    private boolean isQualifyingAddressData(AddressData addressData) {
        return addressData != null && addressData.isYellowPages()
                && addressData.getBidToken() != null;
    }

    /**
     * The details rid is generated after the clear. Later clicks on this address then use it
     * rather than a rid from the result list.
     */
    private void trackPoiInfobarDisplayed(Address address) {
        // Clear stored RIDs. This information is no longer relevant once an address is displayed.
        mRidManager.clearRids();

        AddressData data = AddressUtil.getAddressData(address);
        String bidToken = data.getBidToken();
        String rid = mRidManager.generateRid(bidToken);

        YpTrackingUrl.Builder beaconBuilder = mTrackingUrlHelper.getBuilder(YpTrackingUrl
                .TrackingType.DETAILS)
                .bidToken(bidToken)
                .rid(rid);

        trackUrlIfValidAndAllowed(beaconBuilder);
    }

    /**
     * Nothing is sent when the user is in the EU. build() throws IllegalStateException when the
     * rid or every bid token is missing, and that is caught here. Such events therefore send
     * nothing.
     */
    private void trackUrlIfValidAndAllowed(YpTrackingUrl.Builder trackingBeaconBuilder) {
        if (!mEuUtil.isInEu()) {
            try {
                Uri beacon = trackingBeaconBuilder.build();
                mUrlTrackingUtil.trackUrl(beacon.toString());
            } catch (IllegalStateException e) {
                // If, for whatever reason, we construct an invalid URI, don't allow the exception
                // to reach the user.
            }
        }
    }

    // ===================================================
    // Tracker implementation
    // ===================================================

    @Override
    public synchronized void track(TrackingEvent trackingEvent) {
        // Actions without a case fall through the switch and do nothing. The method is
        // synchronized because every event shares the rid state.
        AceEventAction eventAction = (AceEventAction) trackingEvent.action();
        switch (eventAction) {
            case RESULT_LIST_SHOWN:
            case RESULT_LIST_UPDATED:
                handleResultListShown(trackingEvent);
                break;
            case RESULT_LIST_VIEW_MORE:
                handleResultListViewMore(trackingEvent);
                break;
            case RESULT_LIST_ENTRY_SELECTED:
                AddressData resultListAddressData = addressDataForEvent(trackingEvent);
                YpTrackingUrl.ClickActionType clickActionTypeForResultsList =
                        getActionForResultsListClick(trackingEvent);
                handleClickActionEvent(resultListAddressData, clickActionTypeForResultsList);
                break;
            case POI_DETAILS_DATA_RETRIEVED:
                handlePoiInfobarDisplayed(trackingEvent);
                break;
            case INFO_BAR_SHARE_CLICK:
            case INFO_BAR_ADD_FAVORITE_CLICK:
            case INFO_BAR_PHONE:
            case INFO_BAR_WEBSITE:
            case INFO_BAR_ROUTE_TO_POI: {
                AddressData addressData = addressDataForEvent(trackingEvent);
                handleClickActionEvent(addressData, EVENT_ACTION_TO_CLICK_ACTION.get
                        (trackingEvent.action()));
                break;
            }
            case POI_INFOSHEET_OPENED:
                handleInfosheetDetailsOpen(trackingEvent);
                break;
        }
    }

    @Override
    public boolean tracks(TrackingEvent trackingEvent) {
        return TRACKED_EVENTS.contains(trackingEvent.action());
    }

    /**
     * Used to store results from search requests so that we can correctly track all result
     * impressions.
     */
    private class SearchInfo {

        private final ResultInfo.BasicSearchInfo mBasicSearchInfo;
        private final int mNumSearchResults;

        public SearchInfo(String searchTerm, String category, Address location, int
                numSearchResults) {
            mBasicSearchInfo = new ResultInfo.BasicSearchInfo(searchTerm, category, location);
            mNumSearchResults = numSearchResults;
        }

        public ResultInfo.BasicSearchInfo basicInfo() {
            return mBasicSearchInfo;
        }

        public int numSearchResults() {
            return mNumSearchResults;
        }
    }

    /**
     * Store state for a search that originates from the map to determine whether to track an
     * impression for this search.
     */
    private class MapSearchSwitch {

        private boolean mIsSet;
        private boolean mWasReRun;

        public MapSearchSwitch() {}

        public synchronized void set(boolean wasReRun) {
            mIsSet = true;
            mWasReRun = wasReRun;
        }

        public synchronized void unset() {
            mIsSet = false;
            mWasReRun = false;
        }

        public synchronized boolean wasRerun() {
            return mWasReRun;
        }

        public synchronized boolean set() {
            return mIsSet;
        }
    }

    /**
     * The two lists run in parallel: index i pairs a bid token with its 1-based position. add() is
     * the only writer, so the lengths always match.
     */
    private static class AddressListInfo {

        private final List<String> mBidTokens;
        private final List<Integer> mPositions;

        public AddressListInfo() {
            mBidTokens = new ArrayList<>();
            mPositions = new ArrayList<>();
        }

        private void add(String bidToken, int position) {
            mBidTokens.add(bidToken);
            mPositions.add(position);
        }

        /**
         * Returns the length of the common prefix of both token and position. For example,
         * previous [a,b] and current [a,b,c] give 2. currentList must be at least as long as that
         * prefix plus one whenever previousList is longer than the prefix. Otherwise get() goes
         * out of bounds.
         */
        public static int indexOfFirstDifference(AddressListInfo previousList, AddressListInfo
                currentList) {
            int firstDifferenceIndex = 0;
            while (firstDifferenceIndex < previousList.positions().size() &&
                    currentList.positions().get(firstDifferenceIndex).equals(previousList
                            .positions().get(firstDifferenceIndex)) &&
                    currentList.bidTokens().get(firstDifferenceIndex).equals(previousList
                            .bidTokens().get(firstDifferenceIndex))) {
                firstDifferenceIndex++;
            }
            return firstDifferenceIndex;
        }

        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if (o instanceof AddressListInfo) {
                AddressListInfo other = (AddressListInfo) o;
                if (mBidTokens.equals(other.mBidTokens) && mPositions.equals(other.mPositions)) {
                    result = true;
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            // The reflection hash covers the same two list fields that equals compares, so the two
            // methods stay consistent.
            return HashCodeBuilder.reflectionHashCode(this);
        }

        private List<String> bidTokens() {
            return mBidTokens;
        }

        private boolean hasResults() {
            return !mBidTokens.isEmpty();
        }

        private List<Integer> positions() {
            return mPositions;
        }
    }
}
