package com.solviren.android.ace.ui;

import android.content.Context;

import com.solviren.android.ace.R;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Class responsible for managing the display of an {@link Eggo} that will display errors to the user.
 * The error Eggo is shown with a higher than default priority and stays visible until it is hidden
 * or closed by the user.
 */
public class ErrorEggoDisplayer {

    /**
     * The shared tag lets hideErrorEggo() hide only the error eggo and leave other eggos alone.
     */
    private static final String ERROR_EGGO_TAG = "error_eggo_tag";
    private final Eggo mEggo;
    /** Holds the text of the Eggo that is showing. */
    private String mErrorEggoShowing;
    /** Holds the text of the Eggo that was hidden by the user through the close button. */
    private String mErrorEggoSuppressedByUser;

    public ErrorEggoDisplayer(Eggo eggo) {
        ParamUtil.validateParamsNotNull(eggo);
        mEggo = eggo;
    }

    /**
     * Hide the error Eggo if it is showing and clear the error state.
     */
    public void hideErrorEggo() {
        mEggo.hideEggo(ERROR_EGGO_TAG);
        mErrorEggoShowing = null;
        mErrorEggoSuppressedByUser = null;
    }

    /**
     * Show a new error eggo.
     * @param context Android app context
     * @param eggoText text to show to user
     */
    public void showErrorEggo(Context context, String eggoText) {
        ParamUtil.validateParamsNotNull(context);
        ParamUtil.validateParamNotBlank(eggoText);
        // Showing the same text again is ignored while it is visible or after the user has closed
        // it; a different text resets the suppression.
        if (!eggoText.equals(mErrorEggoShowing) && !eggoText.equals(mErrorEggoSuppressedByUser)) {
            // Priority 6 is above the default of 5, so default eggos cannot replace an error. The
            // return value is ignored, so a higher-priority eggo already showing still leaves the
            // error marked as showing.
            mEggo.showEggo(new EggoOptions.Builder(eggoText)
                    .keepVisible()
                    .priority(6)
                    .tag(ERROR_EGGO_TAG)
                    .backgroundColor(context.getResources().getColor(R.color.eggo_error_background_red))
                    .cancelButtonListener(new Eggo.CloseButtonClickListener() {
                        @Override
                        public void onCloseButtonClicked() {
                            // Only the close button records suppression; an action or a tag-based
                            // hide does not.
                            mErrorEggoSuppressedByUser = mErrorEggoShowing;
                            mErrorEggoShowing = null;
                        }
                    })
                    .build());
            // Text is stored before the user can close the eggo, so the close callback always sees
            // the shown text.
            mErrorEggoShowing = eggoText;
            mErrorEggoSuppressedByUser = null;
        }
    }

    public boolean errorEggoIsShowing() {
        return mErrorEggoShowing != null;
    }

    public boolean errorEggoSuppressedByUser() {
        return mErrorEggoSuppressedByUser != null;
    }
}
