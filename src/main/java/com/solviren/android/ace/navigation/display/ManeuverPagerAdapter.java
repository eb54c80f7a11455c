/*
 * Supplies one ViewPager page per maneuver and rebuilds every page whenever the data changes. The
 * page at the active index shows the remaining distance; the other pages show the distance to the
 * next maneuver, unless the maneuver is last in its leg. The back and forward arrows on each page
 * report a target index to the ManeuverSelectedListener, and a long press jumps to the first or
 * last page and records the jump type. logManeuverChangeEvent then logs that recorded jump instead
 * of a single-page move. updateActiveManeuver and changeManeuverList call notifyDataSetChanged,
 * and getItemPosition returns POSITION_NONE, so every page is instantiated again.
 */
package com.solviren.android.ace.navigation.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solviren.android.ace.R;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.navigation.ManeuverDisplayUtil;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.button.AceSymbolButton;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.Maneuver;
import com.solviren.android.navigation.distance.DistanceData;
import com.solviren.android.navigation.distance.DistanceFormatter;
import com.solviren.android.navigationui.RoadSymbolFactory;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * PagerAdapter to manage currently shown {@link com.solviren.android.navigation.Maneuver}s in a navigation session.
 */
public class ManeuverPagerAdapter extends PagerAdapter {
    /**
     * Positions in this list are the page positions; changeManeuverList replaces the list.
     */
    private List<? extends Maneuver> mManeuverList;
    private final Context mContext;
    private ManeuverSelectedListener mSelectedListener;
    private final DistanceFormatter mDistanceFormatter;
    /**
     * Only the page at this index shows the remaining-distance line.
     */
    private int mActiveManeuverIndex;
    /**
     * A negative value means no live distance is known; it starts at -1, and the active page then
     * falls back to the maneuver's own distance.
     */
    private double mDistanceUntilActiveManeuverRequestUnits;
    @Nullable
    private AceEventData.ManeuverCarouselJumpType mLastLongClickJumpType;

    /**
     * Constructor.
     *
     * @param context
     * @param maneuverList list of all maneuvers in navigation; cannot be {@code null}.
     */
    public ManeuverPagerAdapter(Context context, List<? extends Maneuver> maneuverList) {
        ParamUtil.validateParamsNotNull(context, maneuverList);
        mManeuverList = maneuverList;
        mContext = context;
        // The formatter is fetched from the global app once, at construction time.
        mDistanceFormatter = App.app.getDistanceFormatterForRouteInNavigation();
        mActiveManeuverIndex = 0;
        mDistanceUntilActiveManeuverRequestUnits = -1;
        mLastLongClickJumpType = null;
    }

    /**
     * Returns POSITION_NONE to force reinstantiation of pages on changes, so the views reflect their current state.
     */
    @Override
    public int getItemPosition(Object object) {
        // If existing pages were kept after notifyDataSetChanged, the active page's distance text
        // and the arrow indices would go stale.
        return POSITION_NONE;
    }

    /**
     * Show specified maneuver.
     *
     * @param index the index for the {@link com.solviren.android.navigation.Maneuver} to show.
     */
    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, int index) {
        // The view is inflated with no parent and added by hand. It is also returned as the page
        // key, which isViewFromObject compares by identity.
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.maneuver_item, null);
        container.addView(itemView, 0);

        Maneuver maneuver = mManeuverList.get(index);

        TextView exitText = (TextView) itemView.findViewById(R.id.exit_text);
        String exitNumber = maneuver.getExitNumber();
        // GONE is used rather than INVISIBLE, so a missing exit number takes no space.
        if (exitNumber != null) {
            exitText.setText(exitNumber);
            exitText.setVisibility(View.VISIBLE);
        } else {
            exitText.setVisibility(View.GONE);
        }

        TextView symbolTextView = (TextView) itemView.findViewById(R.id.maneuver_symbol);
        symbolTextView.setText(mContext.getResources().getString(
                RoadSymbolFactory.getSymbolIdForTurnType(maneuver.getTurnType())));

        TextView descriptionText = (TextView) itemView.findViewById(R.id.primary_text);
        Pair<CharSequence, TextView.BufferType> instruction =
                ManeuverDisplayUtil.getManeuverDisplayString(container.getContext(), maneuver);
        descriptionText.setText(instruction.first, instruction.second);
        setupPagingArrows(itemView, index);

        TextView untilText = (TextView) itemView.findViewById(R.id.until_text);
        TextView continueText = (TextView) itemView.findViewById(R.id.continue_text);

        // Example: with active index 2 and a stored distance of -1, page 2 shows maneuver 2's
        // distance to the next maneuver. After updateActiveManeuver(2, 0.4), it shows 0.4. A
        // stored 0 is used as is, because only negative values trigger the fallback.
        if (index == mActiveManeuverIndex) {
            DistanceData distanceData =
                    mDistanceFormatter.getDistanceDisplayData(
                            mDistanceUntilActiveManeuverRequestUnits < 0
                                    ? maneuver.getDistanceAfterToNextManeuverRequestUnits()
                                    : mDistanceUntilActiveManeuverRequestUnits);
            SpannableStringBuilder distanceSpan = new SpannableStringBuilder();
            distanceSpan
                    .append(new SpannableString(mContext.getResources().getString(R.string.remaining_distance_title)))
                    .append(" ");
            SpannableString spannableDistance = new SpannableString(distanceData.getDistanceString());
            // Only the numeric part is bold; the title and the unit stay plain.
            spannableDistance.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableDistance.length(), 0);
            distanceSpan.append(spannableDistance)
                    .append(" ")
                    .append(distanceData.getUnitString());

            untilText.setText(distanceSpan, TextView.BufferType.SPANNABLE);
            untilText.setVisibility(View.VISIBLE);
            continueText.setVisibility(View.GONE);
        } else {
            // A maneuver that is last in its leg has no next maneuver, so its page shows no
            // distance line.
            if (!maneuver.getPlacementInLeg().isLast()) {
                DistanceData distanceData =
                        mDistanceFormatter.getDistanceDisplayData(maneuver.getDistanceAfterToNextManeuverRequestUnits());
                SpannableStringBuilder distanceSpan = new SpannableStringBuilder();
                distanceSpan
                        .append(new SpannableString(mContext.getResources().getString(R.string.leg_distance_title)))
                        .append(" ");
                SpannableString spannableDistance = new SpannableString(distanceData.getDistanceString());
                spannableDistance.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableDistance.length(), 0);
                distanceSpan.append(spannableDistance)
                        .append(" ")
                        .append(distanceData.getUnitString());

                continueText.setText(distanceSpan, TextView.BufferType.SPANNABLE);
                continueText.setVisibility(View.VISIBLE);
            } else {
                continueText.setVisibility(View.GONE);
            }
            untilText.setVisibility(View.GONE);
        }
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setManeuverSelectedListener(ManeuverSelectedListener listener) {
        mSelectedListener = listener;
    }

    /**
     * Replaces the list of maneuvers with a new list. This is called in the event that alternate routes are selected.
     *
     * @param maneuverList
     */
    public void changeManeuverList(List<? extends Maneuver> maneuverList) {
        // A null list is rejected; an empty list makes getCount return 0.
        ParamUtil.validateParamNotNull(maneuverList);
        mManeuverList = maneuverList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mManeuverList == null) ? 0 : mManeuverList.size();
    }

    /**
     * Each arrow's lambda captures that page's index. Because every notify rebuilds the pages, the
     * captured indices stay in step with the current list.
     */
    private void setupPagingArrows(View itemView, final int maneuverIndex) {
        AceSymbolButton back = (AceSymbolButton) itemView.findViewById(R.id.back_button);
        AceSymbolButton forward = (AceSymbolButton) itemView.findViewById(R.id.forward_button);

        // INVISIBLE keeps the arrow's layout space, and the first page gets no back listeners.
        if (maneuverIndex == 0) {
            back.setVisibility(View.INVISIBLE);
        } else {
            back.setOnClickListener(v -> {
                if (mSelectedListener != null) {
                    mSelectedListener.maneuverSelected(maneuverIndex - 1);
                }
            });

            back.setOnLongClickListener(v -> {
                if (mSelectedListener != null) {
                    // The jump type is recorded before the listener is called, so a later
                    // logManeuverChangeEvent reports this move as a long press. Returning false
                    // when no listener is set leaves the press unconsumed.
                    mLastLongClickJumpType = AceEventData.ManeuverCarouselJumpType.BEGINNING;
                    mSelectedListener.maneuverSelected(0);
                    return true;
                }
                return false;
            });
        }

        // Example: with 5 maneuvers, page 4 hides its forward arrow, and a long press on any other
        // page's forward arrow selects index 4.
        if (maneuverIndex == mManeuverList.size() - 1) {
            forward.setVisibility(View.INVISIBLE);
        } else {
            forward.setOnClickListener(v -> {
                if (mSelectedListener != null) {
                    mSelectedListener.maneuverSelected(maneuverIndex + 1);
                }
            });
            forward.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mSelectedListener != null) {
                        mLastLongClickJumpType = AceEventData.ManeuverCarouselJumpType.END;
                        mSelectedListener.maneuverSelected(mManeuverList.size() - 1);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The object passed in is the view that instantiateItem returned.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public void updateActiveManeuver(int activeManeuverIndex, double distanceUntilCurrentManeuverRequestUnits) {
        // The doubles are compared exactly; an identical update is ignored, which avoids
        // rebuilding every page for no change.
        if (activeManeuverIndex != mActiveManeuverIndex
                || distanceUntilCurrentManeuverRequestUnits != mDistanceUntilActiveManeuverRequestUnits) {
            mActiveManeuverIndex = activeManeuverIndex;
            mDistanceUntilActiveManeuverRequestUnits = distanceUntilCurrentManeuverRequestUnits;
            notifyDataSetChanged();
        }
    }

    /**
     * Log the current selected maneuver to the event logging service.
     *
     * @param swipeSelection {@code true} if the page (and hence the maneuver) was selected using a swipe; {@code false} otherwise (usually
     *                       by clicking on the right/left arrows).
     * @param position the page selection (position) in the viewpager. This works since we have one maneuver per page.
     * @param maneuver the selected maneuver.
     */
    void logManeuverChangeEvent(boolean swipeSelection, int position, Maneuver maneuver) {
        // A pending long-press jump takes priority and is cleared once logged, so the next move is
        // logged as a single-page move.
        if (mLastLongClickJumpType != null) {
            logLongClickEvent();
        } else {
            // A null text instruction is logged as an empty string through defaultString.
            TrackingEvent.Builder event = new TrackingEvent.Builder(AceEventAction.MANEUVER_CAROUSEL_SINGLE_PAGE_MOVE)
                    .data(AceEventData.AceEventParam.USER_INITIATED, EventData.BooleanValue.from(swipeSelection))
                    .data(AceEventData.AceEventParam.MANEUVER_INDEX, EventData.CustomValue.fromInt(position))
                    .data(AceEventData.AceEventParam.MANEUVER_DESCRIPTION, EventData.CustomValue.fromString(StringUtils.defaultString(maneuver.getTextInstruction())));
            EventPublicationService.publish(event);
        }
    }

    private void logLongClickEvent() {
        TrackingEvent.Builder event = new TrackingEvent.Builder(AceEventAction.MANEUVER_CAROUSEL_LONG_PRESS)
                .data(AceEventData.AceEventParam.MANEUVER_CAROUSEL_JUMP_TO_TYPE, mLastLongClickJumpType);
        EventPublicationService.publish(event);
        // Clearing the field after publishing makes each long-press jump get reported only once.
        mLastLongClickJumpType = null;
    }
}
