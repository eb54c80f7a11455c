/*
 * Shows a before-use prompt until the user acknowledges it, and reports each step to tracking.
 * showPromptIfNecessary first checks the configuration for an earlier acknowledgement of the
 * prompt's logical id. If there is none, it publishes a shown event, builds a dialog with
 * whichever buttons the PromptInfo supplies, and stores the tag returned by the dialog;
 * isPromptShowing reads that tag. Every button press goes through handleButtonPress. It publishes
 * a click event, and when the button dismisses it records the acknowledgement and clears the tag.
 * Only then does it call the caller's matching callback.
 */
package com.solviren.android.ace.prompts;

import android.view.KeyEvent;

import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.ParamUtil;

public class OnLaunchPromptDisplayer {

    /**
     * Lets the three dialog listener methods share one handler; each value selects a button info,
     * a tracking action and a callback.
     */
    private enum ButtonPressed {
        POSITIVE, NEUTRAL, NEGATIVE
    }

    /**
     * Hooks run after the press is tracked and, for a dismissing button, after the acknowledgement
     * is recorded, so a callback already sees the prompt as acknowledged.
     */
    public interface PromptCallbacks {
        void onPositiveButtonPress();

        void onNeutralButtonPress();

        void onNegativeButtonPress();
    }


    private final IAceConfiguration mConfig;
    private final DialogHelper mDialogHelper;
    /**
     * Tag returned by the dialog's show; non-null means a prompt shown by this instance has not
     * yet had a dismissing button pressed. A second shown prompt overwrites the first tag.
     */
    private String mPromptTag;

    /**
     * Package-private and unchecked; the get factory adds the null checks for both collaborators.
     */
    OnLaunchPromptDisplayer(IAceConfiguration config, DialogHelper dialogHelper) {
        mConfig = config;
        mDialogHelper = dialogHelper;
    }

    public static OnLaunchPromptDisplayer get(IAceConfiguration config, DialogHelper dialogHelper) {
        ParamUtil.validateParamsNotNull(config, dialogHelper);
        return new OnLaunchPromptDisplayer(config, dialogHelper);
    }

    /**
     * Check to see if the user hasn't yet acknowledged the given prompt (as determined via
     * {@link IAceConfiguration#userAcknowledgedBeforeUsePrompt(String)}. If the user
     * hasn't yet acknowledged it, then show it. Intercept button presses so that we can invoke the
     * given callbacks and check if when a given button is pressed it causes the prompt to be
     * dismissed.
     * <p/>
     * If a prompt is presented in response to the invocation of this, then {@link #isPromptShowing()}
     * will return true until a button is pressed that causes the prompt to be dismissed.
     */
    public boolean showPromptIfNecessary(final PromptInfo promptInfo, final PromptCallbacks promptCallbacks) {
        // Acknowledgement is keyed by logical id alone, so an already acknowledged id returns
        // false before anything is published or shown.
        ParamUtil.validateParamsNotNull(promptInfo, promptCallbacks);
        if (mConfig.userAcknowledgedBeforeUsePrompt(promptInfo.getPromptLogicalId())) {
            return false;
        }

        // The shown event is published before the dialog is built, carrying the logical id and the
        // prompt text as a string.
        EventPublicationService.publish(
                new TrackingEvent.Builder(AceEventAction.BEFORE_USE_PROMPT_SHOWN)
                        .data(AceEventData.AceEventParam.PROMPT_LOGICAL_ID, EventData.CustomValue.fromString(promptInfo.getPromptLogicalId()))
                        .data(AceEventData.AceEventParam.PROMPT_TEXT_SHOWN, EventData.CustomValue.fromString(promptInfo.getPromptText().toString()))
        );

        // Each button below is added only when its info is non-null, and its dismissesDialog flag
        // is handed to the builder with its text.
        DialogHelper.NonDismissableDialogBuilder dialogBuilder = mDialogHelper.nonDismissibleDialog(promptInfo.getPromptTitle(), promptInfo.getPromptText());

        // add any buttons, if the prompt config indicates that they shold be shown.
        if (promptInfo.getPositiveButtonInfo() != null) {
            dialogBuilder.withPositiveButton(promptInfo.getPositiveButtonInfo().getButtonText(), promptInfo.getPositiveButtonInfo().dismissesDialog());
        }
        if (promptInfo.getNeutralButtonInfo() != null) {
            dialogBuilder.withNeutralButton(promptInfo.getNeutralButtonInfo().getButtonText(), promptInfo.getNeutralButtonInfo().dismissesDialog());
        }
        if (promptInfo.getNegativeButtonInfo() != null) {
            dialogBuilder.withNegativeButton(promptInfo.getNegativeButtonInfo().getButtonText(), promptInfo.getNegativeButtonInfo().dismissesDialog());
        }

        // The listener captures promptInfo and promptCallbacks, so later presses are handled
        // against the prompt that was shown in this call.
        mPromptTag = dialogBuilder.show(new DialogHelper.NonDismissableDialogListener() {
            @Override
            public void onPositiveButtonPressed() {
                handleButtonPress(promptInfo, promptCallbacks, ButtonPressed.POSITIVE);
            }

            @Override
            public void onNeutralButtonPressed() {
                handleButtonPress(promptInfo, promptCallbacks, ButtonPressed.NEUTRAL);
            }

            @Override
            public void onNegativeButtonPressed() {
                handleButtonPress(promptInfo, promptCallbacks, ButtonPressed.NEGATIVE);
            }

            // Back presses are swallowed, leaving a button press as the only way to move past the
            // prompt.
            @Override
            public void onBackButtonPressed(int keyCode, KeyEvent event) {
                // ignore back button presses.
            }
        });


        // True tells the caller a dialog was shown during this call.
        return true;
    }

    /**
     * Returns true if a prompt was shown and has yet to be dimissed; otherwise false.
     */
    public boolean isPromptShowing() {
        // Null both before any prompt was shown and after a dismissing button was pressed.
        return mPromptTag != null;
    }

    /**
     * Dispatches to the one callback matching the pressed button; the default branch cannot be
     * reached with the three enum values.
     */
    private void callCallbackForButtonPressed(PromptCallbacks promptCallbacks, ButtonPressed buttonPressed) {
        switch (buttonPressed) {
            case POSITIVE:
                promptCallbacks.onPositiveButtonPress();
                break;
            case NEUTRAL:
                promptCallbacks.onNeutralButtonPress();
                break;
            case NEGATIVE:
                promptCallbacks.onNegativeButtonPress();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the same PromptInfo entry that was used to add the pressed button to the dialog.
     */
    private PromptInfo.ButtonInfo getRelevantButtonInfo(PromptInfo promptInfo, ButtonPressed buttonPressed) {
        PromptInfo.ButtonInfo buttonInfo;

        switch (buttonPressed) {
            case POSITIVE:
                buttonInfo = promptInfo.getPositiveButtonInfo();
                break;
            case NEUTRAL:
                buttonInfo = promptInfo.getNeutralButtonInfo();
                break;
            case NEGATIVE:
                buttonInfo = promptInfo.getNegativeButtonInfo();
                break;
            default:
                throw new IllegalStateException("unhandled button type");
        }
        return buttonInfo;
    }

    /**
     * Maps each button to its own click tracking action so the three kinds of click are reported
     * apart.
     */
    private AceEventAction getActionForTracking(ButtonPressed buttonPressed) {
        AceEventAction action;
        switch (buttonPressed) {
            case POSITIVE:
                action = AceEventAction.BEFORE_USE_PROMPT_POSITIVE_BUTTON_CLICKED;
                break;
            case NEUTRAL:
                action = AceEventAction.BEFORE_USE_PROMPT_NEUTRAL_BUTTON_CLICKED;
                break;
            case NEGATIVE:
                action = AceEventAction.BEFORE_USE_PROMPT_NEGATIVE_BUTTON_CLICKED;
                break;
            default:
                throw new IllegalStateException("unhandled button type");
        }
        return action;
    }

    /**
     * Order is track, then acknowledge, then callback, so tracking and stored state are up to date
     * before caller code runs.
     */
    private void handleButtonPress(PromptInfo promptInfo, PromptCallbacks promptCallbacks, ButtonPressed buttonPressed) {
        PromptInfo.ButtonInfo buttonInfo = getRelevantButtonInfo(promptInfo, buttonPressed);
        AceEventAction action = getActionForTracking(buttonPressed);

        EventPublicationService.publish(
                new TrackingEvent.Builder(action)
                        .data(AceEventData.AceEventParam.PROMPT_LOGICAL_ID, EventData.CustomValue.fromString(promptInfo.getPromptLogicalId()))
                        .data(AceEventData.AceEventParam.PROMPT_TEXT_SHOWN, EventData.CustomValue.fromString(promptInfo.getPromptText().toString()))
                        .data(AceEventData.AceEventParam.BUTTON_TEXT_SHOWN, EventData.CustomValue.fromString(buttonInfo.getButtonText()))
        );

        // A button configured with dismisses false leaves the prompt unacknowledged and the tag
        // set, so the next showPromptIfNecessary for the same id shows it again.
        if (buttonInfo.dismissesDialog()) {
            // Stores the text and the button the user saw along with the id; the id is what
            // userAcknowledgedBeforeUsePrompt checks.
            mConfig.recordUserAcknowledgedBeforeUsePrompt(
                    promptInfo.getPromptLogicalId(),
                    promptInfo.getPromptText(),
                    buttonInfo.getButtonText());
            mPromptTag = null;
        }

        callCallbackForButtonPressed(promptCallbacks, buttonPressed);
    }
}
