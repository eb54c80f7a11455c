/*
 * Wraps the fragment_login layout in typed references for its inputs, buttons, texts, dividers and
 * button groups. inflate builds the tree and hands its root to bind, which looks up each of the
 * nineteen child ids in turn and only then constructs the instance. Construction is
 * all-or-nothing, so a caller holding a FragmentLoginBinding can use every field without null
 * checks, and getRoot returns the LinearLayout root.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.AceEditText;
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.ui.button.AceButton;
import com.solviren.android.ace.ui.text.AceTextView;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AceButton aolLoginButton;

  @NonNull
  public final LinearLayout bottomButtonGroup;

  /**
   * This field is typed as plain View, so only base View methods are available without a cast; the
   * same holds for topDivider.
   */
  @NonNull
  public final View bottomDivider;

  /**
   * This is found by its own id, separately from emailInputLayout, so both must be present for
   * bind to succeed.
   */
  @NonNull
  public final AceEditText emailInput;

  /**
   * This is looked up independently of emailInput; bind does not check that emailInput sits inside
   * it.
   */
  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final AceRoundedButton emailLoginButton;

  /**
   * This view is bound like every other view here. Nothing in bind sets its text or visibility, so
   * any initial state comes from the layout.
   */
  @NonNull
  public final AceTextView errorText;

  @NonNull
  public final AceButton faceBookLoginButton;

  @NonNull
  public final AceTextView forgotPasswordLink;

  @NonNull
  public final AceTextView forgotPasswordText;

  @NonNull
  public final AceRoundedButton laterButton;

  @NonNull
  public final AceTextView needAnAccountText;

  @NonNull
  public final AceEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  /**
   * signUpText and signupText come from two different ids, sign_up_text and signup_text. Each is
   * bound on its own, and a layout missing either one fails bind.
   */
  @NonNull
  public final AceTextView signUpText;

  @NonNull
  public final AceTextView signupText;

  /**
   * The button groups are typed as LinearLayout, so callers get LinearLayout methods on them
   * without casting.
   */
  @NonNull
  public final LinearLayout topButtonGroup;

  @NonNull
  public final View topDivider;

  @NonNull
  public final AceTextView viaEmailText;

  /**
   * Takes the root plus the nineteen children in the order bind finds them. The constructor is
   * private, and bind is its only caller in this class.
   */
  private FragmentLoginBinding(@NonNull LinearLayout rootView,
      @NonNull AceButton aolLoginButton, @NonNull LinearLayout bottomButtonGroup,
      @NonNull View bottomDivider, @NonNull AceEditText emailInput,
      @NonNull TextInputLayout emailInputLayout, @NonNull AceRoundedButton emailLoginButton,
      @NonNull AceTextView errorText, @NonNull AceButton faceBookLoginButton,
      @NonNull AceTextView forgotPasswordLink, @NonNull AceTextView forgotPasswordText,
      @NonNull AceRoundedButton laterButton, @NonNull AceTextView needAnAccountText,
      @NonNull AceEditText passwordInput, @NonNull TextInputLayout passwordInputLayout,
      @NonNull AceTextView signUpText, @NonNull AceTextView signupText,
      @NonNull LinearLayout topButtonGroup, @NonNull View topDivider,
      @NonNull AceTextView viaEmailText) {
    this.rootView = rootView;
    this.aolLoginButton = aolLoginButton;
    this.bottomButtonGroup = bottomButtonGroup;
    this.bottomDivider = bottomDivider;
    this.emailInput = emailInput;
    this.emailInputLayout = emailInputLayout;
    this.emailLoginButton = emailLoginButton;
    this.errorText = errorText;
    this.faceBookLoginButton = faceBookLoginButton;
    this.forgotPasswordLink = forgotPasswordLink;
    this.forgotPasswordText = forgotPasswordText;
    this.laterButton = laterButton;
    this.needAnAccountText = needAnAccountText;
    this.passwordInput = passwordInput;
    this.passwordInputLayout = passwordInputLayout;
    this.signUpText = signUpText;
    this.signupText = signupText;
    this.topButtonGroup = topButtonGroup;
    this.topDivider = topDivider;
    this.viaEmailText = viaEmailText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This form has no parent, so the inflater builds no parent-based layout params for the root and
   * nothing is attached.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params. Attaching is left to the addView below, so
    // bind receives the same root either way.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This can also bind a root inflated elsewhere, as long as it is a LinearLayout holding all
   * nineteen ids.
   */
  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first absent id. For example, a layout
      // lacking both later_button and top_divider reports only later_button.
      id = R.id.aol_login_button;
      AceButton aolLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (aolLoginButton == null) {
        break missingId;
      }

      id = R.id.bottom_button_group;
      LinearLayout bottomButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonGroup == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.email_input;
      AceEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.email_login_button;
      AceRoundedButton emailLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginButton == null) {
        break missingId;
      }

      id = R.id.error_text;
      AceTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.face_book_login_button;
      AceButton faceBookLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (faceBookLoginButton == null) {
        break missingId;
      }

      id = R.id.forgot_password_link;
      AceTextView forgotPasswordLink = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordLink == null) {
        break missingId;
      }

      id = R.id.forgot_password_text;
      AceTextView forgotPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      id = R.id.later_button;
      AceRoundedButton laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.need_an_account_text;
      AceTextView needAnAccountText = ViewBindings.findChildViewById(rootView, id);
      if (needAnAccountText == null) {
        break missingId;
      }

      id = R.id.password_input;
      AceEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.sign_up_text;
      AceTextView signUpText = ViewBindings.findChildViewById(rootView, id);
      if (signUpText == null) {
        break missingId;
      }

      // This is found by signup_text, not sign_up_text. Swapping the two ids would swap which view
      // each field refers to.
      id = R.id.signup_text;
      AceTextView signupText = ViewBindings.findChildViewById(rootView, id);
      if (signupText == null) {
        break missingId;
      }

      id = R.id.top_button_group;
      LinearLayout topButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (topButtonGroup == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.via_email_text;
      AceTextView viaEmailText = ViewBindings.findChildViewById(rootView, id);
      if (viaEmailText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException after all lookups have passed.
      return new FragmentLoginBinding((LinearLayout) rootView, aolLoginButton, bottomButtonGroup,
          bottomDivider, emailInput, emailInputLayout, emailLoginButton, errorText,
          faceBookLoginButton, forgotPasswordLink, forgotPasswordText, laterButton,
          needAnAccountText, passwordInput, passwordInputLayout, signUpText, signupText,
          topButtonGroup, topDivider, viaEmailText);
    }
    // id still holds the failed lookup's value, which getResourceName turns into a full name such
    // as package:id/via_email_text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
