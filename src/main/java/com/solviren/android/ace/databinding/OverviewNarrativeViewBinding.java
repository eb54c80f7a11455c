/*
 * Wraps a layout whose root is a single ListView. inflate creates the view, optionally adds it to
 * a parent, and then calls bind. bind casts the root and stores it in both rootView and
 * overviewNarrativeList, so the two always refer to the same list.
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

public final class OverviewNarrativeViewBinding implements ViewBinding {
    @NonNull
    private final ListView rootView;

    @NonNull
    public final ListView overviewNarrativeList;

    private OverviewNarrativeViewBinding(@NonNull ListView rootView,
            @NonNull ListView overviewNarrativeList) {
        this.rootView = rootView;
        this.overviewNarrativeList = overviewNarrativeList;
    }

    @Override
    @NonNull
    public ListView getRoot() {
        return rootView;
    }

    @NonNull
    public static OverviewNarrativeViewBinding bind(@NonNull View rootView) {
        // Root is the only view this binding needs, so this null check is the only guard before
        // the casts below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }


        // A root that is not a ListView throws ClassCastException here instead of the missing-ID
        // error used by bindings that look up children.
        return new OverviewNarrativeViewBinding((ListView) rootView, (ListView) rootView);
    }

    @NonNull
    public static OverviewNarrativeViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OverviewNarrativeViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses attachToRoot false even when a parent is given; the addView below is the only way
        // the view gets attached.
        View root = inflater.inflate(R.layout.overview_narrative_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
