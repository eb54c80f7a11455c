/*
 * Builds the panel by inflating one set of avoid rows into the driving options panel and keying
 * each row by its avoid in a map. The constructor order matters. Rows are registered first. Then
 * the presenter's attachView walks every Avoid value and calls setAvoidChecked back into this
 * view. Change listeners are attached last. The presenter owns the options builder, so reading the
 * chosen options goes through it rather than through the switches.
 */
package com.solviren.android.ace.ui.directions;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.solviren.android.ace.R;
import com.solviren.android.ace.databinding.AvoidOptionListItemBinding;
import com.solviren.android.ace.databinding.RouteOptionsBinding;
import com.solviren.android.ace.databinding.ViewDirectionsOptionsSelectionBinding;
import com.solviren.android.ace.ui.ModeButtonView;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.RouteOptions;

import java.util.EnumMap;
import java.util.Map;

/**
 * The lower part of the directions form: the drive, bike and walk buttons that ask for the route,
 * and a switch for each road feature the route may avoid. The choices live in the presenter.
 */
public class DirectionsOptionsSelectionView extends LinearLayout {

    private final DirectionsOptionsSelectionPresenter mPresenter;
    private final ViewDirectionsOptionsSelectionBinding mBinding;
    /**
     * EnumMap iterates in Avoid declaration order. Every Avoid constant the presenter visits in
     * attachView must be put here by addAvoidRow first, because setAvoidChecked looks rows up in
     * this map.
     */
    private final Map<RouteOptions.Avoid, AvoidOptionListItemBinding> mAvoidRows =
            new EnumMap<>(RouteOptions.Avoid.class);

    public DirectionsOptionsSelectionView(Context context, DirectionsOptionsSelectionPresenter presenter,
            ModeButtonView.ModeButtonListener modeButtonListener, RouteOptions options) {
        super(context);
        ParamUtil.validateParamsNotNull(presenter, modeButtonListener, options);
        setOrientation(VERTICAL);
        mPresenter = presenter;
        LayoutInflater inflater = LayoutInflater.from(context);
        mBinding = ViewDirectionsOptionsSelectionBinding.inflate(inflater, this, true);
        mBinding.directionsOptionsModeButtonView.setModeButtonListener(modeButtonListener);

        // The avoid rows are inflated straight into the driving options panel's root, with
        // attachToRoot true, rather than into this layout.
        RouteOptionsBinding avoids = RouteOptionsBinding.inflate(inflater, mBinding.drivingOptionsPanel.getRoot(), true);
        addAvoidRow(RouteOptions.Avoid.HIGHWAYS, avoids.dfAvoidHighwayLayout, R.string.df_avoid_highways);
        addAvoidRow(RouteOptions.Avoid.TOLL_ROAD, avoids.dfAvoidTollLayout, R.string.df_avoid_toll_roads);
        addAvoidRow(RouteOptions.Avoid.FERRY, avoids.dfAvoidFerryLayout, R.string.df_avoid_ferries);
        addAvoidRow(RouteOptions.Avoid.UNPAVED, avoids.dfAvoidUnpavedLayout, R.string.df_avoid_unpaved);
        addAvoidRow(RouteOptions.Avoid.COUNTRY_CROSSING, avoids.dfAvoidCountryLayout, R.string.df_avoid_country_crossings);
        addAvoidRow(RouteOptions.Avoid.SEASONALLY_CLOSED_ROAD, avoids.dfAvoidSeasonalLayout, R.string.df_avoid_seasonal);

        // The presenter calls setAvoidChecked here, so by this point mAvoidRows must already hold
        // the six rows added above.
        mPresenter.attachView(this, options);
        // The switches are listened to only after the presenter has set them from the options.
        for (Map.Entry<RouteOptions.Avoid, AvoidOptionListItemBinding> row : mAvoidRows.entrySet()) {
            // The key is copied to a final local so each lambda reports its own row's avoid.
            final RouteOptions.Avoid avoid = row.getKey();
            row.getValue().aceToggleSwitch.setOnCheckedChangeListener(
                    (button, checked) -> mPresenter.onAvoidToggled(avoid, checked));
        }
    }

    private void addAvoidRow(RouteOptions.Avoid avoid, AvoidOptionListItemBinding row, int labelId) {
        row.avoidLabel.setText(labelId);
        // A tap anywhere on the row flips the switch. Once the constructor has attached the change
        // listeners, this reaches the presenter the same way as a tap on the switch itself.
        row.allowOptionLayout.setOnClickListener(v -> row.aceToggleSwitch.toggle());
        mAvoidRows.put(avoid, row);
    }

    /**
     * Package-private; the presenter calls it from attachView. If the avoid has no row, get
     * returns null and this throws NullPointerException.
     */
    void setAvoidChecked(RouteOptions.Avoid avoid, boolean checked) {
        mAvoidRows.get(avoid).aceToggleSwitch.setChecked(checked);
    }

    /**
     * Each call builds a new RouteOptions from the presenter's builder, so later toggles don't
     * change an options object returned earlier.
     */
    public RouteOptions getCurrentlySetOptions() {
        return mPresenter.getCurrentlySetOptions();
    }

    public void showModeButtons() {
        mBinding.directionsOptionsModeButtonView.setVisibility(VISIBLE);
    }

    public void hideModeButtons() {
        mBinding.directionsOptionsModeButtonView.setVisibility(GONE);
    }

    public void setWalkEnabled(ModeButtonView.WalkButtonState state) {
        mBinding.directionsOptionsModeButtonView.setWalkButtonState(state);
    }
}
