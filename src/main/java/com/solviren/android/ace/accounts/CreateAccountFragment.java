/*
 * Shows a sign-up form, checks the email and both password fields locally, and hands a
 * CreateUserInfo to the host through its callbacks. The host later reports a failure back through
 * handleCreateAccountError, which restores the button and shows a message. Views come from the
 * generated binder in onCreateView, and the three text fields survive recreation through
 * onSaveInstanceState, or start from the fragment arguments. Most user actions, and every local or
 * reported failure, publish a tracking event before acting. The screen is held in portrait while
 * resumed and released on pause, and the theme listener is registered in onCreateView and removed
 * in onDestroyView.
 */
package com.solviren.android.ace.accounts;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.solviren.android.ace.R;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.AbstractFragment;
import com.solviren.android.ace.ui.AceEditText;
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.ace.util.HtmlStringUtil;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.common.util.DeprecationUtil;

public class CreateAccountFragment extends AbstractFragment<CreateAccountFragmentCallbacks>
        implements ThemeChangePublicationService.ThemeChangeListener {

    /**
     * Bundle keys shared by onSaveInstanceState, which writes them, and onCreateView, which reads
     * them from saved state or arguments.
     */
    private static final String EXTRA_EMAIL = "email_address";
    private static final String EXTRA_PASSWORD = "password";
    private static final String EXTRA_PASSWORD_CONFIRM = "password_confirm";

    /**
     * Left non-private so the generated binder in this package can assign them; they are null
     * before bind and after unbind.
     */
    protected AceRoundedButton mCreateAcctButton;
    protected AceRoundedButton mLaterButton;
    protected TextView mTermsPolicyText;
    protected AceEditText mEmailInput;
    protected AceEditText mPasswordInput;
    protected AceEditText mPasswordConfirmInput;
    protected TextInputLayout mEmailInputLayout;
    protected TextInputLayout mPasswordLayout;
    protected TextInputLayout mPasswordConfirmLayout;
    protected AceTextView mErrorText;
    protected SwitchCompat mShareToggle;
    protected SwitchCompat mTravelDealToggle;


    /**
     * Makes the two phrases in termsText tappable by finding each one with indexOf on the same
     * resource strings. For example, with termsText "Agree to Terms and Privacy" and a terms
     * string "Terms", termsPosS is 9 and termsPosE is 14.
     */
    private SpannableStringBuilder createTermsAndPolicyClickableSpans(String termsText) {

        SpannableStringBuilder builder = new SpannableStringBuilder(termsText);

        // Callbacks are checked on every tap because the host may no longer be attached when the
        // span is clicked.
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (getCallbacks() != null) {
                    getCallbacks().onCreateAccountTermsClicked();
                }
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (getCallbacks() != null) {
                    getCallbacks().onCreateAccountPrivacyClicked();
                }
            }
        };

        // indexOf returns the first occurrence, so each span lands on the earliest match in
        // termsText.
        int termsPosS = termsText.indexOf(getString(R.string.terms));
        int termsPosE = termsPosS + getString(R.string.terms).length();

        int privacyPosS = termsText.indexOf(getString(R.string.privacy_policy));
        int privacyPosE = privacyPosS + getString(R.string.privacy_policy).length();

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a phrase outside its span.
        builder.setSpan(termsSpan, termsPosS, termsPosE, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan, privacyPosS, privacyPosE, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    private void createTermsAndPolicyText() {
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        mTermsPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
        // The phrase strings are concatenated into the text here, so the span builder can always
        // find them as substrings.
        String text = getString(R.string.mapquest_terms_policy) + " " +
                      getString(R.string.terms) + " " +
                      getString(R.string.and) + " " +
                      getString(R.string.privacy_policy);

        mTermsPolicyText.setText(createTermsAndPolicyClickableSpans(text));
    }

    /**
     * Each display helper first publishes CREATE_ACCOUNT_FAIL tagged with its own error type, then
     * sets the message on one layout. TextInputLayout.setError turns error display back on after
     * makeCreateAccountCall disabled it.
     */
    private void displayEmailError() {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.CREATE_ACCOUNT_FAIL)
                                                .data(AceEventData.AceEventParam.CREATE_ACCOUNT_ERROR,
                                                        AceEventData.RegistrationErrorType.EMAIL_MALFORMED));
        mEmailInputLayout.setError(getString(R.string.email_error));
    }

    private void displayPasswordConfirmError() {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.CREATE_ACCOUNT_FAIL)
                                                .data(AceEventData.AceEventParam.CREATE_ACCOUNT_ERROR,
                                                        AceEventData.RegistrationErrorType.CONFIRM_PASSWORD_EMPTY));
        // The empty-confirm and empty-password cases show the same message string and differ only
        // in the layout and the tracked type.
        mPasswordConfirmLayout.setError(getString(R.string.password_required));
    }

    private void displayPasswordError() {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.CREATE_ACCOUNT_FAIL)
                                                .data(AceEventData.AceEventParam.CREATE_ACCOUNT_ERROR,
                                                        AceEventData.RegistrationErrorType.PASSWORD_EMPTY));
        mPasswordLayout.setError(getString(R.string.password_required));
    }

    private void displayPasswordMismatch() {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.CREATE_ACCOUNT_FAIL)
                                                .data(AceEventData.AceEventParam.CREATE_ACCOUNT_ERROR,
                                                        AceEventData.RegistrationErrorType.PASSWORD_MISMATCH));
        mPasswordConfirmLayout.setError(getString(R.string.password_mismatch));
    }

    /**
     * Maps a performer failure reason to its tracking type case by case, with any reason not
     * listed becoming OTHER_ERROR. Its cases parallel getFailureMessageId, so a new reason needs
     * handling in both.
     */
    private AceEventData.RegistrationErrorType getRegistractionErrorType(
            CreateUserPerformer.CreateFailureReason reason) {
        switch (reason) {
            case EMAIL_AUTH_ERROR: return AceEventData.RegistrationErrorType.EMAIL_AUTH_ERROR;
            case PASSWORD_AUTH_ERROR:
                return AceEventData.RegistrationErrorType.PASSWORD_AUTH_ERROR;
            case UNKNOWN_AUTH_ERROR:
                return AceEventData.RegistrationErrorType.UNKNOWN_AUTH_ERROR;
            case OFFLINE: return AceEventData.RegistrationErrorType.OFFLINE;
            default: return AceEventData.RegistrationErrorType.OTHER_ERROR;
        }
    }

    /**
     * Publishes the click with both opt-in states before any validation, so the event fires even
     * when the form is rejected. It then clears the old errors and runs four checks in order,
     * showing only the first one that fails.
     */
    private void makeCreateAccountCall() {
        EventPublicationService.publish(
                new TrackingEvent.Builder(AceEventAction.CREATE_ACCOUNT_CLICKED)
                        .data(AceEventData.AceEventParam.DAAS_OPTED_IN, EventData.BooleanValue.from(mShareToggle.isChecked()))
                        .data(AceEventData.AceEventParam.EMAIL_OPTED_IN, EventData.BooleanValue.from(mTravelDealToggle.isChecked())));

        // Disabling the error on each layout removes the messages left by the previous attempt,
        // and refreshDrawableState redraws the field state to match.
        mErrorText.setVisibility(View.GONE);
        mEmailInputLayout.setErrorEnabled(false);
        mPasswordLayout.setErrorEnabled(false);
        mPasswordConfirmLayout.setErrorEnabled(false);
        mEmailInputLayout.refreshDrawableState();
        mPasswordLayout.refreshDrawableState();
        mPasswordConfirmLayout.refreshDrawableState();


        if (!Patterns.EMAIL_ADDRESS.matcher(mEmailInput.getText()).matches()) {
            displayEmailError();
        } else if (mPasswordInput.getText().toString().isEmpty()) {
            displayPasswordError();
        } else if (mPasswordConfirmInput.getText().toString().isEmpty()) {
            displayPasswordConfirmError();
        } else if (!mPasswordInput.getText().toString().equals(mPasswordConfirmInput.getText().toString())) {
            displayPasswordMismatch();
        } else {
            // All three windows are asked to drop the keyboard before the spinner appears, so the
            // keyboard is closed whichever field had focus.
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEmailInput.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mPasswordInput.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mPasswordConfirmInput.getWindowToken(), 0);

            // The spinner is shown whether or not callbacks exist; handleCreateAccountError is the
            // method in this class that hides it.
            mCreateAcctButton.showProgressSpinner();
            if (getCallbacks() != null) {
                CreateUserClient.CreateUserInfo info =
                        new CreateUserClient.CreateUserInfo(mEmailInput.getText().toString(),
                                                            mPasswordInput.getText().toString(),
                                                            mShareToggle.isChecked(),
                                                            mTravelDealToggle.isChecked());
                getCallbacks().onCreateAccountClicked(info);
            }
        }
    }

    /**
     * Sets no arguments, so the first onCreateView with no saved state leaves the fields empty.
     */
    public static CreateAccountFragment newInstance() {
        return new CreateAccountFragment();
    }

    /**
     * Tracks the cancel as BACK_BUTTON; onLaterClicked does the same with LINK, and both end in
     * onCreateAccountCanceled.
     */
    public void handleBackKeyPress() {
        EventPublicationService.publish(
                new TrackingEvent.Builder(AceEventAction.CREATE_ACCOUNT_CANCEL_CLICKED)
                        .data(AceEventData.AceEventParam.CLOSE_METHOD, AceEventData.RegistrationCancelType.BACK_BUTTON));

        if (getCallbacks() != null) {
            getCallbacks().onCreateAccountCanceled();
        }
    }

    /**
     * Needs the view to be bound, since it touches mCreateAcctButton and mErrorText. It hides the
     * spinner, tracks the mapped error type, and shows the reason's message in the alert color.
     */
    public void handleCreateAccountError(CreateUserPerformer.CreateFailureReason failureReason) {
        mCreateAcctButton.hideProgressSpinner();
        EventPublicationService.publish(
                new TrackingEvent.Builder(AceEventAction.CREATE_ACCOUNT_FAIL)
                        .data(AceEventData.AceEventParam.CREATE_ACCOUNT_ERROR, getRegistractionErrorType(
                                failureReason)));

        // The message is wrapped in color markup as an HTML string, and Html.fromHtml turns it
        // into styled text.
        mErrorText.setText(Html.fromHtml(
                        getHtmlColoredText(getFailureMessageId(failureReason), R.color.mq_alert)));
        mErrorText.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragView = inflater.inflate(R.layout.create_account, container, false);

        // Must come before any field use below, because the fields are null until the binder fills
        // them.
        ButterKnife.bind(this, fragView);

        // NO_HIDE_DESCENDANTS removes both buttons and their children from the accessibility tree.
        ViewCompat.setImportantForAccessibility(mCreateAcctButton, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        ViewCompat.setImportantForAccessibility(mLaterButton, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        // Paired with unregister in onDestroyView, so registration follows the view's lifetime and
        // not the fragment's.
        ThemeChangePublicationService.register(this);

        // Saved state takes priority over arguments, so text typed before a recreation wins over
        // the starting values.
        Bundle args = savedInstanceState;
        if (args == null) {
            args = getArguments();
        }

        if (args != null) {
            // A missing key gives null, which TextView displays as empty text.
            mEmailInput.setText(args.getString(EXTRA_EMAIL));
            mPasswordInput.setText(args.getString(EXTRA_PASSWORD));
            mPasswordConfirmInput.setText(args.getString(EXTRA_PASSWORD_CONFIRM));
        }

        createTermsAndPolicyText();

        return fragView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ThemeChangePublicationService.unregister(this);
    }

    /**
     * The binder wires create_button to this method.
     */
    @OnClick
    protected void onCreateClicked() {
        makeCreateAccountCall();
    }

    @OnClick
    protected void onLaterClicked() {
        EventPublicationService.publish(
                new TrackingEvent.Builder(AceEventAction.CREATE_ACCOUNT_CANCEL_CLICKED)
                        .data(AceEventData.AceEventParam.CLOSE_METHOD, AceEventData.RegistrationCancelType.LINK));

        if (getCallbacks() != null) {
            getCallbacks().onCreateAccountCanceled();
        }
    }

    /**
     * Forwards straight to the host without publishing a tracking event, unlike the other taps.
     */
    @OnClick
    protected void onLogInClicked() {
        if (getCallbacks() != null) {
            getCallbacks().onLogInClicked();
        }
    }

    /**
     * Releases the portrait lock by returning to full-sensor rotation while this screen is not in
     * front.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Locks to portrait, either way up, for as long as the form is resumed.
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // applyTheme runs on every resume, and its body here is empty.
        applyTheme();
    }

    /**
     * Saves only the three text fields under the keys onCreateView reads; the toggles and any
     * shown error are not stored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_EMAIL, mEmailInput.getText().toString());
        outState.putString(EXTRA_PASSWORD, mPasswordInput.getText().toString());
        outState.putString(EXTRA_PASSWORD_CONFIRM, mPasswordConfirmInput.getText().toString());
    }

    /**
     * Picks the message shown for each failure reason, with any reason not listed falling back to
     * the generic string.
     */
    private int getFailureMessageId(CreateUserPerformer.CreateFailureReason failureReason) {
        switch (failureReason) {
            case EMAIL_AUTH_ERROR:
                return R.string.create_account_email_exists;
            case PASSWORD_AUTH_ERROR:
                return R.string.create_account_password_error;
            case UNKNOWN_AUTH_ERROR:
                return R.string.create_account_error;
            case OFFLINE:
                return R.string.account_error_no_internet;
            default:
                return R.string.account_error_other;
        }
    }

    /**
     * Resolves the color resource through DeprecationUtil, then has HtmlStringUtil wrap the
     * resolved message in that color.
     */
    private String getHtmlColoredText(int msgResId, int colorResId) {
        return HtmlStringUtil.addStringColor(getString(msgResId),
                                             DeprecationUtil.getColor(getResources(), colorResId));
    }

    @Override
    public void applyTheme() {
    }

    @Override
    protected void onCreateRetainInstance() {
    }
}
