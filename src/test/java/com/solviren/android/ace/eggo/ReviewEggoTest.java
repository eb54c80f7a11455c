package com.solviren.android.ace.eggo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solviren.android.ace.BuildConfig;
import com.solviren.android.ace.EuUtil;
import com.solviren.android.ace.R;
import com.solviren.android.ace.config.AceConfiguration;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.ace.util.FeedbackUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The review eggo shown after a route: "Rate the app" opens the store once and is not offered
 * again; from then on "Send feedback" alone is offered and writes the feedback e-mail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReviewEggoTest {

    @Test
    public void ratingIsOfferedUntilTakenThenOnlyFeedback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Eggo eggo = new Eggo(activity);
        activity.setContentView(eggo);
        AceConfiguration config = new AceConfiguration(activity);
        FeedbackUtil feedback = FeedbackUtil.getFor(activity, () -> "device-1", config, EuUtil.get(activity.getResources()));
        ReviewEggoHelper helper = new ReviewEggoHelper(activity, feedback, eggo, config);
        TextView left = eggo.findViewById(R.id.eggoLeftAction);
        TextView right = eggo.findViewById(R.id.eggoRightAction);
        ShadowActivity shadow = shadowOf(activity);

        helper.showReviewEggo();
        assertTrue(eggo.isShowing());
        assertEquals(activity.getString(R.string.review_eggo_rate_app), left.getText().toString());
        assertEquals(activity.getString(R.string.review_eggo_feedback), right.getText().toString());
        left.performClick();
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertNotNull(store.getData());
        assertEquals(config.getRateAppUri(), store.getData());
        assertFalse(config.allowAppRatingLink());

        // An e-mail app to take the feedback.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mail);

        // ButterKnife ignores taps until the main looper has run after the last one.
        shadowOf(Looper.getMainLooper()).idle();
        helper.showReviewEggo();
        assertEquals(activity.getString(R.string.review_eggo_feedback), left.getText().toString());
        assertEquals(View.GONE, right.getVisibility());
        left.performClick();
        // Ends the debounce, which is shared by all ButterKnife click listeners.
        shadowOf(Looper.getMainLooper()).idle();
        Intent email = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(activity.getString(R.string.feedback_email_feedback_eggo)));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("device-1"));
        // the version the package declares
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(
                "App version: " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")"));
        assertArrayEquals(new String[]{EndpointProvider.getInstance(activity).get(ServiceUris.Property.FEEDBACK_FORM_EMAIL)},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
