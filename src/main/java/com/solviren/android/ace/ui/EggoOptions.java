/*
 * Holds the settings that Eggo reads in showEggo, built through the nested Builder and checked
 * once when build() calls the private constructor. The builder starts with a REGULAR text font and
 * an 8000 ms auto-hide, and the priority falls back to 5 when unset. The constructor rejects a
 * main action button that has a label or symbol but no listener, and a listener that has neither.
 * Unset Integer fields stay null and their has* methods report this, so Eggo checks has* before
 * calling the matching int getter.
 */
package com.solviren.android.ace.ui;

import android.graphics.Typeface;

import com.solviren.android.common.text.FontProvider;
import com.solviren.android.commoncore.util.ParamUtil;

public class EggoOptions {

    /**
     * Applied when the builder gets no priority; ErrorEggoDisplayer uses 6 so its eggos outrank
     * default ones.
     */
    private final static int DEFAULT_EGGO_PRIORITY = 5;

    private String mText;
    private Typeface mTextTypeface;
    private Integer mActionButtonLabelId;
    private Integer mLeftActionButtonLabelId;
    private Integer mRightActionButtonLabelId;
    private Integer mActionButtonSymbolId;
    private Eggo.ActionButtonClickListener mActionButtonClickListener;
    private Eggo.ActionButtonClickListener mLeftActionButtonClickListener;
    private Eggo.ActionButtonClickListener mRightActionButtonClickListener;
    private Integer mActionButtonSymbolBackgroundId;
    private Eggo.CloseButtonClickListener mCloseButtonClickListener;
    /**
     * Null means keepVisible was chosen; otherwise it holds the delay in milliseconds before
     * hiding starts.
     */
    private Integer mDelayBeforeAutoHide;
    /**
     * Null means no custom colour, and Eggo then uses a transparent background.
     */
    private Integer mBackgroundColor;
    /** Higher numbers indicate higher priority */
    private final int mPriority;
    /** Optional tag for the Eggo to make it uniquely identifiable */
    private final String mTag;

    private EggoOptions(Builder builder) {
        mText = builder.mText;
        mTextTypeface = builder.mTextTypeface;
        mActionButtonLabelId = builder.mActionButtonLabelId;
        mLeftActionButtonLabelId = builder.mLeftActionButtonLabelId;
        mRightActionButtonLabelId = builder.mRightActionButtonLabelId;
        mActionButtonSymbolId = builder.mActionButtonSymbolId;
        mActionButtonClickListener = builder.mActionButtonClickListener;
        mLeftActionButtonClickListener = builder.mLeftActionButtonClickListener;
        mRightActionButtonClickListener = builder.mRightActionButtonClickListener;
        // A symbol alone counts as action button UI, so a symbol without a label still needs a
        // listener.
        final boolean hasActionButtonUi = mActionButtonLabelId != null || mActionButtonSymbolId != null;
        mActionButtonSymbolBackgroundId = builder.mActionButtonSymbolBackgroundId;
        // Sanity checks
        if (mActionButtonClickListener != null && !hasActionButtonUi) {
            // For example, actionButtonListener without actionButtonLabel or actionButtonSymbol
            // fails here, when build() is called.
            throw new IllegalStateException("action button click listener specified but no action button text or symbol provided");
        } else if (hasActionButtonUi && mActionButtonClickListener == null) {
            // For example, actionButtonLabel(id) without actionButtonListener fails here.
            throw new IllegalStateException("action button ui provided but no click listener specified");
        }
        mCloseButtonClickListener = builder.mCloseButtonClickListener;
        mDelayBeforeAutoHide = builder.mDelayBeforeAutoHide;
        mBackgroundColor = builder.mBackgroundColor;
        // For example, with no priority() call this is 5; after priority(6) it is 6.
        mPriority = builder.mPriority == null ? DEFAULT_EGGO_PRIORITY : builder.mPriority;
        // A missing tag becomes a non-null value, so Eggo.hideEggo(String) can call equals on it.
        mTag = builder.mTag != null ? builder.mTag : "";
    }

    public Eggo.ActionButtonClickListener getActionButtonClickListener() {
        return mActionButtonClickListener;
    }

    /**
     * Unboxes the Integer, so it throws NullPointerException unless hasActionButtonLabel is true;
     * the other int getters follow the same rule with their own has* method.
     */
    public int getActionButtonLabelId() {
        return mActionButtonLabelId;
    }

    public int getActionButtonSymbolBackground() {
        return mActionButtonSymbolBackgroundId;
    }

    public int getActionButtonSymbolId() {
        return mActionButtonSymbolId;
    }

    /**
     * Valid only when shouldAutoHide is true, because keepVisible leaves the delay null.
     */
    public int getAutoHideDelayInMillis() {
        return mDelayBeforeAutoHide;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public Eggo.CloseButtonClickListener getCloseButtonClickListener() {
        return mCloseButtonClickListener;
    }

    public Eggo.ActionButtonClickListener getLeftActionButtonClickListener() {
        return mLeftActionButtonClickListener;
    }

    public int getLeftActionButtonLabelId() {
        return mLeftActionButtonLabelId;
    }

    /**
     * Eggo compares this with the priority of the eggo on screen: a lower value is refused and an
     * equal value replaces it.
     */
    public int getPriority() {
        return mPriority;
    }

    public Eggo.ActionButtonClickListener getRightActionButtonClickListener() {
        return mRightActionButtonClickListener;
    }

    public int getRightActionButtonLabelId() {
        return mRightActionButtonLabelId;
    }

    public String getTag() {
        return mTag;
    }

    public String getText() {
        return mText;
    }

    public Typeface getTextTypeface() {
        return mTextTypeface;
    }

    public boolean hasActionButtonLabel() {
        return mActionButtonLabelId != null;
    }

    /**
     * Checks the left label; hasActionButtonLabel3 does the same for the right one.
     */
    public boolean hasActionButtonLabel2() {
        return mLeftActionButtonLabelId != null;
    }

    public boolean hasActionButtonLabel3() {
        return mRightActionButtonLabelId != null;
    }

    public boolean hasActionButtonSymbol() {
        return mActionButtonSymbolId != null;
    }

    public boolean hasActionButtonSymbolBackground() {
        return mActionButtonSymbolBackgroundId != null;
    }

    public boolean hasCustomBackgroundColor() {
        return mBackgroundColor != null;
    }

    /**
     * True by default, because the builder starts with an 8000 ms delay; only keepVisible makes it
     * false.
     */
    public boolean shouldAutoHide() {
        return mDelayBeforeAutoHide != null;
    }

    /** Convenience builder for creating a custom {@link EggoOptions} instance. */
    public static class Builder {

        /**
         * Used both as the starting auto-hide delay and by autoHide().
         */
        private static final int DEFAULT_DISPLAY_DURATION_MILLIS = 8000;

        private String mText;
        private Typeface mTextTypeface;
        private Integer mActionButtonLabelId;
        private Integer mLeftActionButtonLabelId;
        private Integer mRightActionButtonLabelId;
        private Integer mActionButtonSymbolId;
        private Eggo.ActionButtonClickListener mActionButtonClickListener;
        private Eggo.ActionButtonClickListener mLeftActionButtonClickListener;
        private Eggo.ActionButtonClickListener mRightActionButtonClickListener;
        private Integer mActionButtonSymbolBackgroundId;
        private Eggo.CloseButtonClickListener mCloseButtonClickListener;
        /**
         * Starts set, so eggos auto-hide unless keepVisible is called.
         */
        private Integer mDelayBeforeAutoHide = DEFAULT_DISPLAY_DURATION_MILLIS;
        private Integer mBackgroundColor;
        /**
         * Left null so the constructor can tell an unset priority from an explicit one and apply
         * the default.
         */
        private Integer mPriority;
        private String mTag;

        public Builder() {
            mTextTypeface = FontProvider.get().getFont(FontProvider.FontType.REGULAR);
        }

        /**
         * The text must not be blank; the no-argument constructor leaves it null.
         */
        public Builder(String text) {
            this();
            ParamUtil.validateParamNotBlank(text);
            mText = text;
        }

        public Builder actionButtonLabel(int resId) {
            mActionButtonLabelId = resId;
            return this;
        }

        public Builder actionButtonListener(Eggo.ActionButtonClickListener actionButtonClickListener) {
            mActionButtonClickListener = actionButtonClickListener;
            return this;
        }

        public Builder actionButtonSymbol(int symbolResId) {
            mActionButtonSymbolId = symbolResId;
            return this;
        }

        public Builder actionButtonSymbolBackground(int resId) {
            mActionButtonSymbolBackgroundId = resId;
            return this;
        }

        /**
         * Restores the default 8000 ms delay, for example after an earlier keepVisible call.
         */
        public EggoOptions.Builder autoHide() {
            return autoHideInMillis(DEFAULT_DISPLAY_DURATION_MILLIS);
        }

        public Builder autoHideInMillis(int millis) {
            // Requires a positive delay; to turn auto-hide off, use keepVisible instead of passing
            // 0.
            ParamUtil.validateParamTrue(millis > 0);
            mDelayBeforeAutoHide = millis;
            return this;
        }

        public Builder backgroundColor(int bgColor) {
            mBackgroundColor = bgColor;
            return this;
        }

        /**
         * All cross-field checks happen here, so the setters may be called in any order.
         */
        public EggoOptions build() {
            return new EggoOptions(this);
        }

        public Builder cancelButtonListener(Eggo.CloseButtonClickListener closeButtonClickListener) {
            mCloseButtonClickListener = closeButtonClickListener;
            return this;
        }

        /**
         * Setting the delay to null is what turns auto-hide off; a later autoHide or
         * autoHideInMillis call turns it back on.
         */
        public EggoOptions.Builder keepVisible() {
            mDelayBeforeAutoHide = null;
            return this;
        }

        public Builder leftActionButtonLabel(int resId) {
            mLeftActionButtonLabelId = resId;
            return this;
        }

        public Builder leftActionButtonListener(Eggo.ActionButtonClickListener actionButtonClickListener) {
            mLeftActionButtonClickListener = actionButtonClickListener;
            return this;
        }

        public Builder priority(int priority) {
            mPriority = priority;
            return this;
        }

        public Builder rightActionButtonLabel(int resId) {
            mRightActionButtonLabelId = resId;
            return this;
        }

        public Builder rightActionButtonListener(Eggo.ActionButtonClickListener actionButtonClickListener) {
            mRightActionButtonClickListener = actionButtonClickListener;
            return this;
        }

        /**
         * Used with Eggo.hideEggo(String) to hide only this eggo, as ErrorEggoDisplayer does with
         * its fixed tag.
         */
        public Builder tag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder textTypeface(Typeface typeface) {
            mTextTypeface = typeface;
            return this;
        }
    }
}
