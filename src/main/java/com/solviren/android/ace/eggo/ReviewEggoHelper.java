/*
 * Builds and shows a prompt asking the user to rate the app or send feedback. showReviewEggo reads
 * the configuration on each call. When rating links are allowed, the prompt has a rate button on
 * the left and a feedback button on the right. Otherwise it has a single feedback button on the
 * left. Button taps use the activity, configuration and FeedbackUtil stored at construction.
 */
package com.solviren.android.ace.eggo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import com.solviren.android.ace.R;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.ace.ui.EggoOptions;
import com.solviren.android.ace.util.FeedbackUtil;
import com.solviren.android.common.text.FontProvider;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * An eggo which asks the user to review the application or send feedback. The rating option is
 * only offered if configuration allows it.
 */
public class ReviewEggoHelper {

    private final Activity mActivity;
    private final IAceConfiguration mAceConfiguration;
    private final Eggo mEggo;
    private FeedbackUtil mFeedbackUtil;

    public ReviewEggoHelper(Activity activity, FeedbackUtil feedbackUtil, Eggo eggo, IAceConfiguration aceConfiguration) {
        ParamUtil.validateParamsNotNull(activity, aceConfiguration, feedbackUtil, eggo);
        mAceConfiguration = aceConfiguration;
        mFeedbackUtil = feedbackUtil;
        mEggo = eggo;
        mActivity = activity;
    }

    public void showReviewEggo() {
        Resources resources = mActivity.getResources();
        EggoOptions.Builder eggoOptions = new EggoOptions.Builder(resources.getString(R.string.review_eggo_main_text)).textTypeface(FontProvider.get().getFont(FontProvider.FontType.REGULAR));
        // This is checked on every call, so a prompt built after the rate button was tapped offers
        // only the feedback choice.
        if (mAceConfiguration.allowAppRatingLink()) {
            eggoOptions.leftActionButtonLabel(R.string.review_eggo_rate_app).leftActionButtonListener(new Eggo.ActionButtonClickListener() {
                @Override
                public void onActionButtonClicked() {
                    // The flag is cleared before the rating page opens, which makes later prompts
                    // fall back to the feedback-only layout.
                    mAceConfiguration.setAllowAppRatingLink(false);
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, mAceConfiguration.getRateAppUri()));
                }
            }).rightActionButtonLabel(R.string.review_eggo_feedback).rightActionButtonListener(new Eggo.ActionButtonClickListener() {
                @Override
                public void onActionButtonClicked() {
                    mFeedbackUtil.sendEggoFeedback();
                }
            });
        } else {
            // Feedback takes the left slot because it is the only button, and no right button is
            // set.
            eggoOptions.leftActionButtonLabel(R.string.review_eggo_feedback).leftActionButtonListener(new Eggo.ActionButtonClickListener() {
                @Override
                public void onActionButtonClicked() {
                    mFeedbackUtil.sendEggoFeedback();
                }
            });
        }
        // The options are built only after the buttons are chosen, so the prompt reflects the
        // configuration at the moment of this call.
        mEggo.showEggo(eggoOptions.build());
    }
}
