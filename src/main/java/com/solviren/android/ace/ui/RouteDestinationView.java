/*
 * Shows a route's destination as primary and secondary text, with edit and cancel buttons whose
 * clicks go to a listener that is never null. setText either fills two text views or, when the
 * layout has no secondary text view, merges both strings into the primary view and styles the
 * secondary part with a smaller grey span. applyTheme picks day or night colours from
 * NightModeKeeper. It runs on attach and whenever the theme service the view registers with calls
 * it.
 */
package com.solviren.android.ace.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.ui.button.AceSymbolButton;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.common.text.FontProvider;
import com.solviren.android.common.util.DeprecationUtil;

import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

/**
 * Destination view inside the route overview screen, with "edit route" and "cancel route" buttons.
 */
public class RouteDestinationView extends RelativeLayout implements ThemeChangePublicationService.ThemeChangeListener {

    public interface RouteOverviewDestinationControllerListener {
        void onCancelRouteClick();
        void onEditRouteClick();
    }

    /**
     * A no-op listener, used both as the default and in place of a null listener, so click
     * handling needs no null checks.
     */
    private class EmptyRouteOverviewDestinationControllerListener implements RouteOverviewDestinationControllerListener {
        @Override public void onCancelRouteClick() { }
        @Override public void onEditRouteClick() { }
    }

    protected AceTextView mPrimaryTextView;
    protected AceTextView mSecondaryTextView;
    protected AceTextView mEditButton;
    protected AceSymbolButton mCancelRouteButton;
    protected AceTextView mPOIMarkerTextView;
    protected RelativeLayout mViewLayout;

    private RouteOverviewDestinationControllerListener mRouteOverviewDestinationControllerListener =
            new EmptyRouteOverviewDestinationControllerListener();
    private String mPrimaryText;
    private String mSecondaryText;

    public RouteDestinationView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_route_destination, this, true);
        ButterKnife.bind(this);
        // Both ids share one listener, which tells them apart by view id. That listener field is
        // already set at this point, because field initializers run before the rest of the
        // constructor body even though the field is declared further down.
        final Collection<Integer> BUTTON_IDS = Arrays.asList(R.id.edit_route_btn, R.id.cancel_route_btn);
        for (Integer buttonId : BUTTON_IDS) {
            findViewById(buttonId).setOnClickListener(mBtnOnClickListener);
        }
    }

    /**
     * The ratio of the two dimension resources. For example, a 14px secondary size over a 20px
     * primary size gives 0.7, which shrinks the merged secondary text to the secondary size.
     */
    private float getSecondaryScaleFactor() {
        float secondaryTextSizePX = getResources().getDimension(R.dimen.destination_view_secondary_text_size);
        float primaryTextSizePX = getResources().getDimension(R.dimen.destination_view_primary_text_size);
        return secondaryTextSizePX / primaryTextSizePX;
    }

    private void setTextForOneView() {
        SpannableStringBuilder ssb =
                new SpannableStringBuilder().
                append(mPrimaryText).
                append("  ").
                append(mSecondaryText);
        // The offsets skip the two-space separator. For "Home" and "Main St", the secondary part
        // starts at 4 + 2 = 6 and ends at 6 + 7 = 13. Both strings must be non-null on this path,
        // since their lengths are read.
        int indexOfSecondary = mPrimaryText.length() + 2;
        int secondaryEnd = indexOfSecondary + mSecondaryText.length();
        ForegroundColorSpan foregroundSpan =
                new ForegroundColorSpan(getSecondaryColor());
        ssb.setSpan(foregroundSpan, indexOfSecondary, secondaryEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(getSecondaryScaleFactor());
        ssb.setSpan(sizeSpan, indexOfSecondary, secondaryEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mPrimaryTextView.setText(ssb);
    }

    private int getSecondaryColor() {
        return DeprecationUtil.getColor(getResources(), R.color.detail_text_grey);
    }

    private void setTextForTwoViews() {
        mPrimaryTextView.setText(mPrimaryText);
        // The secondary view is hidden when its text is null, blank or identical to the primary
        // text. For example, "Home" with "Home" shows only one line.
        if (StringUtils.isNotBlank(mSecondaryText)
                && !mSecondaryText.equals(mPrimaryText)) {
            mSecondaryTextView.setText(mSecondaryText);
            mSecondaryTextView.setVisibility(VISIBLE);
        } else {
            mSecondaryTextView.setVisibility(GONE);
        }
    }

    @Override
    public void applyTheme() {
        boolean nightModeEnabled = NightModeKeeper.INSTANCE.isNightModeEnabled();
        int textColor = getResources().getColor(
                nightModeEnabled ? R.color.readable_on_light_background : R.color.mq_green);
        mEditButton.setTextColor(textColor);
        mCancelRouteButton.setTextColor(textColor);
        // textColor is reused. It first colours the two buttons, then is reassigned here for the
        // primary text and the POI marker, which share it.
        textColor = DeprecationUtil.getColor(getResources(), nightModeEnabled ? R.color.vail : R.color.night);
        mPrimaryTextView.setTextColor(textColor);
        // This null check is needed because the secondary view is optional in the layout.
        if (mSecondaryTextView != null) {
            int secondaryTextColor = DeprecationUtil.getColor(getResources(),
                    nightModeEnabled ? R.color.storm_trooper : R.color.detail_text_grey);
            mSecondaryTextView.setTextColor(secondaryTextColor);
        }
        mPOIMarkerTextView.setTextColor(textColor);
        int backgroundColor = DeprecationUtil.getColor(getResources(), nightModeEnabled ? R.color.night : R.color.vail);
        mViewLayout.setBackgroundColor(backgroundColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeChangePublicationService.register(this);
        applyTheme();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeChangePublicationService.unregister(this);
    }

    public void setText(String primaryText, String secondaryText) {
        mPrimaryText = primaryText;
        mSecondaryText = secondaryText;
        // The layout decides the path: when it has no secondary view, both strings go into the
        // primary view.
        if (mSecondaryTextView != null) {
            setTextForTwoViews();
        } else {
            setTextForOneView();
        }
        // The edit button's text, font and size are reapplied on every setText call.
        mEditButton.setText(R.string.nav_edit);
        mEditButton.setTypeface(FontProvider.get().getFont(FontProvider.FontType.SEMIBOLD));
        mEditButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.destination_view_tertiary_text_size));
    }

    /**
     * Builds a new view in the source view's context, then copies its listener and the last texts
     * passed to its setText. If setText was never called on the source, the copied texts are null.
     */
    public RouteDestinationView(RouteDestinationView router) {
        this(router.getContext());
        setRouteOverviewDestinationControllerListener(
                router.getRouteOverviewDestinationControllerListener());
        setText(router.mPrimaryText, router.mSecondaryText);
    }

    private RouteOverviewDestinationControllerListener getRouteOverviewDestinationControllerListener() {
        return mRouteOverviewDestinationControllerListener;
    }

    public void setRouteOverviewDestinationControllerListener(
            RouteOverviewDestinationControllerListener routeOverviewDestinationControllerListener) {
        // A null argument installs the no-op listener instead of storing null.
        mRouteOverviewDestinationControllerListener =
                routeOverviewDestinationControllerListener == null?
                        new EmptyRouteOverviewDestinationControllerListener():
                        routeOverviewDestinationControllerListener;
    }

    private final View.OnClickListener mBtnOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // The listener field is read at click time, so a listener set after construction takes
            // effect without rebinding the buttons.
            int viewId = view.getId();
            switch (viewId) {
                case R.id.edit_route_btn:
                    mRouteOverviewDestinationControllerListener.onEditRouteClick();
                    break;
                case R.id.cancel_route_btn:
                    mRouteOverviewDestinationControllerListener.onCancelRouteClick();
                    break;
                default:
                    new StringBuilder().append("onClick(): unknown View ").append(view);
            }
        }
    };
}
