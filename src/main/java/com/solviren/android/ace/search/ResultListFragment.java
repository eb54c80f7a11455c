/*
 * Shows grouped search results in an expandable list with a title, an optional lettered marker
 * icon and a back button, and relays user actions to the host through callbacks. newInstance
 * marshals the groups to JSON in the arguments. onCreateView restores them from saved state when
 * present, otherwise from the arguments, then binds the views and builds the adapter. Groups are
 * kept permanently expanded by consuming group clicks. onSaveInstanceState writes the current
 * groups back under the same key, and updateLocations replaces them in place.
 */
package com.solviren.android.ace.search;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.ui.AbstractFragment;
import com.solviren.android.ace.ui.FragmentCallbacks;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.ace.util.MarkerUtil;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.common.marshalling.GsonMarshaller;
import com.solviren.android.common.marshalling.TypedGsonUnmarshaller;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.List;

public class ResultListFragment extends AbstractFragment<ResultListFragment.ResultListFragmentCallbacks> implements
                ThemeChangePublicationService.ThemeChangeListener {

    public interface ResultListFragmentCallbacks extends FragmentCallbacks {
        public void onResultsListClosed();

        public void onResultsItemSelected(Address payload);

        /** Called when the "Show more results..." entry is clicked in the list view. */
        public void onShowMoreResultsClicked();
    }

    private static final String TITLE_ARG = "Title";
    /**
     * Holds the label text drawn on the lettered POI icon.
     */
    private static final String MARKER_LABEL_ARG = "IconId";
    private static final String RESULTS_LIST_ARG = "results";

    protected AceTextView mResultText;

    protected ImageView mResultMarkerId;

    protected ExpandableListView mListView;

    protected LinearLayout mBackButton;

    private SearchListAdapter mAdapter;

    /**
     * The list handed to the adapter; updateLocations changes it in place rather than replacing
     * it.
     */
    private List<ResultsGroup> mResults;
    /**
     * Root view kept so the slide animator can read its height.
     */
    private View mView;

    /**
     * Re-run after every data change, because newly added groups start collapsed in an
     * ExpandableListView.
     */
    private void expandAllGroups() {
        int count = mAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            mListView.expandGroup(i);
        }
    }

    // Generic types lose their type argument at runtime, so the unmarshaller
    // is given the full list type explicitly.
    private static List<ResultsGroup> extractResultsGroups(Bundle args) {
        // Both the arguments and the saved state keep the groups under this same key as a JSON
        // string.
        String jsonString = args.getString(RESULTS_LIST_ARG);
        return (List<ResultsGroup>) TypedGsonUnmarshaller.create(new TypeToken<List<ResultsGroup>>() {
        }.getType()).unmarshal(jsonString);
    }

    /**
     * Create a new instance of this class with the required arguments initialized.
     */
    public static ResultListFragment newInstance(String resultsText, String resultsMarkerId, List<ResultsGroup> results) {
        // Results are validated as non-null before being marshalled; the title and marker label
        // may be null, which the setters handle by leaving the text or hiding the icon.
        ParamUtil.validateParamNotNull(results);
        ResultListFragment f = new ResultListFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_ARG, resultsText);
        args.putString(MARKER_LABEL_ARG, resultsMarkerId);

        // This should never be null
        args.putString(RESULTS_LIST_ARG, GsonMarshaller.getInstance().marshal(results));

        f.setArguments(args);
        return f;
    }

    private void notifyListenersBackClicked() {
        // Does nothing when no callbacks are available.
        if (getCallbacks() != null) {
            getCallbacks().onResultsListClosed();
        }
    }

    private void notifyListenersEntrySelected(Address payload) {
        if (getCallbacks() != null) {
            getCallbacks().onResultsItemSelected(payload);
        }
    }

    private void notifyListenersMoreResultsShown() {
        if (getCallbacks() != null) {
            getCallbacks().onShowMoreResultsClicked();
        }
    }

    private void setMarker() {
        // Without a label the icon view is set to GONE, so it takes no layout space.
        if (hasStringArgument(MARKER_LABEL_ARG)) {
            Drawable marker =
                    MarkerUtil.createLetteredPoiIcon(getActivity(), true, getArguments().getString(MARKER_LABEL_ARG),
                            false);
            mResultMarkerId.setImageDrawable(marker);
            mResultMarkerId.setVisibility(View.VISIBLE);
        } else {
            mResultMarkerId.setVisibility(View.GONE);
        }
    }

    private void setResultText() {
        // Without a title the text view keeps whatever the layout gave it.
        if (hasStringArgument(TITLE_ARG)) {
            String text = getArguments().getString(TITLE_ARG);
            mResultText.setText(text);
        }
    }

    public void addToBackStack(FragmentManager manager, int targetViewId) {
        // The back stack entry lets Back remove the fragment, and commitAllowingStateLoss lets the
        // commit run even after state was saved, at the risk of losing the transaction on restore.
        manager.beginTransaction().add(targetViewId, this).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        OrientationUtil orientationUtil = OrientationUtil.forFragment(this);
        // Returning null in wide mode leaves the transition without this custom animator.
        if (orientationUtil.displayInWideDeviceMode()) {
            return null;
        } else {
            // Uses mView, which onCreateView sets, for the slide distance.
            return UiUtil.newSlideRightAnimator(getView(), enter, mView.getHeight(), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.search_fragment, container, false);

        ButterKnife.bind(this, mView);

        // Saved state is preferred so a recreated view shows the groups as last updated rather
        // than the original arguments.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getArguments();
        mResults = extractResultsGroups(extras);
        setResultText();
        setMarker();

        mBackButton.setOnClickListener(v -> {
            // The tracking event is published before the host is notified.
            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SEARCH_LIST_BACK_CLICKED));
            notifyListenersBackClicked();
        });

        mAdapter = new SearchListAdapter(getActivity(), mResults);
        mAdapter.setListener(new SearchListAdapter.OnSearchListActionListener() {
            @Override
            public void onSearchItemSelected(Address location) {
                notifyListenersEntrySelected(location);
            }

            @Override
            public void onMoreResultsShown() {
                notifyListenersMoreResultsShown();
            }
        });
        // The adapter must be attached before groups can be expanded.
        mListView.setAdapter(mAdapter);
        // Display all groups
        expandAllGroups();
        // ...and disable their collapse
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // We do nothing. setOnGroupClickListener receives the click on group and
                // returns whether the click was consumed. Right now,
                // the groups are always consumed, so that they can't be (un)expanded.
                return true;
            }
        });

        // Paired with the unregister in onDestroyView, so each created view registers exactly
        // once.
        ThemeChangePublicationService.register(this);
        applyTheme();

        return mView;
    }

    @Override
    public void applyTheme() {
        // Currently this fragment isn't applicable to themes
    }

    @Override
    public void onDestroyView() {
        ThemeChangePublicationService.unregister(this);

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current groups, including any replaced through updateLocations.
        outState.putString(RESULTS_LIST_ARG, GsonMarshaller.getInstance().marshal(mResults));
    }

    public void updateLocations(List<ResultsGroup> resultGroups) {
        // We can't simply update the list with the new model items, because the ListView
        // won't see that has changed. Thus, we need to copy the items from the new
        // into this fragment's mResults.
        mResults.clear();
        // The adapter's list is mutated in place so that notifyDataSetChanged sees the new groups.
        mResults.addAll(resultGroups);
        mAdapter.notifyDataSetChanged();
        mListView.invalidate();
        // The incoming groups start collapsed, so they are expanded again.
        expandAllGroups();
    }

    private boolean hasStringArgument(String key) {
        // True only when arguments exist and hold a non-null string under the key.
        return getArguments() != null && getArguments().getString(key) != null;
    }
}
