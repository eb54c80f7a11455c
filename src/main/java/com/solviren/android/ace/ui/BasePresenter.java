package com.solviren.android.ace.ui;

import android.content.Context;
import android.view.View;

/**
 * Generalization of shared code for {@link Presenter} implementations.
 */
public abstract class BasePresenter<T extends View> implements Presenter<T> {

    /**
     * The view the presenter is operating on.
     */
    private T mView;

    @Override
    public void dropView(T view) {
        mView = null;
    }

    /**
     * This is a convenience method to get at the context for a particular view instance.
     * @return the context of the current view, or null if there is no view
     */
    protected Context getContext() {
        // Returns null between dropView and the next takeView, so callers must check for null.
        return getView() != null ? getView().getContext() : null;
    }

    /**
     * @return the view that is currently active for this presenter
     */
    protected T getView() {
        return mView;
    }

    @Override
    public void takeView(T view) {
        mView = view;
    }
}
