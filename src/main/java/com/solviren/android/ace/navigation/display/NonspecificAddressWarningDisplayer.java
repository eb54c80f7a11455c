package com.solviren.android.ace.navigation.display;

/**
 * Warns that some stops of a route are not specific addresses (e.g. a city or a postal code),
 * offering to search for them again.
 */
public interface NonspecificAddressWarningDisplayer {

    /**
     * nonspecificStops counts the stops, out of totalStops, that are not specific addresses. The
     * callback runs if the user chooses to search again.
     */
    void displayNonspecificAddressWarning(int totalStops, int nonspecificStops, SearchAgainCallback callback);

    void hideNonspecificAddressWarning();

    boolean didDisplayNonspecificAddressWarning();

    interface SearchAgainCallback {
        void onSearchAgain();
    }
}
