package com.solviren.android.ace.ui.directions;

import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.RouteOptions;

/**
 * Keeps the route options chosen in the directions form: it starts from the form's options, shows
 * their avoids on the view, and records each avoid the user switches on or off.
 */
public class DirectionsOptionsSelectionPresenter {

    private RouteOptions.Builder mOptionsBuilder;

    /**
     * Must run before the toggle and build methods, which use the builder made here. Every avoid
     * is set on the view, checked or not, so no switch keeps an earlier state.
     */
    public void attachView(DirectionsOptionsSelectionView view, RouteOptions initialOptions) {
        ParamUtil.validateParamsNotNull(view, initialOptions);
        mOptionsBuilder = initialOptions.buildUpon();
        for (RouteOptions.Avoid avoid : RouteOptions.Avoid.values()) {
            view.setAvoidChecked(avoid, initialOptions.getAvoids().contains(avoid));
        }
    }

    public void onAvoidToggled(RouteOptions.Avoid avoid, boolean avoided) {
        if (avoided) {
            mOptionsBuilder.addAvoid(avoid);
        } else {
            mOptionsBuilder.removeAvoid(avoid);
        }
    }

    /**
     * Reflects every toggle recorded since attachView.
     */
    public RouteOptions getCurrentlySetOptions() {
        return mOptionsBuilder.build();
    }
}
