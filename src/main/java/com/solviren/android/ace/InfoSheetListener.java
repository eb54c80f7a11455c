package com.solviren.android.ace;

import com.solviren.android.ace.ui.ModeButtonView;
import com.solviren.android.ace.ui.infosheet.InfobarIconsListener;

/**
 * Actions taken on the info bar and the info sheet (place details) of the place shown.
 */
public interface InfoSheetListener extends InfobarIconsListener, ModeButtonView.ModeButtonListener {

    /**
     * Also inherits the info bar icon and mode button actions, so an implementer has to handle
     * those as well.
     */
    void YelpReviewsClicked();

    void closeInfoBar();

    void nameOnClicked();

    void onChangePositionIconClicked();

    void onClaimButtonClicked();

    void onFeedBackClicked();

    void onOrderOnlineClicked();

    void onRequestQuoteClicked();

    void onViewMenuClicked();

    void reservationOnClicked();

    void showDetails();

    void showDetailsLink();

    void sponsoredActionOnClicked();
}
