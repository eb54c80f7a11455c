/*
 * Binds a list row whose RelativeLayout root holds three text views and a LinearLayout container.
 * bind resolves the four children in a fixed order: distance text, hint text, list text, then
 * container. If a lookup fails, it throws at once, so the error names the earliest missing ID in
 * that order. All fields are final, so a binding stays tied to the views it was built from.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class OverviewNarrativeListRowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AceTextView narrativeDistanceText;

    @NonNull
    public final AceTextView narrativeListHintText;

    @NonNull
    public final AceTextView narrativeListText;

    @NonNull
    public final LinearLayout roadShieldContainer;

    private OverviewNarrativeListRowBinding(@NonNull RelativeLayout rootView,
            @NonNull AceTextView narrativeDistanceText,
            @NonNull AceTextView narrativeListHintText,
            @NonNull AceTextView narrativeListText,
            @NonNull LinearLayout roadShieldContainer) {
        this.rootView = rootView;
        this.narrativeDistanceText = narrativeDistanceText;
        this.narrativeListHintText = narrativeListHintText;
        this.narrativeListText = narrativeListText;
        this.roadShieldContainer = roadShieldContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OverviewNarrativeListRowBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes id before its lookup, so breaking out of this block leaves id on the
        // view that was not found, not on one that succeeded.
        missingId: {
            id = R.id.narrativeDistanceText;
            AceTextView narrativeDistanceText = ViewBindings.findChildViewById(rootView, id);
            if (narrativeDistanceText == null) {
                break missingId;
            }

            id = R.id.narrativeListHintText;
            AceTextView narrativeListHintText = ViewBindings.findChildViewById(rootView, id);
            if (narrativeListHintText == null) {
                break missingId;
            }

            id = R.id.narrativeListText;
            AceTextView narrativeListText = ViewBindings.findChildViewById(rootView, id);
            if (narrativeListText == null) {
                break missingId;
            }

            // The container is looked up as a LinearLayout; a view of another type under this ID
            // would fail at this assignment rather than return null.
            id = R.id.roadShieldContainer;
            LinearLayout roadShieldContainer = ViewBindings.findChildViewById(rootView, id);
            if (roadShieldContainer == null) {
                break missingId;
            }

            // The cast assumes the layout root is a RelativeLayout; another root type throws
            // ClassCastException even after all four children were found.
            return new OverviewNarrativeListRowBinding((RelativeLayout) rootView,
                    narrativeDistanceText, narrativeListHintText, narrativeListText,
                    roadShieldContainer);
        }
        // Example: with all three text views present but no container, id is
        // R.id.roadShieldContainer and the message carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static OverviewNarrativeListRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OverviewNarrativeListRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the row layout params for parent; it
        // joins parent only when attachToParent is true.
        View root = inflater.inflate(R.layout.overview_narrative_list_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
