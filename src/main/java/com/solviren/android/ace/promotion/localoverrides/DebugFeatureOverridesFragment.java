/*
 * Shows a debug screen that lists every promotion except DISABLE_LOCAL_FEATURE_OVERRIDES, each row
 * with a checkbox for whether a local override exists and a switch for its value. onCreateView
 * inflates a shared settings-details layout, fills its container with a RecyclerView built in
 * code, and registers for theme changes, which onDestroyView unregisters. Row clicks write
 * straight through LocalFeatureOverridesHolder into SharedPreferences, and rows read those values
 * back each time they are bound. Leaving the screen by the back button view or by onBackPressed
 * publishes the same closed tracking event and asks the host callbacks to exit.
 */
package com.solviren.android.ace.promotion.localoverrides;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.promotion.PromotionService;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.ui.AbstractFragment;
import com.solviren.android.ace.ui.FragmentCallbacks;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * UI for setting and viewing local feature overrides
 */
public class DebugFeatureOverridesFragment extends AbstractFragment<DebugFeatureOverridesFragment.DebugFeatureOverridesCallback> implements ThemeChangePublicationService.ThemeChangeListener {

    /**
     * Assigned in onCreateView and null before the first view is created.
     */
    protected RecyclerView mRecyclerView;


    /**
     * The list is built in code rather than taken from the layout. The holder uses the fragment's
     * context, so this must run while the fragment is attached, because requireContext throws
     * otherwise.
     */
    private RecyclerView setUpContents() {
        RecyclerView recyclerView = new RecyclerView(requireContext());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setAdapter(new OverrideListAdapter(new LocalFeatureOverridesHolder(requireContext())));

        return recyclerView;

    }



    /**
     * Returns true even when no callbacks are attached, so the back press always counts as handled
     * here. The tracking event is published in either case.
     */
    public boolean onBackPressed() {
        EventPublicationService.publish(new TrackingEvent(AceEventAction.DEBUG_FEATURE_OVERRIDES_PAGE_CLOSED));
        if (getCallbacks() != null) {
            getCallbacks().onExitDebugOverrides();
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The generic settings-details layout supplies the back button and an empty
        // fragment_container, and the list is added into that container.
        View fragmentView = inflater.inflate(R.layout.fragment_settings_details, container, /* attachToRoot= */false);
        ViewGroup backButtonFrameLayout = fragmentView.findViewById(R.id.back_button);
        backButtonFrameLayout.setOnClickListener(v -> {
            EventPublicationService.publish(new TrackingEvent(AceEventAction.DEBUG_FEATURE_OVERRIDES_PAGE_CLOSED));
            if (getCallbacks() != null) {
                getCallbacks().onExitDebugOverrides();
            }
        });

        AceTextView backButtonTextView = fragmentView.findViewById(R.id.back_button_text_view);
        backButtonTextView.setText(getString(R.string.menu_feature_toggle_overrides));

        FrameLayout container2 = fragmentView.findViewById(R.id.fragment_container);

        mRecyclerView = setUpContents();

        container2.addView(mRecyclerView);

        // Registration happens once per created view and is paired with the unregister in
        // onDestroyView, so a recreated view registers again. applyTheme is then called once for
        // the current theme.
        ThemeChangePublicationService.register(this);
        applyTheme();
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        ThemeChangePublicationService.unregister(this);
        super.onDestroyView();
    }

    public static DebugFeatureOverridesFragment newInstance() {
        return new DebugFeatureOverridesFragment();
    }

    /**
     * The host implements this to leave the overrides screen. It is reached from both exit paths
     * above.
     */
    public interface DebugFeatureOverridesCallback extends FragmentCallbacks {
        void onExitDebugOverrides();
    }

    @Override
    public void applyTheme() {

    }


    static class OverrideListAdapter extends RecyclerView.Adapter<OverrideListAdapter.ListItemHolder> {

        /**
         * An index in this list is an adapter position, so rows follow enum declaration order with
         * DISABLE_LOCAL_FEATURE_OVERRIDES left out. With N enum values, the list has N-1 rows.
         */
        private static final List<PromotionService.Promotion> OVERRIDABLE_PROMOTIONS;

        static {
            List<PromotionService.Promotion> promotions = new ArrayList<>();
            for (PromotionService.Promotion promotion : PromotionService.Promotion.values()) {
                if (promotion != PromotionService.Promotion.DISABLE_LOCAL_FEATURE_OVERRIDES) {
                    promotions.add(promotion);
                }
            }
            OVERRIDABLE_PROMOTIONS = promotions;
        }

        private final LocalFeatureOverridesHolder mLocalFeatureOverridesHolder;

        public OverrideListAdapter(LocalFeatureOverridesHolder mLocalFeatureOverridesHolder) {
            ParamUtil.validateParamsNotNull(mLocalFeatureOverridesHolder);

            this.mLocalFeatureOverridesHolder = mLocalFeatureOverridesHolder;
        }

        @Override
        public void onBindViewHolder(ListItemHolder holder, int position) {
            // The holder finds its promotion from its own adapter position rather than from the
            // position argument.
            holder.onPromotionDisplayingChanged();
        }

        @Override
        public ListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListItemHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.feature_override_list_item, parent, /* attachToRoot= */false));
        }

        @Override
        public int getItemCount() {
            return OVERRIDABLE_PROMOTIONS.size();
        }


        public class ListItemHolder extends RecyclerView.ViewHolder {

            private final AceTextView mFeatureName;
            private final CheckBox mOverrideCheck;
            private final SwitchCompat mFeatureToggle;


            public ListItemHolder(View itemView) {
                super(itemView);
                mFeatureName = itemView.findViewById(R.id.feature_name);
                mOverrideCheck = itemView.findViewById(R.id.feature_override_enabled_checkbox);
                mFeatureToggle = itemView.findViewById(R.id.feature_override_toggle);


                // Unchecking removes the stored key, so getLocalOverrideValue returns null again.
                // Checking stores whatever the switch currently shows. For example, a row bound
                // with no override had its switch reset to false, so checking the box stores
                // false.
                mOverrideCheck.setOnClickListener(v -> {
                    CheckBox checkBox = (CheckBox) v;
                    if (!checkBox.isChecked()) {
                        mFeatureToggle.setVisibility(View.GONE);
                        mLocalFeatureOverridesHolder.clearLocalOverride(promotionDisplaying());
                    } else {
                        mFeatureToggle.setVisibility(View.VISIBLE);
                        mLocalFeatureOverridesHolder.setLocalOverride(promotionDisplaying(), mFeatureToggle.isChecked());
                    }
                });

                // This is only reachable while the switch is visible, that is, while the checkbox
                // is checked. Each click saves the switch's new state.
                mFeatureToggle.setOnClickListener(v -> {
                    mLocalFeatureOverridesHolder.setLocalOverride(promotionDisplaying(), mFeatureToggle.isChecked());
                });
            }

            /**
             * A null value means no override exists. In that case the switch is hidden and reset,
             * so a reused row never shows a stale value left over from another promotion.
             */
            public void onPromotionDisplayingChanged() {
                mFeatureName.setText(promotionDisplaying().configKey());

                Boolean localOverrideValue = mLocalFeatureOverridesHolder.getLocalOverrideValue(promotionDisplaying());

                if (localOverrideValue == null) {
                    mOverrideCheck.setChecked(false);
                    mFeatureToggle.setVisibility(View.GONE);
                    mFeatureToggle.setChecked(false);
                } else {
                    mOverrideCheck.setChecked(true);
                    mFeatureToggle.setVisibility(View.VISIBLE);
                    mFeatureToggle.setChecked(localOverrideValue);
                }
            }

            /**
             * The position is read at call time, so the click handlers act on whichever promotion
             * the holder is bound to at the moment of the click.
             */
            private PromotionService.Promotion promotionDisplaying() {
                return OVERRIDABLE_PROMOTIONS.get(getAdapterPosition());
            }
        }
    }
}
