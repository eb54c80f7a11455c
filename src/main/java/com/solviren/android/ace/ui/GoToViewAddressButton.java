/*
 * A clickable row that shows a symbol, a primary label and a secondary line for one saved place;
 * it serves home, work and favorite entries. The constructor inflates and binds the text views and
 * routes clicks to a Callbacks listener, which does nothing until initialize sets the symbol and
 * the real listener. Callers then show a place through one of two updateAddress forms, and
 * getModel returns the last model stored there. While attached, the button is registered for theme
 * changes.
 */
package com.solviren.android.ace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.localstorage.SearchDbModel;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.ace.util.OnSingleClickListener;
import com.solviren.android.common.util.DeprecationUtil;

public class GoToViewAddressButton extends LinearLayout implements ThemeChangePublicationService.ThemeChangeListener {

    protected TextView mSymbolView;
    protected TextView mPrimaryTextView;
    protected TextView mSecondaryTextView;
    private SearchDbModel mSearchDbModel;
    /**
     * Receives every click; it never holds null, because setCallbacks swaps null for a no-op.
     */
    private Callbacks mCallbacks = new DefaultCallbacks();

    public GoToViewAddressButton(final Context context) {
        this(context, null);
    }

    private void setSymbol(final int resId) {
        setSymbol(getString(resId));
    }

    public void initialize(final int iconId, final Callbacks callbacks) {
        setSymbol(iconId);
        setCallbacks(callbacks);
    }

    @Override
    protected void onAttachedToWindow() {
        ThemeChangePublicationService.register(this);
        applyTheme();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeChangePublicationService.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Form used for favorite rows, where only the secondary line shows, holding the display name.
     * A null model clears that text, hides the symbol and makes the row unclickable; a non-null
     * model restores both.
     */
    public void updateAddress(final SearchDbModel address) {
        mSearchDbModel = address;
        mPrimaryTextView.setVisibility(GONE);
        mSecondaryTextView.setVisibility(VISIBLE);

        if (address == null) {
            mSymbolView.setVisibility(GONE);
            mSecondaryTextView.setText("");
            setClickable(false);
        } else {
            mSymbolView.setVisibility(VISIBLE);
            mSecondaryTextView.setText(address.getDisplayName());
            setClickable(true);
        }
    }

    public GoToViewAddressButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setSymbol(final CharSequence text) {
        mSymbolView.setText(text);
    }

    /**
     * Inflation and binding must come before setSymbol or updateAddress, which use the bound text
     * views.
     */
    public GoToViewAddressButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_go_to_address_button, this, true);
        ButterKnife.bind(this);
        setOrientation(HORIZONTAL);
        setBackground(DeprecationUtil.getDrawable(getContext(), R.drawable.ripple_dark));
        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View view) {
                mCallbacks.onClick(GoToViewAddressButton.this);
            }
        });
    }

    /**
     * Form used for home and work. With a model, the primary line shows the primTextId label and
     * the secondary line shows the address on one line. With null, the primary line shows the
     * secondaryTextId prompt and the secondary line is hidden. On null the stored model is left as
     * it was, so getModel can still return an earlier address.
     */
    public void updateAddress(final SearchDbModel addressModel, final int primTextId, final int secondaryTextId) {
        if (addressModel != null) {
            mSearchDbModel = addressModel;
            mPrimaryTextView.setText(getString(primTextId));
            mSecondaryTextView.setVisibility(VISIBLE);
            mSecondaryTextView.setText(AddressDisplayUtil.getAddressAsSingleLine(addressModel.getAddress()));
        } else {
            mPrimaryTextView.setText(getString(secondaryTextId));
            mSecondaryTextView.setVisibility(GONE);
        }
    }

    @Override
    public void applyTheme() {
    }

    private String getString(final int resId) {
        return getContext().getString(resId);
    }

    /**
     * Passing null restores the no-op listener.
     */
    private void setCallbacks(final Callbacks callbacks) {
        mCallbacks = (callbacks == null) ? new DefaultCallbacks() : callbacks;
    }

    public SearchDbModel getModel() {
        return mSearchDbModel;
    }

    public interface Callbacks {

        /**
         * The view has been clicked.
         *
         * @param view The view that has been clicked.
         */
        void onClick(GoToViewAddressButton view);
    }

    private static class DefaultCallbacks implements Callbacks {
        @Override
        public void onClick(final GoToViewAddressButton view) {
            // ... do nothing ...
        }
    }


}
