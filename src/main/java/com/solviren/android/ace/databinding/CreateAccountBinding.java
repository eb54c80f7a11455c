/*
 * Gives typed access to the views of the create_account layout, whose root is a ScrollView.
 * inflate builds the view tree from that layout and hands it to bind, and bind can also be called
 * directly on a tree the caller inflated. bind fetches each required child by resource ID in a
 * fixed order. It either returns a binding holding all of them or throws, naming the first ID it
 * could not find. Each input field is exposed alongside a TextInputLayout of matching name, so the
 * two are reached through separate fields.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.AceEditText;
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.ui.button.AceButton;
import com.solviren.android.ace.ui.text.AceTextView;

public final class CreateAccountBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to ScrollView to fill it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AceTextView alreadyHaveAccountText;

  @NonNull
  public final AceButton aolLoginButton;

  @NonNull
  public final LinearLayout bottomButtonGroup;

  /**
   * Typed only as View, so the binding exposes just the base View API for bottomDivider;
   * middleDivider and topDivider are the same.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final AceRoundedButton createButton;

  /**
   * emailInput and emailInputLayout are separate required lookups; finding one does not imply the
   * other was found.
   */
  @NonNull
  public final AceEditText emailInput;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final AceTextView errorText;

  @NonNull
  public final AceButton faceBookLoginButton;

  @NonNull
  public final AceRoundedButton laterButton;

  @NonNull
  public final AceTextView logInText;

  @NonNull
  public final View middleDivider;

  @NonNull
  public final AceEditText passwordConfirmInput;

  @NonNull
  public final TextInputLayout passwordConfirmInputLayout;

  @NonNull
  public final AceEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final AceTextView passwordSuggestion;

  /**
   * Plain TextView rather than AceTextView. findChildViewById's generic result is cast to this
   * declared type at assignment, so a view of an unrelated class with this ID fails with
   * ClassCastException.
   */
  @NonNull
  public final TextView shareLocationText;

  @NonNull
  public final SwitchCompat shareLocationToggle;

  @NonNull
  public final AceTextView signupText;

  @NonNull
  public final TextView termsPolicyText;

  @NonNull
  public final LinearLayout topButtonGroup;

  @NonNull
  public final View topDivider;

  @NonNull
  public final TextView travelDealsText;

  @NonNull
  public final SwitchCompat travelDealsToggle;

  @NonNull
  public final AceTextView viaCreateAccountText;

  /**
   * Private, and its only caller is bind, which supplies all twenty-six child views plus the root.
   */
  private CreateAccountBinding(@NonNull ScrollView rootView,
      @NonNull AceTextView alreadyHaveAccountText, @NonNull AceButton aolLoginButton,
      @NonNull LinearLayout bottomButtonGroup, @NonNull View bottomDivider,
      @NonNull AceRoundedButton createButton, @NonNull AceEditText emailInput,
      @NonNull TextInputLayout emailInputLayout, @NonNull AceTextView errorText,
      @NonNull AceButton faceBookLoginButton, @NonNull AceRoundedButton laterButton,
      @NonNull AceTextView logInText, @NonNull View middleDivider,
      @NonNull AceEditText passwordConfirmInput,
      @NonNull TextInputLayout passwordConfirmInputLayout, @NonNull AceEditText passwordInput,
      @NonNull TextInputLayout passwordInputLayout, @NonNull AceTextView passwordSuggestion,
      @NonNull TextView shareLocationText, @NonNull SwitchCompat shareLocationToggle,
      @NonNull AceTextView signupText, @NonNull TextView termsPolicyText,
      @NonNull LinearLayout topButtonGroup, @NonNull View topDivider,
      @NonNull TextView travelDealsText, @NonNull SwitchCompat travelDealsToggle,
      @NonNull AceTextView viaCreateAccountText) {
    this.rootView = rootView;
    this.alreadyHaveAccountText = alreadyHaveAccountText;
    this.aolLoginButton = aolLoginButton;
    this.bottomButtonGroup = bottomButtonGroup;
    this.bottomDivider = bottomDivider;
    this.createButton = createButton;
    this.emailInput = emailInput;
    this.emailInputLayout = emailInputLayout;
    this.errorText = errorText;
    this.faceBookLoginButton = faceBookLoginButton;
    this.laterButton = laterButton;
    this.logInText = logInText;
    this.middleDivider = middleDivider;
    this.passwordConfirmInput = passwordConfirmInput;
    this.passwordConfirmInputLayout = passwordConfirmInputLayout;
    this.passwordInput = passwordInput;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordSuggestion = passwordSuggestion;
    this.shareLocationText = shareLocationText;
    this.shareLocationToggle = shareLocationToggle;
    this.signupText = signupText;
    this.termsPolicyText = termsPolicyText;
    this.topButtonGroup = topButtonGroup;
    this.topDivider = topDivider;
    this.travelDealsText = travelDealsText;
    this.travelDealsToggle = travelDealsToggle;
    this.viaCreateAccountText = viaCreateAccountText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView reference that was passed to bind.
    return rootView;
  }

  @NonNull
  public static CreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching is done by the explicit addView below, so bind
    // receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.create_account, parent, false);
    // Setting attachToParent to true with a null parent throws NullPointerException at addView,
    // before any view lookup.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing-view exception leaves the inflated root already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static CreateAccountBinding bind(@NonNull View rootView) {
    // Left at the ID of the last attempted lookup; the error lines after the block read it.
    int id;
    // Any break skips the return and falls through to the error lines below the block.
    missingId: {
      // If both error_text and log_in_text were absent, the break happens at error_text because it
      // is checked earlier, and only that name appears in the message.
      id = R.id.already_have_account_text;
      AceTextView alreadyHaveAccountText = ViewBindings.findChildViewById(rootView, id);
      if (alreadyHaveAccountText == null) {
        break missingId;
      }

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
      // A lookup typed as View accepts any view class with this ID, so only absence, not type, can
      // fail it.
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.create_button;
      AceRoundedButton createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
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

      id = R.id.later_button;
      AceRoundedButton laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.log_in_text;
      AceTextView logInText = ViewBindings.findChildViewById(rootView, id);
      if (logInText == null) {
        break missingId;
      }

      id = R.id.middle_divider;
      View middleDivider = ViewBindings.findChildViewById(rootView, id);
      if (middleDivider == null) {
        break missingId;
      }

      id = R.id.password_confirm_input;
      AceEditText passwordConfirmInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmInput == null) {
        break missingId;
      }

      id = R.id.password_confirm_input_layout;
      TextInputLayout passwordConfirmInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmInputLayout == null) {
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

      id = R.id.password_suggestion;
      AceTextView passwordSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (passwordSuggestion == null) {
        break missingId;
      }

      id = R.id.share_location_text;
      TextView shareLocationText = ViewBindings.findChildViewById(rootView, id);
      if (shareLocationText == null) {
        break missingId;
      }

      id = R.id.share_location_toggle;
      // Declared as SwitchCompat. A view with this ID of a class that is not a SwitchCompat makes
      // the assignment throw ClassCastException instead of taking the missing-ID path.
      SwitchCompat shareLocationToggle = ViewBindings.findChildViewById(rootView, id);
      if (shareLocationToggle == null) {
        break missingId;
      }

      id = R.id.signup_text;
      AceTextView signupText = ViewBindings.findChildViewById(rootView, id);
      if (signupText == null) {
        break missingId;
      }

      id = R.id.terms_policy_text;
      TextView termsPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (termsPolicyText == null) {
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

      id = R.id.travel_deals_text;
      TextView travelDealsText = ViewBindings.findChildViewById(rootView, id);
      if (travelDealsText == null) {
        break missingId;
      }

      id = R.id.travel_deals_toggle;
      SwitchCompat travelDealsToggle = ViewBindings.findChildViewById(rootView, id);
      if (travelDealsToggle == null) {
        break missingId;
      }

      id = R.id.via_create_account_text;
      AceTextView viaCreateAccountText = ViewBindings.findChildViewById(rootView, id);
      if (viaCreateAccountText == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups returned non-null. The root is cast to ScrollView
      // only here, so a root of another class fails after every child was found.
      return new CreateAccountBinding((ScrollView) rootView, alreadyHaveAccountText, aolLoginButton,
          bottomButtonGroup, bottomDivider, createButton, emailInput, emailInputLayout, errorText,
          faceBookLoginButton, laterButton, logInText, middleDivider, passwordConfirmInput,
          passwordConfirmInputLayout, passwordInput, passwordInputLayout, passwordSuggestion,
          shareLocationText, shareLocationToggle, signupText, termsPolicyText, topButtonGroup,
          topDivider, travelDealsText, travelDealsToggle, viaCreateAccountText);
    }
    // Resolves the integer ID to its resource name for the message; this call requires the ID to
    // exist in the view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported as an unchecked NullPointerException, so callers need no throws clause
    // and never get a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
