/*
 * A horizontal row of three travel-mode buttons, inflated from a layout and bound through the
 * generated binder, that reports the chosen route type to one optional listener. Each button's
 * click listener forwards to a private handler, which maps drive, bike and walk to DRIVING,
 * BICYCLE and PEDESTRIAN. setWalkButtonState shows or hides the walk button, and the view
 * registers for theme changes only while it is attached to a window.
 */
package com.solviren.android.ace.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.util.OnSingleClickListener;
import com.solviren.android.navigation.RouteOptions;

public class ModeButtonView extends LinearLayout implements ThemeChangePublicationService.ThemeChangeListener {

    public enum WalkButtonState {
        WALKABLE,
        NOT_WALKABLE
    }
    public interface ModeButtonListener {
        void onDirectionsRequested(RouteOptions.RouteType routeType);
    }
    /**
     * Null until setModeButtonListener is called, and each handler's null check drops clicks that
     * arrive before then.
     */
    private ModeButtonListener mModeButtonListener;


    /**
     * These fields are package-private so the generated binder in the same package can assign them
     * during ButterKnife.bind.
     */
    AceRoundedButton mWalkButton;
    AceRoundedButton mBikeButton;
    AceRoundedButton mDriveButton;


    public ModeButtonView(Context context) {
        this(context, null);
    }

    public ModeButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.mode_buttons, this, true);
        // Binding must happen after inflation and before the accessibility and click setup below,
        // which dereference the bound buttons.
        ButterKnife.bind(this);

        // Sets the accessibility importance of each button to no-hide-descendants.
        ViewCompat.setImportantForAccessibility(mDriveButton, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        ViewCompat.setImportantForAccessibility(mBikeButton, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        ViewCompat.setImportantForAccessibility(mWalkButton, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        setClickListeners();
    }

    @Override
    public void applyTheme() {
    }

    public void setModeButtonListener(ModeButtonListener modeButtonListener) {
        mModeButtonListener = modeButtonListener;
    }



    /**
     * Unlike the bike and walk handlers, this one does not check the button's enabled state before
     * reporting DRIVING.
     */
    private void onDriveButtonClick() {
        if (mModeButtonListener != null) {
            mModeButtonListener.onDirectionsRequested(RouteOptions.RouteType.DRIVING);
        }
    }

    private void onBikeButtonClick() {
        // Because of the enabled check, a disabled bike button reports nothing even if its click
        // listener fires.
        if (mModeButtonListener != null && mBikeButton.isEnabled()) {
            mModeButtonListener.onDirectionsRequested(RouteOptions.RouteType.BICYCLE);
        }
    }

    private void onWalkButtonClick() {
        // setWalkButtonState(NOT_WALKABLE) disables this button, so this check suppresses
        // PEDESTRIAN requests from it.
        if (mModeButtonListener != null && mWalkButton.isEnabled()) {
            mModeButtonListener.onDirectionsRequested(RouteOptions.RouteType.PEDESTRIAN);
        }
    }

    private void setClickListeners() {
        mDriveButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onDriveButtonClick();
            }
        });
        mBikeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onBikeButtonClick();
            }
        });
        mWalkButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onWalkButtonClick();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This registration is matched by unregister in onDetachedFromWindow. applyTheme runs
        // right after it, so the view is themed as soon as it is attached.
        ThemeChangePublicationService.register(this);
        applyTheme();
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeChangePublicationService.unregister(this);
        super.onDetachedFromWindow();
    }

    public void setWalkButtonState(WalkButtonState state) {
        // A null state throws NullPointerException here, because switching on a null enum does.
        switch (state) {
            case WALKABLE:
                mWalkButton.setEnabled(true);
                // WALKABLE undoes everything NOT_WALKABLE changes and also resets the background
                // drawable and centre text, so it brings the button back after a NOT_WALKABLE
                // call.
                final Resources resources = getResources();
                //noinspection deprecation
                mWalkButton.setBackgroundDrawable(resources.getDrawable(R.drawable.oval_button));
                mWalkButton.setVisibility(VISIBLE);
                mWalkButton.setCenterText(resources.getString(R.string.df_walk));
                break;
            case NOT_WALKABLE:
                mWalkButton.setEnabled(false);
                // GONE rather than INVISIBLE, so the hidden button takes no space in the
                // horizontal row.
                mWalkButton.setVisibility(GONE);
                break;
        }
    }
}
