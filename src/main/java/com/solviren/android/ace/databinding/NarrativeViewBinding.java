/*
 * Wraps a layout whose root view is itself a ListView. Both inflate overloads create the view and
 * pass it to bind, which casts that root and stores it twice, so getRoot and narrativeList return
 * the same object.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solviren.android.ace.R;

public final class NarrativeViewBinding implements ViewBinding {
    @NonNull
    private final ListView rootView;

    @NonNull
    public final ListView narrativeList;

    private NarrativeViewBinding(@NonNull ListView rootView, @NonNull ListView narrativeList) {
        this.rootView = rootView;
        this.narrativeList = narrativeList;
    }

    @Override
    @NonNull
    public ListView getRoot() {
        return rootView;
    }

    @NonNull
    public static NarrativeViewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }


        // The one view serves as both the binding root and the list, so a root that is not a
        // ListView fails here with a ClassCastException.
        return new NarrativeViewBinding((ListView) rootView, (ListView) rootView);
    }

    @NonNull
    public static NarrativeViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NarrativeViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater size the view for parent
        // without adding it; addView below runs only when asked.
        View root = inflater.inflate(R.layout.narrative_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
