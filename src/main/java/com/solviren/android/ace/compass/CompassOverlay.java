/*
 * Draws a compass button in the top-right corner of a full-size overlay. The button is a
 * background layout holding two stacked symbol views: the compass and a lock mark. Map bearing
 * changes reach setCompassRotation through a listener that listenForBearingChanges installs. That
 * call rotates the compass symbol and then recomputes whether the whole overlay and the lock are
 * visible. The constructor registers for theme changes and onDetachedFromWindow unregisters;
 * applyTheme switches the background and compass color for night mode. Clicks on the button are
 * forwarded to every added click listener.
 */
package com.solviren.android.ace.compass;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solviren.android.ace.R;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.ace.ui.text.SymbolTextView;
import com.solviren.android.common.util.LocationUtil;
import com.solviren.android.commoncore.util.ApiUtil;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.listener.BearingChangeOnMapChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget on the map that indicates the current bearing and whether the compass is locked in
 * a north up position.
 */
public class CompassOverlay extends RelativeLayout implements ThemeChangePublicationService.ThemeChangeListener {

    private SymbolTextView mCompassLock;
    private RelativeLayout mCompassBackground;
    private SymbolTextView mCompass;
    private final IAceConfiguration mAceConfiguration;
    private MapManager mMapManager;
    /**
     * Stores the value passed to setCompassRotation, which is the negated map bearing; it starts
     * at 0.
     */
    private float mBearing;
    /**
     * Listeners are called in insertion order, and adding the same one twice calls it twice.
     */
    private List<OnClickListener> mCompassClickListeners = new ArrayList<>();
    /**
     * When true, the whole overlay is hidden while the map is north up.
     */
    private boolean mHideCompassWhenNorthIsUp = true;

    public CompassOverlay(Context context, MapManager mapManager, IAceConfiguration aceConfiguration) {
        super(context);
        mAceConfiguration = aceConfiguration;
        mMapManager = mapManager;

        // Fills the parent so that the button's alignment rules place it relative to the whole map
        // area.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

        // The background is created first because the compass and lock views are added as its
        // children.
        mCompassBackground = createCompassBackground();
        addView(mCompassBackground);

        mCompass = createCompassTextView();
        mCompassBackground.addView(mCompass);

        mCompassLock = createCompassLockTextView();
        mCompassBackground.addView(mCompassLock);

        // Register for theme changes.
        ThemeChangePublicationService.register(this);

        // Runs after the child views exist, since it writes to mCompassBackground and mCompass.
        applyTheme();

    }

    private ViewGroup.LayoutParams buildCompassBackgroundLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            getResources().getDimensionPixelSize(R.dimen.ui_symbol_button_width),
            getResources().getDimensionPixelSize(R.dimen.ui_symbol_button_height));

        // Puts the button in the top-right corner, with a margin on its top and right sides.
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, getResources().getDimensionPixelOffset(
                R.dimen.on_map_button_margin),
            getResources().getDimensionPixelOffset(R.dimen.on_map_button_margin), 0);
        return layoutParams;
    }

    private RelativeLayout createCompassBackground() {
        RelativeLayout background = new RelativeLayout(getContext());
        background.setBackgroundResource(NightModeKeeper.INSTANCE.isNightModeEnabled() ? R.drawable.on_map_button_shape_green :
            R.drawable.on_map_button_shape);
        background.setLayoutParams(buildCompassBackgroundLayoutParams());
        // The symbol views get no click handler here, so a tap anywhere on the button reaches this
        // listener.
        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyOnCompassClickListeners(v);
            }
        });
        return background;
    }

    private ViewGroup.LayoutParams buildCompassLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private SymbolTextView createCompassLockTextView() {
        SymbolTextView compassLock = new SymbolTextView(getContext());
        // The lock mark sits in the top-left corner over the compass; both views fill the
        // background.
        compassLock.setGravity(Gravity.TOP | Gravity.LEFT);
        compassLock.setText(R.string.sym_compass_lock);
        // A unit of 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is used as raw pixels.
        compassLock.setTextSize(0, getResources().getDimensionPixelSize(
            R.dimen.compass_button_symbol_size));

        // The padding is negated below, shifting the lock up by 3 dp when ApiUtil.has13() is true
        // and by 0 otherwise.
        int topPadding = ApiUtil.has13() ? 3 : 0;
        compassLock.setPadding(UiUtil.dpToPixels(getContext(), 4.0F), UiUtil.dpToPixels(getContext(),
            -topPadding), 0, 0);
        compassLock.setLayoutParams(buildCompassLayoutParams());
        return compassLock;
    }

    private SymbolTextView createCompassTextView() {
        SymbolTextView compassText = new SymbolTextView(getContext());
        compassText.setGravity(Gravity.CENTER);
        compassText.setText(R.string.sym_compass);
        compassText.setTextSize(0, getResources().getDimensionPixelSize(
            R.dimen.compass_button_symbol_size));

        // The padding is negated below, shifting the compass symbol up by 2 dp or 6 dp depending
        // on ApiUtil.has13().
        int topPadding = ApiUtil.has13() ? 2 : 6;
        compassText.setPadding(0, UiUtil.dpToPixels(getContext(), -topPadding), 0, 0);
        compassText.setLayoutParams(buildCompassLayoutParams());
        return compassText;
    }

    private void notifyOnCompassClickListeners(View v) {
        for (OnClickListener listener : mCompassClickListeners) {
            listener.onClick(v);
        }
    }

    private void setCompassVisibility() {
        // Hides the whole overlay, including the button, not just the compass symbol.
        if (isNorthUp() && mHideCompassWhenNorthIsUp) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update the compass based on the current theme.
     */
    @Override
    public void applyTheme() {
        boolean isNightModeEnabled = NightModeKeeper.INSTANCE.isNightModeEnabled();
        mCompassBackground.setBackgroundResource(isNightModeEnabled ? R.drawable.on_map_button_shape_green : R.drawable.on_map_button_shape);
        mCompass.setTextColor(isNightModeEnabled ? getResources().getColor(R.color.vail) : getResources().getColor(R.color.mq_green));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeChangePublicationService.unregister(this);
    }

    /**
     * Shows the compass lock symbol when the map is north up and locked north, and hides it
     * otherwise.
     */
    public void setCompassLockVisibility() {
        // When both conditions hold, the lock mark is shown and the compass switches to a separate
        // background glyph; otherwise the plain compass glyph is restored.
        if (isNorthUp() && mAceConfiguration.isLockedNorth()) {
            mCompassLock.setVisibility(View.VISIBLE);
            mCompass.setText(getResources().getString(R.string.sym_compass_lock_background));
        } else {
            mCompassLock.setVisibility(View.GONE);
            mCompass.setText(getResources().getString(R.string.sym_compass));
        }
    }

    /**
     * Rotates the compass based on the current heading.
     *
     * @param bearing Current bearing to set.
     */
    public void setCompassRotation(float bearing) {
        // Rotation is applied only when the bearing changes. The visibility checks below still run
        // on every call, so a change to isLockedNorth shows up on the next bearing update.
        if (mBearing != bearing) {
            mBearing = bearing;
            // The view is rotated by the normalized value, while mBearing keeps the raw value
            // passed in.
            mCompass.setRotation(LocationUtil.normalizeBearingDegrees(bearing));
        }

        setCompassVisibility();
        setCompassLockVisibility();
    }

    public void setHideCompassWhenNorthIsUp(boolean hideWhenNorthIsUp) {
        mHideCompassWhenNorthIsUp = hideWhenNorthIsUp;
        // Applies the new setting immediately instead of waiting for the next bearing update.
        setCompassVisibility();
        setCompassLockVisibility();
    }

    private boolean isNorthUp() {
        return LocationUtil.isNorthUp(mBearing);
    }

    /**
     * A listener for map events specifically interested in changes to the map's bearing.
     *
     * @return a BearingChangeOnMapChangeListener encapsulating the CompassOverlays relationship
     * to Map Bearing Changed events.
     */
    private BearingChangeOnMapChangeListener newBearingChangeListener() {
        return new BearingChangeOnMapChangeListener() {
            @Override
            public void onBearingChanged(double bearing) {
                // Negate the bearing so the rotation is hooked to the map.
                CompassOverlay.this.setCompassRotation((float) -bearing);
            }
        };
    }

    public void addCompassClickListener(OnClickListener listener) {
        mCompassClickListeners.add(listener);
    }

    public void listenForBearingChanges() {
        // Each call registers a new listener, so calling it twice makes every bearing change run
        // setCompassRotation twice.
        mMapManager.addOnMapBearingChangedListener(newBearingChangeListener());
    }

    public void removeCompassClickListener(OnClickListener listener) {
        mCompassClickListeners.remove(listener);
    }

    public void setCompassColor(int color) {
        // This color stays only until applyTheme runs again, which resets it for the current
        // night-mode state.
        mCompass.setTextColor(color);
    }
}
