package com.solviren.android.ace.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the app screens. Events go to the callbacks of type T: the target fragment when
 * one is set and implements them, otherwise the parent fragment, otherwise the host activity.
 */
public abstract class AbstractFragment<T extends FragmentCallbacks> extends Fragment {

    /** Whether this instance has already created a view once (it was kept while its view was rebuilt). */
    private boolean mViewCreatedBefore;

    /**
     * The callbacks of this fragment, or null when neither the target fragment, the parent fragment
     * nor the activity implements them.
     */
    @SuppressWarnings("unchecked")
    protected T getCallbacks() {
        // The target fragment wins over the parent, and the parent over the activity. Only the
        // FragmentCallbacks marker is checked. An object that implements another sub-interface
        // passes and fails only when a method of T is used.
        Fragment target = getTargetFragment();
        if (target instanceof FragmentCallbacks) {
            return (T) target;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentCallbacks) {
            return (T) parent;
        }
        if (getActivity() instanceof FragmentCallbacks) {
            return (T) getActivity();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is false on the first creation. Later creations of the same instance run the hook
        // before the view is built.
        if (mViewCreatedBefore) {
            onCreateRetainInstance();
        }
        // Set after the check so the first creation never calls the hook.
        mViewCreatedBefore = true;
        // Subclasses that override onCreateView must call this for the hook to run.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Called when the view of an instance that already had one is created again, so a subclass can
     * restore what it kept in fields instead of in the saved state.
     */
    protected void onCreateRetainInstance() {
    }
}
