/*
 * Container view that inflates the view_layer layout into itself and recolors its background for
 * night mode. It listens for theme changes only while attached, and applies the theme on attach so
 * that a switch made while detached shows when the view returns.
 */
package com.solviren.android.ace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.layers.bar.LayersBar;
import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.theme.ThemeChangePublicationService;

/**
 * View class that acts as the container for the layer view pager item
 */
public class LayerPageView extends LinearLayout implements ThemeChangePublicationService.ThemeChangeListener {

    protected LayersBar mLayersBar;

    public LayerPageView(Context context) {
        this(context, null);
    }

    public LayerPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come before ButterKnife.bind, because binding requires the
        // layers_recycler view to already exist in this hierarchy.
        LayoutInflater.from(context).inflate(R.layout.view_layer, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void applyTheme() {
        // Reads the night-mode flag at call time and picks darker grey when it is enabled, vail
        // otherwise.
        setBackgroundColor(getResources().getColor(NightModeKeeper.INSTANCE.isNightModeEnabled() ? R.color.scheme_darker_grey : R.color.vail));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeChangePublicationService.register(this);
        applyTheme();
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeChangePublicationService.unregister(this);
        super.onDetachedFromWindow();
    }
}
