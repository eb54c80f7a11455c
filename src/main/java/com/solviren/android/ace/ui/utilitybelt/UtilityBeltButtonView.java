/*
 * A FrameLayout button that inflates its own layout, reads its icon and label from XML attributes,
 * and forwards clicks to a presenter that owns the activated state. The presenter calls back into
 * setActivatedColors or setDeactivatedColors, which record which palette is shown so applyTheme
 * can repaint the same state after a theme change. The presenter is given this view on attach and
 * released on detach, over the same span as theme change registration.
 */
package com.solviren.android.ace.ui.utilitybelt;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.ui.text.AceLayeredTextView;
import com.solviren.android.common.util.DeprecationUtil;

/**
 * A button of the utility belt dock
 */
public class UtilityBeltButtonView extends FrameLayout implements ThemeChangePublicationService.ThemeChangeListener {

    // Bound by UtilityBeltButtonView$$ViewBinder
    protected AceLayeredTextView mSymbolTextView;
    protected TextView mLabelTextView;
    protected ImageView mImageView;

    private UtilityBeltButtonPresenter mPresenter;

    private boolean mActivatedColorsShown;

    public UtilityBeltButtonView(Context context) {
        this(context, null);
    }

    public UtilityBeltButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UtilityBeltButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are inflated into this frame before binding so that the bound fields can be
        // found.
        LayoutInflater.from(context).inflate(R.layout.view_utility_belt_button, this);
        ButterKnife.bind(this);

        // Index 0 holds the icon drawable, falling back to R.drawable.hearth, and index 2 holds
        // the label text. The array is recycled only after both reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UtilityBeltButtonView);
        mImageView.setImageDrawable(getResources().getDrawable(typedArray.getResourceId(0, R.drawable.hearth)));
        mLabelTextView.setText(typedArray.getString(2));
        typedArray.recycle();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter toggles the activated state on each click.
                mPresenter.onButtonClick();
            }
        });

        // createPresenter can be overridden and runs inside this constructor, before any subclass
        // field is initialized, so overrides must not rely on those fields.
        mPresenter = createPresenter();

        // The button starts deactivated, which agrees with the presenter's flag starting false.
        setDeactivatedColors(NightModeKeeper.INSTANCE.isNightModeEnabled());
    }

    @Override
    public void applyTheme() {
        // Repaints whichever palette was last shown, reading night mode again so a change made
        // while deactivated takes effect.
        if (mActivatedColorsShown) {
            setActivatedColors();
        } else {
            setDeactivatedColors(NightModeKeeper.INSTANCE.isNightModeEnabled());
        }
    }

    /**
     * @return the dark color used for deactivated icons and symbols in day mode
     */
    private int getDarkColor() {
        return getResources().getColor(R.color.charcoal);
    }

    public int getHighlightColor() {
        return getResources().getColor(R.color.mq_green);
    }

    public int getHighlightSecondaryColor() {
        return getResources().getColor(R.color.mq_green);
    }

    /**
     * @return the light color used for activated icons and for deactivated ones in night mode
     */
    private int getLightColor() {
        return getResources().getColor(R.color.vail);
    }

    /**
     * @return the color used for the label of a deactivated button
     */
    public int getReadableColor() {
        return getResources().getColor(R.color.readable_on_light_background);
    }

    public void activate() {
        mPresenter.activate();
    }

    protected UtilityBeltButtonPresenter createPresenter() {
        return new UtilityBeltButtonPresenter();
    }

    public void deactivate() {
        mPresenter.deactivate();
    }

    public UtilityBeltButtonPresenter getPresenter() {
        return mPresenter;
    }

    public void setActivatedColors() {
        mActivatedColorsShown = true;
        // The foreground is light, and the symbol background and the label both use the highlight
        // color.
        setColors(getLightColor(), getHighlightSecondaryColor(), getHighlightSecondaryColor(),
                R.drawable.darker_grey_bg_light_ripple);
    }

    /**
     * Sets the foreground symbol color, background symbol color, label text color, and the button background.
     * @param foregroundSymbolColor Color of the foreground symbol and the button's image icon.
     * @param backgroundSymbolColor Color of the background symbol.
     * @param labelTextColor Color of the button label.
     * @param backgroundResourceId Resource id of the button background drawable.
     */
    protected void setColors(int foregroundSymbolColor, int backgroundSymbolColor, int labelTextColor, int backgroundResourceId) {
        mImageView.setColorFilter(foregroundSymbolColor);
        mSymbolTextView.getForegroundSymbol().setTextColor(foregroundSymbolColor);
        mSymbolTextView.getBackgroundSymbol().setTextColor(backgroundSymbolColor);
        mLabelTextView.setTextColor(labelTextColor);
        setBackground(DeprecationUtil.getDrawable(getContext(), backgroundResourceId));
    }

    public void setDeactivatedColors(boolean nightModeEnabled) {
        // The flag is updated before the edit-mode return so applyTheme still tracks the state. In
        // the layout editor, no colors are resolved.
        mActivatedColorsShown = false;
        if (isInEditMode()) {
            return;
        }
        // In night mode the symbols are light on a black background, and in day mode they are dark
        // on white. The label uses the readable color either way.
        setColors(nightModeEnabled ? getLightColor() : getDarkColor(),
                nightModeEnabled ? getLightColor() : getDarkColor(), getReadableColor(),
                nightModeEnabled ? R.drawable.black_background_light_ripple : R.drawable.white_background_dark_ripple);
    }

    public void setSymbol(int foregroundSymbolResource) {
        mSymbolTextView.getForegroundSymbol().setText(foregroundSymbolResource);
        // Blanks the background symbol so that an earlier two-layer symbol does not remain.
        mSymbolTextView.getBackgroundSymbol().setText(R.string.sym_blank);
    }

    public void setSymbol(int foregroundSymbolResource, int backgroundSymbolResource) {
        mSymbolTextView.getForegroundSymbol().setText(foregroundSymbolResource);
        mSymbolTextView.getBackgroundSymbol().setText(backgroundSymbolResource);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hands this view to the presenter and registers for theme changes, then repaints for any
        // theme change missed while detached.
        mPresenter.takeView(this);
        ThemeChangePublicationService.register(this);
        applyTheme();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Reverses the attach steps: theme updates stop first, then the presenter releases this
        // view.
        ThemeChangePublicationService.unregister(this);
        mPresenter.dropView(this);
        super.onDetachedFromWindow();
    }
}
