/*
 * Binds the login layout's views to the fields of a LoginFragment and sends their clicks, plus the
 * password field's editor action, to the fragment's handler methods. bind finds each view by id
 * through the Finder and casts it into the target field, passing a description that names the
 * field and method involved if the view is missing or has the wrong type. It then attaches a
 * listener that calls the matching handler. unbind clears the nine view fields so the fragment
 * keeps no views after teardown. bind needs an inflated layout, which LoginFragment.onCreateView
 * supplies when it calls ButterKnife.bind.
 */
package com.solviren.android.ace.accounts;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.textfield.TextInputLayout;
import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.AceEditText;
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.ui.button.AceButton;
import com.solviren.android.ace.ui.text.AceTextView;

// Generated code from Butter Knife. Do not modify!
public class LoginFragment$$ViewBinder<T extends com.solviren.android.ace.accounts.LoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view variable is reused for each lookup, and every listener captures target, so all
   * callbacks reach the same fragment instance that was bound here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.face_book_login_button, "field 'mFacebookLoginButton' and method 'onFacebookLoginClicked'");
    target.mFacebookLoginButton = (AceButton) finder.castView(view, R.id.face_book_login_button, "field 'mFacebookLoginButton'");
    // The debouncing listener ignores a second tap that arrives before the first one has been
    // handled, so a quick double tap calls onFacebookLoginClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFacebookLoginClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.aol_login_button, "field 'mAolLoginButton' and method 'onAolLoginClicked'");
    target.mAolLoginButton = (AceButton) finder.castView(view, R.id.aol_login_button, "field 'mAolLoginButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAolLoginClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.later_button, "field 'mLaterButton' and method 'onLoginLaterClicked'");
    target.mLaterButton = (AceRoundedButton) finder.castView(view, R.id.later_button, "field 'mLaterButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginLaterClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.email_login_button, "field 'mEmailLoginButton' and method 'onEmailLoginClicked'");
    target.mEmailLoginButton = (AceRoundedButton) finder.castView(view, R.id.email_login_button, "field 'mEmailLoginButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEmailLoginClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.email_input, "field 'mEmailInput'");
    target.mEmailInput = (AceEditText) finder.castView(view, R.id.email_input, "field 'mEmailInput'");
    // The view is cast to TextView to register the editor listener. The IME action id p1 is
    // forwarded, and the returned boolean tells the framework whether the action was consumed.
    view = (View) finder.findRequiredView(source, R.id.password_input, "field 'mPasswordInput' and method 'passwordActionListener'");
    target.mPasswordInput = (AceEditText) finder.castView(view, R.id.password_input, "field 'mPasswordInput'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.passwordActionListener(p1);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.email_input_layout, "field 'mEmailInputLayout'");
    target.mEmailInputLayout = (TextInputLayout) finder.castView(view, R.id.email_input_layout, "field 'mEmailInputLayout'");
    view = (View) finder.findRequiredView(source, R.id.password_input_layout, "field 'mPasswordLayout'");
    target.mPasswordLayout = (TextInputLayout) finder.castView(view, R.id.password_input_layout, "field 'mPasswordLayout'");
    view = (View) finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = (AceTextView) finder.castView(view, R.id.error_text, "field 'mErrorText'");
    // The sign-up text and the forgot-password link are bound only for their clicks and are stored
    // in no field, so unbind has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.sign_up_text, "method 'onSignUpClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSignUpClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.forgot_password_link, "method 'onForgotPasswordClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onForgotPasswordClicked();
      }
    });
  }

  /**
   * Only the field references are nulled here; the listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mFacebookLoginButton = null;
    target.mAolLoginButton = null;
    target.mLaterButton = null;
    target.mEmailLoginButton = null;
    target.mEmailInput = null;
    target.mPasswordInput = null;
    target.mEmailInputLayout = null;
    target.mPasswordLayout = null;
    target.mErrorText = null;
  }
}
