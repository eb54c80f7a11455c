/*
 * Binds the create-account screen's views to the fragment's fields and routes three taps (create,
 * later, log in) to the fragment's handler methods. bind runs against an inflated layout and must
 * run before the fragment touches any of these fields. unbind clears the field references
 * afterwards, but the click listeners stay attached to the views.
 */
package com.solviren.android.ace.accounts;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.textfield.TextInputLayout;
import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.AceEditText;
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.ui.text.AceTextView;

// Generated code from Butterknife. Do not modify!
public class CreateAccountFragment$$ViewBinder<T extends com.solviren.android.ace.accounts.CreateAccountFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses the required variant, so a missing id in source fails immediately with the
   * quoted description instead of leaving a field null. The fields are assigned in
   * layout-independent order, so reordering these pairs is harmless.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, because this one view feeds both and
    // the message is what a failed lookup reports.
    view = finder.findRequiredView(source, R.id.create_button, "field 'mCreateAcctButton' and method 'onCreateClicked'");
    // castView converts the found view to the field's declared type, reporting the same kind of
    // description if the view is of another type.
    target.mCreateAcctButton = finder.castView(view, R.id.create_button, "field 'mCreateAcctButton'");
    // Butterknife's debouncing listener drops a second tap that arrives before the first has been
    // handled, so a quick double tap calls onCreateClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCreateClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.later_button, "field 'mLaterButton' and method 'onLaterClicked'");
    target.mLaterButton = finder.castView(view, R.id.later_button, "field 'mLaterButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onLaterClicked();
      }
    });
    // Views from here to the toggles only fill fields; none of them gets a listener in this
    // binder.
    view = finder.findRequiredView(source, R.id.terms_policy_text, "field 'mTermsPolicyText'");
    target.mTermsPolicyText = finder.castView(view, R.id.terms_policy_text, "field 'mTermsPolicyText'");
    view = finder.findRequiredView(source, R.id.email_input, "field 'mEmailInput'");
    target.mEmailInput = finder.castView(view, R.id.email_input, "field 'mEmailInput'");
    view = finder.findRequiredView(source, R.id.password_input, "field 'mPasswordInput'");
    target.mPasswordInput = finder.castView(view, R.id.password_input, "field 'mPasswordInput'");
    view = finder.findRequiredView(source, R.id.password_confirm_input, "field 'mPasswordConfirmInput'");
    target.mPasswordConfirmInput = finder.castView(view, R.id.password_confirm_input, "field 'mPasswordConfirmInput'");
    view = finder.findRequiredView(source, R.id.email_input_layout, "field 'mEmailInputLayout'");
    target.mEmailInputLayout = finder.castView(view, R.id.email_input_layout, "field 'mEmailInputLayout'");
    view = finder.findRequiredView(source, R.id.password_input_layout, "field 'mPasswordLayout'");
    target.mPasswordLayout = finder.castView(view, R.id.password_input_layout, "field 'mPasswordLayout'");
    view = finder.findRequiredView(source, R.id.password_confirm_input_layout, "field 'mPasswordConfirmLayout'");
    target.mPasswordConfirmLayout = finder.castView(view, R.id.password_confirm_input_layout, "field 'mPasswordConfirmLayout'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    view = finder.findRequiredView(source, R.id.share_location_toggle, "field 'mShareToggle'");
    target.mShareToggle = finder.castView(view, R.id.share_location_toggle, "field 'mShareToggle'");
    view = finder.findRequiredView(source, R.id.travel_deals_toggle, "field 'mTravelDealToggle'");
    target.mTravelDealToggle = finder.castView(view, R.id.travel_deals_toggle, "field 'mTravelDealToggle'");
    // log_in_text is bound only for its click, with no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.log_in_text, "method 'onLogInClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onLogInClicked();
      }
    });
  }

  /**
   * Nulls all twelve fields set in bind, so the fragment holds no view references after its view
   * is gone; any fragment code run after this sees null fields.
   */
  @Override public void unbind(T target) {
    target.mCreateAcctButton = null;
    target.mLaterButton = null;
    target.mTermsPolicyText = null;
    target.mEmailInput = null;
    target.mPasswordInput = null;
    target.mPasswordConfirmInput = null;
    target.mEmailInputLayout = null;
    target.mPasswordLayout = null;
    target.mPasswordConfirmLayout = null;
    target.mErrorText = null;
    target.mShareToggle = null;
    target.mTravelDealToggle = null;
  }
}
