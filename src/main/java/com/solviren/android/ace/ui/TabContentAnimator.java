package com.solviren.android.ace.ui;

import android.view.View;

/**
 * Slides a tab's content in when the tab changes: from the right when the new tab lies right of the
 * old one, from the left otherwise.
 */
public class TabContentAnimator {
    private static final int DURATION_MS = 250;

    private View mCurrentView;
    private int mCurrentTab;

    public TabContentAnimator(View currentView, int currentTab) {
        mCurrentView = currentView;
        mCurrentTab = currentTab;
    }

    public void animateNewTab(View newView, int newTab) {
        // The same view or the same tab is not animated, but the current view and tab are still
        // updated.
        if (newView != null && newView != mCurrentView && newTab != mCurrentTab) {
            // A new view that is not laid out yet has width 0, so the old view's width is used.
            // With neither, the offset is 0 and no slide shows.
            int width = newView.getWidth() != 0 ? newView.getWidth() : (mCurrentView != null ? mCurrentView.getWidth() : 0);
            // Example: 1080 wide, going from tab 1 to tab 2, starts at +1080 and slides left to 0.
            newView.setTranslationX(newTab > mCurrentTab ? width : -width);
            newView.animate().translationX(0).setDuration(DURATION_MS).start();
        }
        mCurrentView = newView;
        mCurrentTab = newTab;
    }
}
