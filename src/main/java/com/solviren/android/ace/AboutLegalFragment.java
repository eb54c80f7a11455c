/*
 * Shows a list of legal links inside the settings-details layout and reacts to taps on them.
 * Tapping a link publishes a tracking event, then opens a configured URL or hands the action to
 * the host's callbacks. Repeated taps on the version row feed a click counter, which reports dev
 * mode to the callbacks. Whether the privacy-policy and terms rows are marked as updated is read
 * from the fragment arguments. newInstance seeds those arguments from the promotion service, and
 * promotion events rewrite them while the view exists and refresh the matching row in place.
 */
package com.solviren.android.ace;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.promotion.PromotionService;
import com.solviren.android.ace.promotion.PromotionStatusChangedEventListener;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.ui.AbstractFragment;
import com.solviren.android.ace.ui.FragmentCallbacks;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.ace.ui.listadapters.ColorChangingStringAdapter;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.ace.ui.util.ClickCounter;
import com.solviren.android.ace.util.BugUtil;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment responsible for displaying small bits of legal information about the product/services
 * etc.
 */
public class AboutLegalFragment extends AbstractFragment<AboutLegalFragment.AboutLegalFragmentCallbacks> implements ThemeChangePublicationService.ThemeChangeListener, PromotionStatusChangedEventListener {

    private static final String APP_VERSION = "APP_VERSION";

    private static final String TERMS_AND_CONDITIONS = "TERMS_AND_CONDITIONS";

    private static final String ATTRIBUTIONS = "ATTRIBUTIONS";

    private static final String PRIVACY_POLICY = "PRIVACY_POLICY";

    private static final String ABOUT_OUR_ADS = "ABOUT_OUR_ADS";

    private static final int DEV_OPTIONS_ENABLE_CLICKS = 7;

    private static final int DEV_OPTIONS_ENABLE_TIME_LIMIT_SECONDS = 5;

    /**
     * Argument keys for the two "updated" flags; the same keys are written by newInstance and
     * onEvent and read by the shouldShow methods.
     */
    private static final String EXTRA_SHOW_PRIVACY_POLICY_UPDATED_TEXT = "show_privacy_policy_updated_text";

    private static final String EXTRA_SHOW_TERMS_CONDITIONS_UPDATED_TEXT = "extra_show_terms_conditions_updated_text";

    /**
     * Assigned in onCreateView; the two update methods cast its adapter, so they need the view to
     * have been created.
     */
    private ListView mListView;

    /**
     * The counter gets 7 and 5 from the constants above, and its listener forwards to
     * onDevModeEnabled only when callbacks are attached.
     */
    private ClickCounter mClickCounter = new ClickCounter(DEV_OPTIONS_ENABLE_CLICKS, DEV_OPTIONS_ENABLE_TIME_LIMIT_SECONDS, new ClickCounter.CountReachedListener() {
        @Override
        public void onCountReached() {
            if (getCallbacks() != null) {
                getCallbacks().onDevModeEnabled();
            }
        }
    });

    private ListView buildAboutLegalContents() {
        ListView listView = new ListView(getActivity());
        // Each row's key (the first NameColorId argument in buildContents) is what the click
        // handler later compares against the view tag.
        listView.setAdapter(new ColorChangingStringAdapter(getActivity(), buildContents(), R.layout.simple_ace_list_item));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                // The endpoint provider is looked up on every tap through the application context,
                // so it is not tied to this fragment's lifetime.
                EndpointProvider provider = EndpointProvider.getInstance(getActivity().getApplicationContext());
                // Dispatches on the row's tag string; a tag matching no case does nothing.
                switch ((String) view.getTag()) {

                    // The version row opens nothing; it only counts toward the dev-mode threshold.
                    case APP_VERSION:
                        mClickCounter.processClick();
                        break;

                    case TERMS_AND_CONDITIONS:
                        EventPublicationService.publish(new TrackingEvent(AceEventAction.ABOUT_LEGAL_VIEW_TERMS_AND_CONDITIONS));
                        UiUtil.launchWebsite(getActivity(), provider.get(ServiceUris.Property.TERMS_AND_CONDITIONS_URL));
                        break;

                    // Unlike the other links, the privacy policy is not opened here; the host
                    // decides how to show it through the callback.
                    case PRIVACY_POLICY:
                        EventPublicationService.publish(new TrackingEvent(AceEventAction.ABOUT_LEGAL_VIEW_PRIVACY_POLICY));
                        if (getCallbacks() != null) {
                            getCallbacks().onAboutLegalPrivacyPolicyLinkClicked();
                        }
                        break;

                    case ATTRIBUTIONS:
                        EventPublicationService.publish(new TrackingEvent(AceEventAction.ABOUT_LEGAL_VIEW_ATTRIBUTIONS));
                        UiUtil.launchWebsite(getActivity(), provider.get(ServiceUris.Property.ATTRIBUTIONS_URL));
                        break;

                    case ABOUT_OUR_ADS:
                        EventPublicationService.publish(new TrackingEvent(AceEventAction.ABOUT_LEGAL_VIEW_ABOUT_OUR_ADS));
                        UiUtil.launchWebsite(getActivity(), provider.get(ServiceUris.Property.ABOUT_OUR_ADS_URL));
                        break;
                }
            }
        });
        return listView;

    }

    /**
     * Builds the rows in display order: attributions, privacy policy, terms, about our ads, then
     * the version. Every row gets true as the first Pair element.
     */
    private List<Pair<Boolean, ColorChangingStringAdapter.NameColorId>> buildContents() {
        int highlightColor = getDefaultItemColor();
        int disabledColor = getResources().getColor(android.R.color.darker_gray);

        List<Pair<Boolean, ColorChangingStringAdapter.NameColorId>> map = new ArrayList<>();
        map.add(Pair.create(true, new ColorChangingStringAdapter.NameColorId(ATTRIBUTIONS, getString(R.string.about_legal_attributions), highlightColor)));
        // The same variable is reused for the terms row, so the privacy-policy label and colour
        // must be consumed before it is reassigned.
        Pair<String, Integer> externalLink = getPrivacyPolicyDisplayInfo();
        map.add(Pair.create(true, new ColorChangingStringAdapter.NameColorId(PRIVACY_POLICY, externalLink.first, externalLink.second)));
        externalLink = getTermsConditionsDisplayInfo();
        map.add(Pair.create(true, new ColorChangingStringAdapter.NameColorId(TERMS_AND_CONDITIONS, externalLink.first, externalLink.second)));
        map.add(Pair.create(true, new ColorChangingStringAdapter.NameColorId(ABOUT_OUR_ADS, getString(R.string.about_legal_about_our_ads), highlightColor)));
        // The version row uses the grey colour, while the other rows use the default colour or the
        // highlight colour.
        map.add(Pair.create(true, new ColorChangingStringAdapter.NameColorId(APP_VERSION, BugUtil.getAppVer(), disabledColor)));
        return map;
    }

    /**
     * Gets the information to display for a particular link, given a base string resource id for
     * the standard view of the link, whether or not the link should be displayed with an updated
     * warning.
     *
     * @param standardLabelResId resource id for the string to display for the standard view of the
     *                           link
     * @param isUpdated          flag that indicates whether the linked material has been updated at
     *                           the site
     * @return the color and label to display for the link
     */
    private Pair<String, Integer> getPotentiallyUpdatedItemInfo(int standardLabelResId, boolean isUpdated) {
        // For example, a label "Terms" with isUpdated true becomes "Terms" + " " + the
        // updated_in_parens string, shown in the highlight colour; with false it keeps the plain
        // label and the default colour.
        String label = getString(standardLabelResId);
        int color = getDefaultItemColor();
        if (isUpdated) {
            label = label + " " + getString(R.string.updated_in_parens);
            color = getHighlightItemColor();
        }
        return Pair.create(label, color);
    }

    private Pair<String, Integer> getPrivacyPolicyDisplayInfo() {
        return getPotentiallyUpdatedItemInfo(R.string.about_legal_privacy_policy, shouldShowPrivacyPolicyUpdated());
    }

    private Pair<String, Integer> getTermsConditionsDisplayInfo() {
        return getPotentiallyUpdatedItemInfo(R.string.about_legal_terms_conditions, shouldShowTermsConditionsUpdated());
    }

    /**
     * Records the current state of both promotions in the arguments Bundle, so the flags persist
     * with the fragment and need no service reference later. The service must not be null.
     */
    public static AboutLegalFragment newInstance(PromotionService promotionService) {
        ParamUtil.validateParamNotNull(promotionService);

        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_SHOW_PRIVACY_POLICY_UPDATED_TEXT, promotionService.isPromotionActive(PromotionService.Promotion.PRIVACY_POLICY_SHOW_UPDATED_TEXT));
        bundle.putBoolean(EXTRA_SHOW_TERMS_CONDITIONS_UPDATED_TEXT, promotionService.isPromotionActive(PromotionService.Promotion.TERMS_SHOW_UPDATED_TEXT));

        AboutLegalFragment fragment = new AboutLegalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Recomputes the label and colour from the arguments and patches only the privacy-policy row
     * by its key, without rebuilding the list.
     */
    private void updatePrivacyPolicyLinkDisplay() {
        Pair<String, Integer> externalLink = getPrivacyPolicyDisplayInfo();
        ColorChangingStringAdapter adapter = (ColorChangingStringAdapter) mListView.getAdapter();
        adapter.setNameAndColor(PRIVACY_POLICY, externalLink.first, externalLink.second);
    }

    private void updateTermsConditionsLinkDisplay() {
        Pair<String, Integer> externalLink = getTermsConditionsDisplayInfo();
        ColorChangingStringAdapter adapter = (ColorChangingStringAdapter) mListView.getAdapter();
        adapter.setNameAndColor(TERMS_AND_CONDITIONS, externalLink.first, externalLink.second);
    }

    /**
     * Handles back the same way as the on-screen back button and always returns true.
     */
    public boolean onBackPressed() {
        recordExitEvent();
        if (getCallbacks() != null) {
            getCallbacks().onExitAboutLegal();
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_details, container, false);

        ViewGroup backButton = (ViewGroup) view.findViewById(R.id.back_button);
        // The back button records the exit event before notifying the host, matching
        // onBackPressed.
        backButton.setOnClickListener((v) -> {
            recordExitEvent();
            if (getCallbacks() != null) {
                getCallbacks().onExitAboutLegal();
            }
        });

        AceTextView backButtonTextView = (AceTextView) view.findViewById(R.id.back_button_text_view);
        backButtonTextView.setText(getString(R.string.menu_about_legal));

        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fragment_container);
        // The list is built in code and added to the layout's container, so mListView is set
        // before any promotion listener is registered below.
        mListView = buildAboutLegalContents();
        frameLayout.addView(mListView);

        // Registration here is paired with unregistration in onDestroyView, so events only reach
        // this fragment while mListView belongs to a live view.
        ThemeChangePublicationService.register(this);
        PromotionService.registerForPromotionEvents(this);

        applyTheme();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before the superclass tears down the view, so no event reaches a
        // destroyed list.
        ThemeChangePublicationService.unregister(this);
        PromotionService.unregisterForPromotionEvents(this);
        super.onDestroyView();
    }

    @Override
    public void applyTheme() {
    }

    @Override
    public void onEvent(PromotionService.PromotionStatusChangedEvent event) {
        // Only the two "updated" promotions are handled; other promotions are ignored.
        if (PromotionService.Promotion.PRIVACY_POLICY_SHOW_UPDATED_TEXT.equals(event.promotion())) {
            // The new state is written back into the arguments first, so the update method that
            // follows, and any later rebuild, reads the new value.
            getArguments().putBoolean(EXTRA_SHOW_PRIVACY_POLICY_UPDATED_TEXT, event.isActive());
            updatePrivacyPolicyLinkDisplay();
        } else if (PromotionService.Promotion.TERMS_SHOW_UPDATED_TEXT.equals(event.promotion())) {
            getArguments().putBoolean(EXTRA_SHOW_TERMS_CONDITIONS_UPDATED_TEXT, event.isActive());
            updateTermsConditionsLinkDisplay();
        }
    }

    private int getDefaultItemColor() {
        return getResources().getColor(android.R.color.black);
    }

    private int getHighlightItemColor() {
        return getResources().getColor(R.color.readable_on_light_background);
    }

    private void recordExitEvent() {
        EventPublicationService.publish(new TrackingEvent(AceEventAction.ABOUT_LEGAL_EXITED));
    }

    private boolean shouldShowPrivacyPolicyUpdated() {
        // Bundle.getBoolean returns false when the key is absent, so a fragment created without
        // newInstance shows no "updated" marker.
        return getArguments().getBoolean(EXTRA_SHOW_PRIVACY_POLICY_UPDATED_TEXT);
    }

    private boolean shouldShowTermsConditionsUpdated() {
        return getArguments().getBoolean(EXTRA_SHOW_TERMS_CONDITIONS_UPDATED_TEXT);
    }

    /**
     * Callbacks the host implements; every call site checks getCallbacks() for null first.
     */
    public interface AboutLegalFragmentCallbacks extends FragmentCallbacks {

        /**
         * Called when the menu link for the privacy policy is clicked.
         */
        void onAboutLegalPrivacyPolicyLinkClicked();

        void onDevModeEnabled();

        void onExitAboutLegal();
    }

}
