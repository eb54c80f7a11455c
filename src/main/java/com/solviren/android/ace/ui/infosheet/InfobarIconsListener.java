package com.solviren.android.ace.ui.infosheet;

/**
 * Clicks on the icon buttons of the info bar.
 */
public interface InfobarIconsListener {

    /**
     * Each method is one icon's click; none receives the clicked view.
     */
    void favoriteOnClicked();

    void phoneOnClicked();

    void removeOnClicked();

    void shareOnClicked();

    void websiteOnClicked();
}
