/*
 * Binds navigation maneuvers to list rows, each row showing the instruction, the distance to the
 * next maneuver, the joined maneuver notes and a leading icon. getView reuses inflated rows
 * through a holder kept in the view tag, then populate fills the four parts in turn. A stored
 * current-maneuver index sets each row's background so that earlier, current and later steps look
 * different. The adapter only stores that index, so the caller must ask the list to redraw when it
 * changes.
 */
package com.solviren.android.ace.navigation.display;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.distance.AceDistanceFormatterFactory;
import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.navigation.Maneuver;
import com.solviren.android.navigation.distance.DistanceFormatter;
import com.solviren.android.navigationui.RoadSymbolFactory;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OverviewNarrativeAdapter extends ArrayAdapter<Maneuver> {

    /**
     * Caches a row's child views so a recycled row skips findViewById; one holder is made per
     * inflated row and read back from the tag.
     */
    static class NarrativeViewHolder {
        TextView text;
        TextView hintText;
        TextView distance;
        LinearLayout roadShieldContainer;
    }

    private final LayoutInflater mInflater;

    private int mCurrentManeuverIndex = 0;

    public OverviewNarrativeAdapter(Context context) {
        super(context, R.layout.overview_narrative_list_row);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View listRowView, ViewGroup parent) {
        // Night mode is read once per call, and text colors are set on every bind so recycled
        // rows follow the current mode.
        boolean nightModeEnabled = NightModeKeeper.INSTANCE.isNightModeEnabled();
        NarrativeViewHolder holder;
        // A null view means there is no row to recycle, so a new one is inflated without attaching
        // it to the parent and its children are looked up once.
        if (listRowView == null) {
            listRowView = mInflater.inflate(R.layout.overview_narrative_list_row, parent, false);
            holder = new NarrativeViewHolder();
            holder.roadShieldContainer = (LinearLayout) listRowView
                    .findViewById(R.id.roadShieldContainer);
            holder.text = (TextView) listRowView.findViewById(R.id.narrativeListText);
            holder.hintText = (TextView) listRowView.findViewById(R.id.narrativeListHintText);
            holder.distance = (TextView) listRowView.findViewById(R.id.narrativeDistanceText);
            listRowView.setTag(holder);
        } else {
            holder = (NarrativeViewHolder) listRowView.getTag();
        }
        holder.text.setTextColor(listRowView.getResources().getColor(
                nightModeEnabled ? android.R.color.white : android.R.color.black));
        holder.hintText.setTextColor(listRowView.getResources().getColor(
                nightModeEnabled ? R.color.light_grey : R.color.detail_text_grey));
        holder.distance.setTextColor(listRowView.getResources().getColor(
                nightModeEnabled ? R.color.light_grey : R.color.detail_text_grey));

        // A recycled row still shows the last item bound to it, so each display method in populate
        // also sets its empty case.
        Maneuver maneuver = getItem(position);
        populate(maneuver, holder);

        // With a current index of 3, row 3 gets the sideline drawable, rows 0 to 2 the grey
        // background and rows 4 onwards the plain one; each branch sets a background because a
        // recycled row keeps its last one.
        if (position == mCurrentManeuverIndex) {
            listRowView.setBackground(DeprecationUtil.getDrawable(listRowView.getContext(),
                    nightModeEnabled ? R.drawable.mq_read_sideline : R.drawable.green_sideline));
        } else if (position < mCurrentManeuverIndex) {
            listRowView.setBackground(DeprecationUtil.getDrawable(listRowView.getContext(),
                    nightModeEnabled ? R.drawable.med_grey_bg_light_ripple : R.drawable.light_grey_bg_dark_ripple));
        } else {
            listRowView.setBackground(DeprecationUtil.getDrawable(listRowView.getContext(),
                    nightModeEnabled ? R.drawable.black_background_light_ripple : R.drawable.white_background_dark_ripple));
        }

        return listRowView;
    }

    public void addData(List<? extends Maneuver> maneuvers) {
        for (Maneuver maneuver : maneuvers) {
            add(maneuver);
        }
    }

    /**
     * Clears first so the adapter holds exactly the given maneuvers, since addData keeps existing
     * items.
     */
    public void setData(List<? extends Maneuver> maneuvers) {
        clear();
        addData(maneuvers);
    }

    /**
     * Returns true only when the index actually changes, so a caller can skip a redraw; it never
     * notifies the list itself.
     */
    public boolean updateCurrentManeuver(int currentManeuver) {
        boolean itemChanged = mCurrentManeuverIndex != currentManeuver;
        mCurrentManeuverIndex = currentManeuver;
        return itemChanged;
    }

    private void populate(Maneuver maneuver, NarrativeViewHolder holder) {
        displayInstruction(maneuver, holder);
        displayDistanceAfter(maneuver, holder);
        displayHintText(maneuver, holder);
        displayIcon(maneuver, holder);
    }

    private void displayInstruction(Maneuver maneuver, NarrativeViewHolder holder) {
        holder.text.setText(maneuver.getTextInstruction());
    }

    /**
     * The distance text is only shown when the distance is positive; otherwise it is cleared.
     */
    private void displayDistanceAfter(Maneuver maneuver, NarrativeViewHolder holder) {
        if (maneuver.getDistanceAfterToNextManeuverMeters() > 0) {
            // The positivity test uses the meter value, while the text is formatted from the
            // distance in the route's requested units with a formatter chosen for those units.
            DistanceFormatter formatter = AceDistanceFormatterFactory.getDistanceFormatter(getContext(), maneuver.getUnits());
            String displayString = formatter.getDistanceDisplayString(maneuver.getDistanceAfterToNextManeuverRequestUnits());
            holder.distance.setText(displayString);
        } else {
            holder.distance.setText("");
        }
    }

    private void displayHintText(Maneuver maneuver, NarrativeViewHolder holder) {
        // Notes are joined with the platform line separator, so two notes show as two lines; an
        // empty note list gives an empty string and the hint view is removed from the layout.
        String hintText = StringUtils.join(maneuver
                .getManeuverNotes(), System.getProperty("line.separator"));
        holder.hintText.setText(hintText);
        holder.hintText.setVisibility(hintText.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void displayIcon(Maneuver maneuver, NarrativeViewHolder holder) {
        View roadShield;

        // The checks run in order, so a maneuver first in its leg gets the origin symbol even if
        // it is also last or an exit, and an exit without a number falls through to the turn
        // symbol.
        if (maneuver.getPlacementInLeg().isFirst()) {
            roadShield = RoadShieldFactory.createOriginRoadShield(getContext());
        } else if (maneuver.getPlacementInLeg().isLast()) {
            roadShield = RoadShieldFactory.createDestinationRoadShield(getContext());
        } else if (maneuver.isExit() && maneuver.getExitNumber() != null) {
            roadShield = new RoadShieldWidget.Builder(getContext(), getContext().getResources().getDisplayMetrics().density,
                                                        RoadShieldWidget.SignType.Exit_Sign)
                    .text(maneuver.getExitNumber())
                    .build();
        } else {
            int iconDrawableId = RoadSymbolFactory.getSymbolIdForTurnType(maneuver.getTurnType());
            roadShield = new SimpleRoadSymbol(getContext(), iconDrawableId);
        }

        // The container is emptied first because a recycled row still holds the previous icon,
        // which would otherwise pile up beside the new one.
        holder.roadShieldContainer.removeAllViews();
        holder.roadShieldContainer.addView(roadShield);
    }
}
