package com.solviren.android.ace.prompts;

/**
 * One prompt shown at launch: its id (recorded once the user acknowledges it), the app versions
 * it applies to, its text and up to three buttons. A missing button, or a missing version bound,
 * is null.
 */
public class PromptInfo {

    /**
     * Recorded once the user acknowledges the prompt, so it must stay the same across releases or
     * the prompt shows again.
     */
    private final String mPromptLogicalId;
    private final PromptUtil.AppVersionNum mMinVersion;
    private final PromptUtil.AppVersionNum mMaxVersion;
    /**
     * CharSequence, so styled text can be passed as well as plain strings.
     */
    private final CharSequence mPromptTitle;
    private final CharSequence mPromptText;
    private final ButtonInfo mPositiveButtonInfo;
    private final ButtonInfo mNeutralButtonInfo;
    private final ButtonInfo mNegativeButtonInfo;

    /**
     * @param minVersion lowest app version shown to (inclusive), or null for no bound
     * @param maxVersion app version from which the prompt is no longer shown (exclusive), or null
     */
    public PromptInfo(String promptLogicalId, PromptUtil.AppVersionNum minVersion,
            PromptUtil.AppVersionNum maxVersion, CharSequence promptTitle, CharSequence promptText,
            ButtonInfo positiveButtonInfo, ButtonInfo neutralButtonInfo, ButtonInfo negativeButtonInfo) {
        // The version bounds form a half-open range: with min 3 and max 4 the prompt shows to 3
        // and to anything above it, but never to 4 or later.
        mPromptLogicalId = promptLogicalId;
        mMinVersion = minVersion;
        mMaxVersion = maxVersion;
        mPromptTitle = promptTitle;
        mPromptText = promptText;
        mPositiveButtonInfo = positiveButtonInfo;
        mNeutralButtonInfo = neutralButtonInfo;
        mNegativeButtonInfo = negativeButtonInfo;
    }

    public String getPromptLogicalId() {
        return mPromptLogicalId;
    }

    public PromptUtil.AppVersionNum getMinVersion() {
        return mMinVersion;
    }

    public PromptUtil.AppVersionNum getMaxVersion() {
        return mMaxVersion;
    }

    public CharSequence getPromptTitle() {
        return mPromptTitle;
    }

    public CharSequence getPromptText() {
        return mPromptText;
    }

    public ButtonInfo getPositiveButtonInfo() {
        return mPositiveButtonInfo;
    }

    public ButtonInfo getNeutralButtonInfo() {
        return mNeutralButtonInfo;
    }

    public ButtonInfo getNegativeButtonInfo() {
        return mNegativeButtonInfo;
    }

    /**
     * A button's text and whether pressing it closes the prompt (and records it as acknowledged).
     */
    public static class ButtonInfo {

        private final CharSequence mButtonText;
        private final boolean mDismissesDialog;

        /**
         * With dismissesDialog false, pressing the button leaves the prompt open and it is not
         * recorded as acknowledged.
         */
        public ButtonInfo(CharSequence buttonText, boolean dismissesDialog) {
            mButtonText = buttonText;
            mDismissesDialog = dismissesDialog;
        }

        public CharSequence getButtonText() {
            return mButtonText;
        }

        public boolean dismissesDialog() {
            return mDismissesDialog;
        }
    }
}
