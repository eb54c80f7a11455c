/*
 * Shows a row of rounded action buttons and reports their clicks to an InfobarIconsListener.
 * setAllIcons is the main entry point. It sets the visibility of the share, phone, website and
 * remove buttons, then reshapes the corners over whichever buttons are still visible, then styles
 * the favorite button from its FavoriteType. Corner shapes depend on the visible set, so the
 * corner pass has to follow every visibility change. One shared click listener serves all five
 * buttons and dispatches on the clicked view's ID.
 */
package com.solviren.android.ace.ui.infosheet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class InfobarIconButtonsView extends LinearLayout {

    AceRoundedButton mShareButton;
    AceRoundedButton mPhoneButton;
    AceRoundedButton mWebsiteButton;
    AceRoundedButton mFavoriteButton;
    AceRoundedButton mRemoveButton;

    public InfobarIconButtonsView(Context context) {
        this(context, null);
    }

    public InfobarIconButtonsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfobarIconButtonsView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        LayoutInflater.from(context).inflate(R.layout.info_bar_icons_view, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Walks the buttons in layout order and keeps only the visible ones. It shapes the first LEFT,
     * the last RIGHT and any in between CENTER. For example, three visible buttons at indices 0, 1
     * and 2 become LEFT, CENTER and RIGHT. With no visible buttons nothing changes.
     */
    private void setButtonCorners() {
        AceRoundedButton button;
        // Relies on the inflated layout's root, the first child of this view, being the
        // LinearLayout that holds the buttons; any other root type throws ClassCastException here.
        LinearLayout infoBarIconsParent = (LinearLayout) getChildAt(0);
        int numIcons = infoBarIconsParent.getChildCount();
        List<AceRoundedButton> visibleButtons = new ArrayList<>();

        for (int i = 0; i < numIcons; i++) {
            View v = infoBarIconsParent.getChildAt(i);
            // Skips GONE and INVISIBLE buttons and any child that is not an AceRoundedButton, so
            // none of them affect which button counts as first or last.
            if (v.getVisibility() == View.VISIBLE && v instanceof AceRoundedButton) {
                visibleButtons.add((AceRoundedButton) v);
            }
        }

        int visBtnNum = visibleButtons.size();
        int visBtnLastIdx = visBtnNum - 1;

        for (int i = 0; i < visBtnNum; i++) {
            button = visibleButtons.get(i);
            if (i == 0) {
                button.setToolbarType(AceRoundedButton.ToolbarButtonType.LEFT);
                // A single visible button is both first and last, so its LEFT shape is replaced by
                // FULL. For example, one visible button gives visBtnLastIdx 0.
                if (i == visBtnLastIdx) {
                    button.setToolbarType(AceRoundedButton.ToolbarButtonType.FULL);
                }
            } else if (i < visBtnLastIdx) {
                button.setToolbarType(AceRoundedButton.ToolbarButtonType.CENTER);
                Resources res = getResources();
                int px = (int) res.getDimension(R.dimen.divider_margin);
                // Writes the divider margin straight into the button's existing LayoutParams
                // object, and only middle buttons get it.
                LinearLayout.LayoutParams parms  = (LinearLayout.LayoutParams)button.getLayoutParams();
                parms.rightMargin = px;
            } else {
                button.setToolbarType(AceRoundedButton.ToolbarButtonType.RIGHT);
            }
        }
    }

    private void setButtonsOnClickListener(View.OnClickListener onClickListener) {
        mShareButton.setOnClickListener(onClickListener);
        mPhoneButton.setOnClickListener(onClickListener);
        mWebsiteButton.setOnClickListener(onClickListener);
        mFavoriteButton.setOnClickListener(onClickListener);
        mRemoveButton.setOnClickListener(onClickListener);
    }

    private void setDefaultColor() {
        // Removes the tint that setFavoriteColor applies, so the background shows its drawable's
        // own colour again next to charcoal text.
        mFavoriteButton.getBackground().clearColorFilter();
        mFavoriteButton.setTopTextColor(getResources().getColor(R.color.charcoal));
        mFavoriteButton.setCenterTextColor(getResources().getColor(R.color.charcoal));
    }

    /**
     * FAVORITE, HOME and WORK get the filled style and every other type gets the default style. A
     * null type throws NullPointerException at the enum switch.
     */
    private void setFavoriteButtonColor(Address.FavoriteType favoriteType) {
        switch (favoriteType) {
            case FAVORITE:
            case HOME:
            case WORK:
                setFavoriteColor();
                break;
            default:
                setDefaultColor();
        }
    }

    /**
     * HOME and WORK each get their own symbol string. Every other type, FAVORITE included, shows
     * the generic favorite symbol.
     */
    private void setFavoriteButtonIcon(Address.FavoriteType favoriteType) {
        switch (favoriteType) {
            case HOME:
                mFavoriteButton.setTopText(getResources().getString(R.string.sym_home));
                break;
            case WORK:
                mFavoriteButton.setTopText(getResources().getString(R.string.sym_work));
                break;
            default:
                mFavoriteButton.setTopText(getResources().getString(R.string.sym_favorite));
        }
    }

    private void setFavoriteColor() {
        // SRC_IN paints charcoal over only the background's non-transparent pixels, which keeps
        // the button shape. The text then switches to storm_trooper, the reverse of the default
        // charcoal text.
        mFavoriteButton
            .getBackground()
            .setColorFilter(
                new PorterDuffColorFilter(
                    getResources().getColor(R.color.charcoal),
                    PorterDuff.Mode.SRC_IN
                )
            );
        mFavoriteButton.setTopTextColor(getResources().getColor(R.color.storm_trooper));
        mFavoriteButton.setCenterTextColor(getResources().getColor(R.color.storm_trooper));
    }

    /**
     * The favorite button's visibility is never changed here; only its icon and colour follow
     * favoriteType.
     */
    public void setAllIcons(boolean showShare, boolean showPhone, boolean showWeb, Address.FavoriteType favoriteType, boolean showRemove) {
        int toggleInt = View.VISIBLE;
        mShareButton.setVisibility(showShare ? toggleInt : View.GONE);
        mPhoneButton.setVisibility(showPhone ? toggleInt : View.GONE);
        mWebsiteButton.setVisibility(showWeb ? toggleInt : View.GONE);
        setRemoveIcon(showRemove);
        // Must run after all four visibility updates above so the corner pass sees the final set
        // of visible buttons.
        setButtonCorners();
        setFavoriteResources(favoriteType);
    }

    public void setFavoriteResources(Address.FavoriteType favoriteType) {
        setFavoriteButtonIcon(favoriteType);
        setFavoriteButtonColor(favoriteType);
    }

    /**
     * Binds the fields again before attaching the listener. Each call replaces any click listener
     * set on the five buttons by an earlier call.
     */
    public void setInfobarIconsListener(final InfobarIconsListener infobarIconsListener) {
        ButterKnife.bind(this);
        setButtonsOnClickListener(createButtonsOnClickListener(infobarIconsListener));
    }

    private View.OnClickListener createButtonsOnClickListener(final InfobarIconsListener infobarIconsListener) {
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Maps each known button ID to its listener method.
                switch (v.getId()) {
                    case R.id.share_button:
                        infobarIconsListener.shareOnClicked();
                        break;
                    case R.id.phone_button:
                        infobarIconsListener.phoneOnClicked();
                        break;
                    case R.id.website_button:
                        infobarIconsListener.websiteOnClicked();
                        break;
                    case R.id.favorite_button:
                        infobarIconsListener.favoriteOnClicked();
                        break;
                    case R.id.remove_button:
                        infobarIconsListener.removeOnClicked();
                        break;
                    default:
                        new StringBuilder()
                                .append("unknown View ID: ")
                                .append(v.getId());
                }
            }
        };
    }

    /**
     * GONE rather than INVISIBLE, so a hidden remove button takes no space and drops out of the
     * corner pass.
     */
    private void setRemoveIcon(boolean showRemove) {
        mRemoveButton.setVisibility(showRemove ? View.VISIBLE : View.GONE);
    }
}
