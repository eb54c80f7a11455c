/*
 * Decides at startup which single prompt to show. It tries a remotely configured update prompt
 * first, then the highest-priority valid generic prompt, then a built-in private mode prompt gated
 * by a promotion. Each step runs only if no earlier one was shown, and "shown" means whatever the
 * displayer's showPromptIfNecessary returns. Button handlers either let launch continue through
 * Callback.onPromptsCompletedTrivially, change the private mode setting, or hand off to an update
 * flow or a website without calling back. Instances come only from get, which null-checks every
 * dependency before the private constructor runs.
 */
package com.solviren.android.ace.prompts;

import android.app.Activity;
import android.content.Context;

import com.solviren.android.ace.R;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.promotion.PromotionService;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.ace.util.UpdateUtil;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Coordinates showing prompts as part of startup before the user gets to the map.
 */
public class OnLaunchPromptCoordinator {

    /**
     * Invoked by button handlers whose choice needs no further action before launch continues.
     * Handlers that open the update flow or a website do not call it.
     */
    public interface Callback {
        void onPromptsCompletedTrivially();
    }

    private final Context mContext;
    private final IAceConfiguration mConfig;
    private final PromotionService mPromoService;
    private final PromptConfigStorageAndRetriever mRemotePromptConfigKeeper;
    private final OnLaunchPromptDisplayer mOnLaunchPromptDisplayer;
    private final EndpointProvider mEnpointProvider;

    private OnLaunchPromptCoordinator(Context context,
                                      EndpointProvider endpointProvider,
                                      IAceConfiguration config,
                                      PromotionService promoService,
                                      PromptConfigStorageAndRetriever remotePromptConfigKeeper,
                                      OnLaunchPromptDisplayer onLaunchPromptDisplayer) {
        // Keeps the application context, so the coordinator does not hold on to an Activity that
        // was passed in. It is used only for loading strings.
        mContext = context.getApplicationContext();
        mEnpointProvider = endpointProvider;
        mConfig = config;
        mPromoService = promoService;
        mRemotePromptConfigKeeper = remotePromptConfigKeeper;
        mOnLaunchPromptDisplayer = onLaunchPromptDisplayer;
    }

    public static OnLaunchPromptCoordinator get(Context context,
                                                EndpointProvider endpointProvider,
                                                IAceConfiguration config,
                                                PromotionService promoService,
                                                PromptConfigStorageAndRetriever remotePromptConfigKeeper,
                                                OnLaunchPromptDisplayer onLaunchPromptDisplayer) {
        ParamUtil.validateParamsNotNull(context, endpointProvider, config, promoService, remotePromptConfigKeeper, onLaunchPromptDisplayer);
        return new OnLaunchPromptCoordinator(context, endpointProvider, config, promoService, remotePromptConfigKeeper, onLaunchPromptDisplayer);
    }

    /**
     * Returns null when the PRIVATE_MODE_ON_LAUNCH_PROMPT promotion is inactive, which skips the
     * last step of showPromptsAsNeeded. Otherwise it builds a new PromptInfo on each call, with
     * texts loaded from resources.
     */
    private PromptInfo getPrivateModePrompt() {
        if (mPromoService.isPromotionActive(PromotionService.Promotion.PRIVATE_MODE_ON_LAUNCH_PROMPT)) {
            return new PromptInfo("private_mode_info_prompt_1", null, null,
                    mContext.getText(R.string.prompt_title), mContext.getText(R.string.prompt_content),
                    new PromptInfo.ButtonInfo(mContext.getText(R.string.prompt_dialog_yes), true),
                    new PromptInfo.ButtonInfo(mContext.getText(R.string.prompt_dialog_learn_more), false),
                    new PromptInfo.ButtonInfo(mContext.getText(R.string.prompt_dialog_no), true));
        }
        return null;
    }

    /**
     * Shows the first on-launch prompt that is needed, checking the update prompt, then the
     * generic prompt, then the private mode prompt.
     *
     * @param launchingActivity The activity to use as parent for the prompt UI
     * @param callback          the callback called when a shown prompt completes trivially
     * @return true if one of the prompts was shown.
     */
    public boolean showPromptsAsNeeded(boolean forceCheck, final Activity launchingActivity, final Callback callback) {
        ParamUtil.validateParamsNotNull(launchingActivity, callback);

        boolean promptShown = false;

        // getUpdatePrompt yields the first valid UPGRADE entry in configured order, or null if
        // there is none.
        PromptInfo updatePrompt = mRemotePromptConfigKeeper.getCurrentConfiguration().getUpdatePrompt();
        if (updatePrompt != null) {
            // If the displayer decides not to show the prompt, promptShown stays false and the
            // generic prompt gets its turn.
            promptShown = mOnLaunchPromptDisplayer.showPromptIfNecessary(updatePrompt, new OnLaunchPromptDisplayer.PromptCallbacks() {
                @Override
                public void onNegativeButtonPress() {
                    // user doesn't want to update; consume the prompt and continue the launch
                    callback.onPromptsCompletedTrivially();
                }

                @Override
                public void onNeutralButtonPress() {
                    // no neutral button set up for this prompt
                }

                // Launch does not continue through the callback here, because the update flow
                // takes over.
                @Override
                public void onPositiveButtonPress() {
                    UpdateUtil.launchAppUpdateFlow(launchingActivity);
                }
            });
        }


        // Each of the generic prompt's buttons lets launch continue through the callback.
        PromptInfo genericPrompt = mRemotePromptConfigKeeper.getCurrentConfiguration().getHighestGenericPrompt();
        // When an update prompt was shown, the generic prompt is skipped even though it was
        // already looked up.
        if (!promptShown && genericPrompt != null) {
            // TODO add generic preprompt values
            promptShown = mOnLaunchPromptDisplayer.showPromptIfNecessary(genericPrompt, new OnLaunchPromptDisplayer.PromptCallbacks() {
                @Override
                public void onNegativeButtonPress() {
                    callback.onPromptsCompletedTrivially();
                }

                @Override
                public void onNeutralButtonPress() {
                    callback.onPromptsCompletedTrivially();
                }

                @Override
                public void onPositiveButtonPress() {
                    callback.onPromptsCompletedTrivially();
                }
            });
        }

        // Example: with no update prompt, no valid generic prompt and the promotion active, this
        // prompt is offered. If the displayer then declines, the method returns false.
        if (!promptShown) {
            PromptInfo privateModePrompt = getPrivateModePrompt();
            if (privateModePrompt != null) {
                // Yes and no each write the private mode setting to the configuration before
                // continuing launch. Learn more opens a website and does not call the callback.
                promptShown = mOnLaunchPromptDisplayer.showPromptIfNecessary(privateModePrompt, new OnLaunchPromptDisplayer.PromptCallbacks() {
                    @Override
                    public void onNegativeButtonPress() {
                        // no, turn on private mode
                        mConfig.setPrivateModeEnabled(true);

                        callback.onPromptsCompletedTrivially();

                    }

                    @Override
                    public void onNeutralButtonPress() {
                        // learn more
                        UiUtil.launchWebsite(launchingActivity, mEnpointProvider.get(ServiceUris.Property.PRIVATE_MODE_LEARN_MORE_URL));
                    }

                    @Override
                    public void onPositiveButtonPress() {
                        // yes, turn off private mode
                        mConfig.setPrivateModeEnabled(false);

                        callback.onPromptsCompletedTrivially();
                    }
                });
            }
        }

        // False means no prompt was shown. The callback is only ever called from button handlers,
        // so in that case the caller must continue launch itself.
        return promptShown;
    }
}
