/*
 * Shows a route's maneuvers in a list through OverviewNarrativeAdapter and reports a tapped row's
 * position as the selected maneuver. The maneuver list, current index and a pending scroll target
 * are kept in fields, so values given while no view exists are applied when onCreateView builds a
 * new list. Theme change notifications are registered with each new view and unregistered when it
 * is destroyed, and each change recolors the list background.
 */
package com.solviren.android.ace.navigation.display;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.ui.AbstractFragment;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.navigation.Maneuver;

import java.util.List;

/**
 * The road description as well as road type for the selected route.
 */
public class OverviewNarrativeFragment extends AbstractFragment<OverviewNarrativeFragmentCallbacks>
        implements ThemeChangePublicationService.ThemeChangeListener {

    private ListView mNarrativeListView;

    private Integer mSavedIndexToScrollTo;
    private List<? extends Maneuver> mManeuvers;
    private int mCurrentManeuverIndex;
    private int mContainerHeight;

    public static OverviewNarrativeFragment newInstance() {
        return new OverviewNarrativeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container height is captured for the slide animation in onCreateAnimator.
        mContainerHeight = container.getHeight();

        View view = inflater.inflate(R.layout.overview_narrative_view, container, false);
        mNarrativeListView = (ListView) view.findViewById(R.id.overviewNarrativeList);
        mNarrativeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no callbacks present a tap is ignored.
                if (getCallbacks() != null) {
                    getCallbacks().maneuverSelected(position);
                }
            }
        });
        // Maneuvers given before this view existed are applied now with the stored current index.
        if (mManeuvers != null) {
            setManeuvers(mManeuvers, mCurrentManeuverIndex);
        }

        // A scroll asked for while there was no view runs half a second after creation, leaving
        // the row 2 pixels below the top, and is then cleared so it runs once.
        view.postDelayed(() -> {
            if (mSavedIndexToScrollTo != null && mNarrativeListView != null) {
                mNarrativeListView.smoothScrollToPositionFromTop(mSavedIndexToScrollTo, 2);
                mSavedIndexToScrollTo = null;
            }
        }, 500);

        ThemeChangePublicationService.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ThemeChangePublicationService.unregister(this);
        // With the reference cleared, later calls store their values instead of touching a
        // destroyed view.
        mNarrativeListView = null;
    }

    public void scrollManeuverToTop(final int maneuverIndex) {
        if (mNarrativeListView == null) {
            mSavedIndexToScrollTo = maneuverIndex;
        } else {
            //Wait briefly and then scroll to the maneuver
            final ListView listView = mNarrativeListView;
            // The list is captured in a local so the delayed scroll acts on this list, ending with
            // the row 10 pixels from the top.
            listView.postDelayed(() -> listView.smoothScrollToPositionFromTop(maneuverIndex, 10), 500);
        }
    }

    /**
     * The index is stored even without a view so the next onCreateView uses it, though false is
     * returned then; otherwise rows are redrawn only when the adapter reports a change.
     */
    public boolean setCurrentManeuver(int index) {
        mCurrentManeuverIndex = index;
        if (mNarrativeListView == null) {
            return false;
        }
        OverviewNarrativeAdapter adapter = (OverviewNarrativeAdapter) mNarrativeListView.getAdapter();
        boolean itemChanged = adapter.updateCurrentManeuver(index);
        if (itemChanged) {
            adapter.notifyDataSetChanged();
        }

        return itemChanged;
    }

    public void setManeuvers(List<? extends Maneuver> values) {
        setManeuvers(values, 0);
    }

    public void setManeuvers(List<? extends Maneuver> values, int startManeuver) {
        // kept so onCreateView can apply them to a new view
        mManeuvers = values;
        mCurrentManeuverIndex = startManeuver;
        if (mNarrativeListView != null) {
            // A new adapter is built on each call, replacing earlier rows; requireActivity needs
            // the fragment attached at this point.
            OverviewNarrativeAdapter adapter = new OverviewNarrativeAdapter(requireActivity());
            adapter.setData(values);
            adapter.updateCurrentManeuver(startManeuver);
            mNarrativeListView.setAdapter(adapter);
            applyTheme();
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return UiUtil.newSlideBottomAnimator(getView(), enter, mContainerHeight, 0);
    }

    @Override
    public void applyTheme() {
        mNarrativeListView.setBackgroundColor(getResources().getColor(
                NightModeKeeper.INSTANCE.isNightModeEnabled() ? android.R.color.black : R.color.vail));
    }
}
