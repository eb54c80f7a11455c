/*
 * Works out whether each promotion is on and announces changes over the default EventBus. A
 * fetched config's percentages are written to FeatureStatusStorage, where a promotion is on when
 * the device's random bucket falls within its percentage; local overrides replace that answer
 * unless DISABLE_LOCAL_FEATURE_OVERRIDES is itself on. The service keeps the state it last
 * announced and, after a config fetch or a change to the local overrides, compares a fresh
 * snapshot with it and posts a PromotionStatusChangedEvent only for promotions whose state
 * flipped.
 */
package com.solviren.android.ace.promotion;

import android.content.Context;

import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.promotion.localoverrides.LocalFeatureOverridesHolder;
import com.solviren.android.commoncore.util.ParamUtil;

import de.greenrobot.event.EventBus;

import java.util.EnumMap;
import java.util.Map;
import java.util.Random;

/**
 * Service to manage feature flags.
 */
public class PromotionService {

    /**
     * Each constant's string is its key in the config JSON and its SharedPreferences key;
     * FeatureStatusStorage also uses the latter as the prefix for the bucket and percent keys and
     * as the legacy boolean key.
     */
    public enum Promotion {

        URGENTLY("urgently"),
        PRIVACY_POLICY_SHOW_UPDATED_TEXT("privacy_policy_updated_text"),
        TERMS_SHOW_UPDATED_TEXT("terms_updated_text"),
        PRIVATE_MODE_AVAILABLE_IN_SETTINGS("private_mode_available"),
        PRIVATE_MODE_DESCRIPTION_IN_SETTINGS("private_mode_settings_description"),
        PRIVATE_MODE_ON_LAUNCH_PROMPT("private_mode_launch_prompt"),
        CLICK_TO_CALL_EXTRA_REPORTING("extra_reporting_for_click_to_call_ad"),
        LAYERS_PAGE_CLICK_TO_CALL_AD("layers_page_click_to_call_ad"),
        LAYERS_PAGE_GOOGLE_DISPLAY_AD("layers_page_google_display_ad"),
        SEARCH_PAGE_CLICK_TO_CALL_AD("search_page_click_to_call_ad"),
        FULL_SCREEN_LAUNCH_AD("full_screen_ad"),
        LAYERS_ON_LAUNCH_AUTO_HIDE("layers_on_launch_hide_automatically"),
        DISABLE_LOCAL_FEATURE_OVERRIDES("disable_local_feature_overrides"),
        PRIVATE_ONBOARDING_PAYWALL_DISMISSIBLE("private_onboarding_paywall_dismissible"),
        PRIVATE_ONBOARDING_SHOW("private_onboarding_show"),
        PRIVATE_ONBOARDING_REVENUECAT_PAYWALLS_ACTIVE("private_revenuecat_paywalls_active"),;

        private final String mConfigKey;
        private final String mPreferencesStorageKey;


        Promotion(String configAndPreferencesStorageKey) {
            this(configAndPreferencesStorageKey, configAndPreferencesStorageKey);
        }

        Promotion(String configKey, String preferencesStorageKey) {
            mConfigKey = configKey;
            mPreferencesStorageKey = preferencesStorageKey;
        }

        public String configKey() {
            return mConfigKey;
        }

        String storageKey() {
            return mPreferencesStorageKey;
        }
    }

    private final PromotionConfigRetriever mConfigRetriever;
    private final FeatureStatusStorage mFeatureStatusStorage;
    private final LocalFeatureOverridesHolder mLocalOverrides;
    /**
     * Baseline for change detection; holds an entry for every promotion and is replaced wholesale
     * after each notification pass.
     */
    private Map<PromotionService.Promotion, Boolean> mStateLastNotified;

    public PromotionService(Context context, String preferencesFileName, EndpointProvider endpointProvider) {
        this(
                new PromotionConfigRetriever(endpointProvider.get(ServiceUris.Property.PROMO_CONFIG_URI)),
                new FeatureStatusStorage(context, preferencesFileName, new Random()),
                new LocalFeatureOverridesHolder(context)
        );
    }

    private void handlePromoConfigurationChanged(PromoConfigData promoConfigData) {
        for (Promotion key : PromotionService.Promotion.values()) {
            // All percentages are written before any state is compared, so one pass sees only the
            // new values and never a mix of old and new.
            mFeatureStatusStorage.recordPromotionPercent(key, promoConfigData.getPromoPercent(key));
        }
        notifyListenersOfAnyStateChanges();
    }

    private void notifyListenersOfAnyStateChanges() {
        final Map<PromotionService.Promotion, Boolean> currentState = takeSnapshotCurrentState();
        for (PromotionService.Promotion promotion : PromotionService.Promotion.values()) {
            boolean lastState = mStateLastNotified.get(promotion);
            boolean currentStateValue = currentState.get(promotion);
            // For example, URGENTLY was last announced as false and the config now records 100, so
            // the current value is true and one event with true is posted; unchanged promotions
            // post nothing.
            if (lastState != currentStateValue) {
                firePromotionChangedEvent(promotion, currentStateValue);
            }
        }
        // Replaced after posting, so the next pass compares against what was actually announced.
        mStateLastNotified = currentState;
    }

    public static void registerForPromotionEvents(PromotionStatusChangedEventListener listener) {
        ParamUtil.validateParamNotNull(listener);
        // Listeners join the shared default bus, which is where firePromotionChangedEvent posts.
        EventBus.getDefault().register(listener);
    }

    private Map<PromotionService.Promotion, Boolean> takeSnapshotCurrentState() {
        Map<PromotionService.Promotion, Boolean> state = new EnumMap<>(PromotionService.Promotion.class);
        for (PromotionService.Promotion promotion : PromotionService.Promotion.values()) {
            state.put(promotion, isPromotionActive(promotion));
        }
        return state;
    }

    public static void unregisterForPromotionEvents(PromotionStatusChangedEventListener listener) {
        ParamUtil.validateParamNotNull(listener);
        EventBus.getDefault().unregister(listener);
    }

    public boolean isPromotionActive(Promotion promotion) {
        // The disable flag is read from storage only, so a local override cannot switch off the
        // override mechanism itself.
        if (mFeatureStatusStorage.isPromotionActive(PromotionService.Promotion.DISABLE_LOCAL_FEATURE_OVERRIDES)) {
            return mFeatureStatusStorage.isPromotionActive(promotion);
        } else {
            // Null means no override for this promotion, so the stored bucket-versus-percentage
            // result applies: with percent 30, bucket 25 is on and bucket 31 is off.
            Boolean localOverride = mLocalOverrides.getLocalOverrideValue(promotion);
            return localOverride != null ? localOverride : mFeatureStatusStorage.isPromotionActive(promotion);
        }
    }

    public PromotionService(PromotionConfigRetriever configRetriever, FeatureStatusStorage featureStatusStorage, LocalFeatureOverridesHolder localFeatureOverridesHolder) {
        ParamUtil.validateParamsNotNull(configRetriever, featureStatusStorage, localFeatureOverridesHolder);
        mConfigRetriever = configRetriever;
        mFeatureStatusStorage = featureStatusStorage;
        mLocalOverrides = localFeatureOverridesHolder;

        // Converted before the first snapshot so the baseline reflects migrated legacy flags
        // rather than their absence.
        mFeatureStatusStorage.convertAnyLegacyDataToNewFormat();
        // Must be set before the listener below is registered, because
        // notifyListenersOfAnyStateChanges reads every entry of this map.
        mStateLastNotified = takeSnapshotCurrentState();
        // Registered last, so an override change is only handled once the baseline snapshot
        // exists.
        localFeatureOverridesHolder.registerListener(() -> handleLocalOverridesChanged());
    }

    private void firePromotionChangedEvent(Promotion promotion, boolean isActive) {
        EventBus.getDefault().post(new PromotionStatusChangedEvent(promotion, isActive));
    }

    private void handleLocalOverridesChanged() {
        notifyListenersOfAnyStateChanges();
    }

    /**
     * Trigger an asychronous request to fetch a configuration file that will detect important changes
     * to promotion status.  Listeners will be notified upon completion, via {@link PromotionStatusChangedEvent}
     * events (registered using EventBus).
     */
    public void requestAsyncIsPromotionActive() {
        // The callback runs only on a successful fetch; on a network error nothing is stored and
        // no events are posted.
        mConfigRetriever.fetchPromoConfig(promoConfigData -> handlePromoConfigurationChanged(promoConfigData));
    }

    /**
     * Posted once for each promotion whose state changed; isActive carries the new state.
     */
    public static class PromotionStatusChangedEvent {
        private final Promotion mPromotion;
        private final boolean mIsActive;

        public PromotionStatusChangedEvent(Promotion promotion, boolean isActive) {
            mPromotion = promotion;
            mIsActive = isActive;
        }

        public boolean isActive() {
            return mIsActive;
        }

        public Promotion promotion() {
            return mPromotion;
        }
    }
}
