/*
 * Connects the login and logout rows of a MainMenu to its fields and click handlers when
 * ButterKnife.bind is called. bind finds each required view, casts it to LinearLayout into the
 * target field, and attaches a click listener that calls the matching handler. unbind clears both
 * fields.
 */
package com.solviren.android.ace.menu;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solviren.android.ace.R;

// Generated code from Butter Knife. Do not modify!
public class MainMenu$$ViewBinder<T extends MainMenu> implements ButterKnife.ViewBinder<T> {
  /**
   * The descriptive strings name the field and method, and appear in the error raised when a row
   * is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.menu_login_button, "field 'mLoginButton' and method 'onLoginClicked'");
    target.mLoginButton = (LinearLayout) finder.castView(view, R.id.menu_login_button, "field 'mLoginButton'");
    // DebouncingOnClickListener drops a second click that arrives straight after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.menu_logout_button, "field 'mLogoutButton' and method 'onLogoutClicked'");
    target.mLogoutButton = (LinearLayout) finder.castView(view, R.id.menu_logout_button, "field 'mLogoutButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogoutClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mLoginButton = null;
    target.mLogoutButton = null;
  }
}
