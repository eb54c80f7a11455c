/*
 * Binds a route-options layout made of six avoid-option rows under a LinearLayout root. bind finds
 * each row by ID in a fixed order: country, ferry, highway, seasonal, toll, unpaved. It wraps each
 * row in an AvoidOptionListItemBinding through that class's bind, so callers reach each row's
 * views through its nested binding. A missing row ID stops the process and throws, naming that ID.
 * inflate creates the tree, optionally attaches it, and calls bind.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;

public final class RouteOptionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each of the six fields below is a nested binding for one row, not the row view itself.
     */
    @NonNull
    public final AvoidOptionListItemBinding dfAvoidCountryLayout;

    @NonNull
    public final AvoidOptionListItemBinding dfAvoidFerryLayout;

    @NonNull
    public final AvoidOptionListItemBinding dfAvoidHighwayLayout;

    @NonNull
    public final AvoidOptionListItemBinding dfAvoidSeasonalLayout;

    @NonNull
    public final AvoidOptionListItemBinding dfAvoidTollLayout;

    @NonNull
    public final AvoidOptionListItemBinding dfAvoidUnpavedLayout;

    private RouteOptionsBinding(@NonNull LinearLayout rootView,
            @NonNull AvoidOptionListItemBinding dfAvoidCountryLayout,
            @NonNull AvoidOptionListItemBinding dfAvoidFerryLayout,
            @NonNull AvoidOptionListItemBinding dfAvoidHighwayLayout,
            @NonNull AvoidOptionListItemBinding dfAvoidSeasonalLayout,
            @NonNull AvoidOptionListItemBinding dfAvoidTollLayout,
            @NonNull AvoidOptionListItemBinding dfAvoidUnpavedLayout) {
        this.rootView = rootView;
        this.dfAvoidCountryLayout = dfAvoidCountryLayout;
        this.dfAvoidFerryLayout = dfAvoidFerryLayout;
        this.dfAvoidHighwayLayout = dfAvoidHighwayLayout;
        this.dfAvoidSeasonalLayout = dfAvoidSeasonalLayout;
        this.dfAvoidTollLayout = dfAvoidTollLayout;
        this.dfAvoidUnpavedLayout = dfAvoidUnpavedLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RouteOptionsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.df_avoid_country_layout;
            // The row is taken as a plain View; its children are resolved by
            // AvoidOptionListItemBinding.bind, not here.
            View dfAvoidCountryLayout = ViewBindings.findChildViewById(rootView, id);
            if (dfAvoidCountryLayout == null) {
                break missingId;
            }
            // Nothing here catches what AvoidOptionListItemBinding.bind throws, so a failure
            // inside a row passes straight out of this method.
            AvoidOptionListItemBinding binding_dfAvoidCountryLayout = AvoidOptionListItemBinding.bind(dfAvoidCountryLayout);

            id = R.id.df_avoid_ferry_layout;
            View dfAvoidFerryLayout = ViewBindings.findChildViewById(rootView, id);
            if (dfAvoidFerryLayout == null) {
                break missingId;
            }
            AvoidOptionListItemBinding binding_dfAvoidFerryLayout = AvoidOptionListItemBinding.bind(dfAvoidFerryLayout);

            id = R.id.df_avoid_highway_layout;
            View dfAvoidHighwayLayout = ViewBindings.findChildViewById(rootView, id);
            if (dfAvoidHighwayLayout == null) {
                break missingId;
            }
            AvoidOptionListItemBinding binding_dfAvoidHighwayLayout = AvoidOptionListItemBinding.bind(dfAvoidHighwayLayout);

            // Rows are bound one after another, so when the seasonal row is missing, the country,
            // ferry and highway bindings are already built and then dropped.
            id = R.id.df_avoid_seasonal_layout;
            View dfAvoidSeasonalLayout = ViewBindings.findChildViewById(rootView, id);
            if (dfAvoidSeasonalLayout == null) {
                break missingId;
            }
            AvoidOptionListItemBinding binding_dfAvoidSeasonalLayout = AvoidOptionListItemBinding.bind(dfAvoidSeasonalLayout);

            id = R.id.df_avoid_toll_layout;
            View dfAvoidTollLayout = ViewBindings.findChildViewById(rootView, id);
            if (dfAvoidTollLayout == null) {
                break missingId;
            }
            AvoidOptionListItemBinding binding_dfAvoidTollLayout = AvoidOptionListItemBinding.bind(dfAvoidTollLayout);

            // Last lookup; only after it succeeds does the block reach the constructor.
            id = R.id.df_avoid_unpaved_layout;
            View dfAvoidUnpavedLayout = ViewBindings.findChildViewById(rootView, id);
            if (dfAvoidUnpavedLayout == null) {
                break missingId;
            }
            AvoidOptionListItemBinding binding_dfAvoidUnpavedLayout = AvoidOptionListItemBinding.bind(dfAvoidUnpavedLayout);

            // The root must be a LinearLayout; another type throws ClassCastException after all
            // six nested bindings were made.
            return new RouteOptionsBinding((LinearLayout) rootView, binding_dfAvoidCountryLayout,
                    binding_dfAvoidFerryLayout, binding_dfAvoidHighwayLayout,
                    binding_dfAvoidSeasonalLayout, binding_dfAvoidTollLayout,
                    binding_dfAvoidUnpavedLayout);
        }
        // Example: if df_avoid_toll_layout is absent, id is R.id.df_avoid_toll_layout and the
        // message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RouteOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the view is neither given parent layout params nor
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RouteOptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the inflater build layout params for it;
        // attaching happens only through addView when attachToParent is true.
        View root = inflater.inflate(R.layout.route_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
