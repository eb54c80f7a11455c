/*
 * Shows an email and password login screen, checks the input locally and passes valid credentials
 * to its callbacks, publishing tracking events for each user action and failure. onCreateView
 * inflates the layout and binds the view fields first, because the accessibility,
 * theme-registration and text-restore steps after it all use those fields. A login attempt runs
 * from onEmailLoginClicked to the callbacks' onEmailLogInClicked. A failure comes back through
 * handleLoginError, which turns a LoginPerformer reason into an alert-colored message and stops
 * the button spinner. The typed email and password survive recreation through onSaveInstanceState
 * and the restore in onCreateView.
 */
package com.solviren.android.ace.accounts;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.google.android.material.textfield.TextInputLayout;
import com.solviren.android.ace.R;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.AbstractFragment;
import com.solviren.android.ace.ui.AceEditText;
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.ui.button.AceButton;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.ace.util.HtmlStringUtil;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.common.util.DeprecationUtil;

/**
 * The Login view that has two tap targets {@link com.solviren.android.ace.ui.button.AceButton}, facebook and Aol login button
 * also {@link com.solviren.android.ace.ui.AceRoundedButton}, email login and Login later buttons. Also has a link to user
 * a {@link com.solviren.android.ace.ui.text.AceTextView}, sign up link .
 * <p>
 * User can click Later button to proceed without login.
 * <p>
 * Produces callbacks {@link com.solviren.android.ace.accounts.LoginFragmentCallbacks} for user actions
 * such as pressing back key and Later Button.
 */
public class LoginFragment extends AbstractFragment<LoginFragmentCallbacks> implements ThemeChangePublicationService.ThemeChangeListener {

    /**
     * These Bundle keys are shared by onSaveInstanceState and onCreateView. onCreateView also
     * reads them from the fragment arguments, so a caller could prefill the fields by putting
     * strings under the same keys.
     */
    private static final String EXTRA_EMAIL = "email_input";
    private static final String EXTRA_PASSWORD = "password";

    /**
     * The view binder assigns these fields in bind and nulls them in unbind. They are protected so
     * the binder in this package can write them, and they hold views only between onCreateView and
     * onDestroyView.
     */
    protected AceButton mFacebookLoginButton;
    protected AceButton mAolLoginButton;
    protected AceRoundedButton mLaterButton;
    protected AceRoundedButton mEmailLoginButton;
    protected AceEditText mEmailInput;
    protected AceEditText mPasswordInput;
    protected TextInputLayout mEmailInputLayout;
    protected TextInputLayout mPasswordLayout;
    protected AceTextView mErrorText;

    /**
     * Logs an EMAIL_MALFORMED login failure and shows the message on the email layout. A non-empty
     * setError turns the error display back on after onEmailLoginClicked disabled it.
     */
    private void displayEmailError() {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.LOG_IN_FAIL)
                .data(AceEventData.AceEventParam.LOGIN_METHOD, AceEventData.LoginMethod.EMAIL)
                .data(AceEventData.AceEventParam.LOGIN_ERROR, AceEventData.LoginErrorType.EMAIL_MALFORMED));

        mEmailInputLayout.setError(getString(R.string.email_error));
    }

    /**
     * Same pattern as displayEmailError, but it logs PASSWORD_EMPTY and marks the password layout.
     */
    private void displayPasswordError() {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.LOG_IN_FAIL)
                .data(AceEventData.AceEventParam.LOGIN_METHOD, AceEventData.LoginMethod.EMAIL)
                .data(AceEventData.AceEventParam.LOGIN_ERROR, AceEventData.LoginErrorType.PASSWORD_EMPTY));

        mPasswordLayout.setError(getString(R.string.password_required));
    }

    /**
     * Each case publishes one LOG_IN_FAIL event, tagged as an email login with the matching error
     * type, and picks a message tinted with the alert color. OTHER_ERROR shares the default
     * branch, so any reason not listed is logged and shown as OTHER_ERROR.
     */
    private void setHtmlErrorMsg(LoginPerformer.LoginFailureReason reason) {
        String htmlText;

        switch(reason) {
            case OFFLINE:
                EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.LOG_IN_FAIL)
                        .data(AceEventData.AceEventParam.LOGIN_METHOD, AceEventData.LoginMethod.EMAIL)
                        .data(AceEventData.AceEventParam.LOGIN_ERROR, AceEventData.LoginErrorType.OFFLINE));

                htmlText = getHtmlColoredText(R.string.account_error_no_internet, R.color.mq_alert);
                break;

            case AUTHENTICATION_FAILURE:
                EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.LOG_IN_FAIL)
                        .data(AceEventData.AceEventParam.LOGIN_METHOD, AceEventData.LoginMethod.EMAIL)
                        .data(AceEventData.AceEventParam.LOGIN_ERROR, AceEventData.LoginErrorType.AUTHENTICATION_ERROR));

                htmlText = getHtmlColoredText(R.string.log_in_error_no_account, R.color.mq_alert);
                break;

            case ACCOUNT_NOT_VERIFIED:
                EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.LOG_IN_FAIL)
                        .data(AceEventData.AceEventParam.LOGIN_METHOD, AceEventData.LoginMethod.EMAIL)
                        .data(AceEventData.AceEventParam.LOGIN_ERROR, AceEventData.LoginErrorType.ACCOUNT_NOT_VERIFIED));

                htmlText = getHtmlColoredText(R.string.log_in_error_account_not_verified, R.color.mq_alert);
                break;

            case OTHER_ERROR: default:
                EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.LOG_IN_FAIL)
                        .data(AceEventData.AceEventParam.LOGIN_METHOD, AceEventData.LoginMethod.EMAIL)
                        .data(AceEventData.AceEventParam.LOGIN_ERROR, AceEventData.LoginErrorType.OTHER_ERROR));

                htmlText = getHtmlColoredText(R.string.account_error_other, R.color.mq_alert);
                break;
        }

        // The text from getHtmlColoredText is parsed as HTML before display, so its markup is
        // rendered as styling rather than shown literally.
        mErrorText.setText(Html.fromHtml(htmlText));
    }

    /**
     * The back key and the Later button both end in onLoginCanceled and differ only in the cancel
     * type they log: BACK_BUTTON here, LINK there. The event is published even when no callbacks
     * are attached.
     */
    public void handleBackKeyPress() {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.LOG_IN_CANCEL_CLICKED)
                .data(AceEventData.AceEventParam.LOGIN_CANCEL, AceEventData.LoginCancelType.BACK_BUTTON));

        if (getCallbacks() != null) {
            getCallbacks().onLoginCanceled();
        }
    }

    /**
     * Sets the message before making the error view visible, then hides the spinner that
     * onEmailLoginClicked showed when the attempt began.
     */
    public void handleLoginError(LoginPerformer.LoginFailureReason reason) {
        setHtmlErrorMsg(reason);
        mErrorText.setVisibility(View.VISIBLE);
        mEmailLoginButton.hideProgressSpinner();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with attachToRoot false leaves adding the returned view to the container to
        // the caller.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Runs the view binder, which fills every view field; each following step in this method
        // depends on those fields being set.
        ButterKnife.bind(this, view);

        // Sets the accessibility importance of the two buttons to no-hide-descendants.
        ViewCompat.setImportantForAccessibility(mEmailLoginButton, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        ViewCompat.setImportantForAccessibility(mLaterButton, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        // Paired with the unregister call in onDestroyView, so the listener is registered only
        // while the view exists.
        ThemeChangePublicationService.register(this);

        // Saved state takes precedence; on first creation the arguments bundle is used instead. If
        // both are null, the fields keep their layout text. A missing key yields null, which
        // clears that field.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            mEmailInput.setText(savedInstanceState.getString(EXTRA_EMAIL));
            mPasswordInput.setText(savedInstanceState.getString(EXTRA_PASSWORD));
        }

        return view;
    }

    @Override
    protected void onCreateRetainInstance() {
    }

    @Override
    public void applyTheme() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ThemeChangePublicationService.unregister(this);
    }

    @OnClick
    protected void onFacebookLoginClicked() {
    }

    @OnClick
    protected void onAolLoginClicked() {
    }

    /**
     * Clears earlier error states, then checks the email before the password, so only the first
     * failing field shows an error. For example, an empty email with an empty password shows just
     * the email error and logs EMAIL_MALFORMED. The keyboard is hidden, the spinner shown and the
     * callbacks notified only when both checks pass.
     */
    @OnClick
    protected void onEmailLoginClicked() {
        mEmailInputLayout.setErrorEnabled(false);
        mEmailInputLayout.refreshDrawableState();
        mPasswordLayout.setErrorEnabled(false);
        mPasswordLayout.refreshDrawableState();
        mErrorText.setVisibility(View.GONE);

        // Patterns.EMAIL_ADDRESS must match the whole text, so surrounding spaces make the email
        // fail. For the password, any non-empty text, even only spaces, passes.
        boolean emailEntered = Patterns.EMAIL_ADDRESS.matcher(mEmailInput.getText()).matches();
        boolean passwordEntered = !mPasswordInput.getText().toString().isEmpty();

        if (!emailEntered) {
            displayEmailError();
        } else if (!passwordEntered) {
            displayPasswordError();
        } else {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mEmailInput.getWindowToken(), 0);
            inputManager.hideSoftInputFromWindow(mPasswordInput.getWindowToken(), 0);
            // The spinner stays visible until handleLoginError hides it.
            mEmailLoginButton.showProgressSpinner();
            if (getCallbacks() != null) {
                getCallbacks().onEmailLogInClicked(mEmailInput.getText().toString(), mPasswordInput.getText().toString());
            }
        }
    }

    @OnClick
    protected void onForgotPasswordClicked() {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.LOG_IN_FORGOT_PASSWORD_CLICKED));

        if (getCallbacks() != null) {
            getCallbacks().onForgotPasswordClicked();
        }
    }

    @OnClick
    protected void onLoginLaterClicked() {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.LOG_IN_CANCEL_CLICKED)
                .data(AceEventData.AceEventParam.LOGIN_CANCEL, AceEventData.LoginCancelType.LINK));

        if (getCallbacks() != null) {
            getCallbacks().onLoginCanceled();
        }
    }

    /**
     * Releases the portrait lock set in onResume, allowing full sensor rotation while this screen
     * is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // keep the login screen in portrait while it is shown
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // The theme is reapplied on every resume as well as through the theme listener.
        applyTheme();
    }


    /**
     * Stores the raw typed email and password under the same keys that onCreateView reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_EMAIL, mEmailInput.getText().toString());
        outState.putString(EXTRA_PASSWORD, mPasswordInput.getText().toString());
    }

    @OnClick
    protected void onSignUpClicked() {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.LOG_IN_SIGNUP_CLICKED));

        if (getCallbacks() != null) {
            getCallbacks().onSignUpClicked();
        }
    }

    /**
     * Done on the password keyboard submits exactly like the login button. Returning false for
     * every action lets the default editor handling continue; for example, another action such as
     * Next is not consumed here.
     */
    @OnEditorAction
    protected boolean passwordActionListener(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onEmailLoginClicked();
        }
        return false;
    }

    /**
     * Resolves the string and color resources, then lets HtmlStringUtil combine them into the
     * colored string that setHtmlErrorMsg parses as HTML.
     */
    private String getHtmlColoredText(int resId, int colorId) {
        String text = getString(resId);
        int color = DeprecationUtil.getColor(getResources(), colorId);
        return HtmlStringUtil.addStringColor(text, color);
    }

    /**
     * Needs to be used to create the fragment always.
     *
     * @return instance of the LoginFragment.
     */
    public static LoginFragment newInstance() {
        // The instance has no arguments, so onCreateView restores field text only from saved
        // state.
        return new LoginFragment();
    }
}
