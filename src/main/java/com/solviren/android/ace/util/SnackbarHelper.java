package com.solviren.android.ace.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Builds snackbars anchored on one view.
 */
public class SnackbarHelper {

    private final View mView;

    private SnackbarHelper(View view) {
        mView = view;
    }

    public static SnackbarHelper forView(View view) {
        return new SnackbarHelper(view);
    }

    /**
     * The snackbar is not shown yet, so callers can add an action first.
     */
    public Snackbar buildSnackbar(int messageResId) {
        // Snackbar.make looks up from the view for a parent to show in. Every snackbar built here
        // lasts LENGTH_LONG.
        return Snackbar.make(mView, messageResId, Snackbar.LENGTH_LONG);
    }
}
