package com.solviren.android.ace.ui.utilitybelt;

/**
 * Presenter of a utility belt button that shows a count in a badge.
 */
public class UtilityBeltButtonBadgePresenter extends UtilityBeltButtonPresenter {

    /**
     * The count is only stored; the setter does not check its range.
     */
    private int mCount;

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
