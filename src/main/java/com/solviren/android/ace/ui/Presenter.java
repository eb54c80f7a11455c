package com.solviren.android.ace.ui;

import android.view.View;

/**
 * A presenter drives one view at a time: it takes the view when the view is ready and drops it
 * when the view goes away.
 */
public interface Presenter<T extends View> {
    void takeView(T view);

    /**
     * Called with the view that was taken, when that view goes away.
     */
    void dropView(T view);
}
