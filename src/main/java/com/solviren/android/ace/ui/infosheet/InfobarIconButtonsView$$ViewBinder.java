/*
 * Finds the five action buttons of InfobarIconButtonsView by resource ID and assigns them to its
 * package-private fields. Each button goes through the same find-then-cast pair, so a missing ID
 * or a wrong view type fails during binding rather than on first use.
 */
package com.solviren.android.ace.ui.infosheet;

import android.view.View;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.AceRoundedButton;

public class InfobarIconButtonsView$$ViewBinder<T extends InfobarIconButtonsView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The target field is typed AceRoundedButton, so the view under this ID must be that class or
    // a subclass for the cast to succeed.
    view = finder.castView((View) finder.findRequiredView(source, R.id.share_button, "field 'mShareButton'"), R.id.share_button, "field 'mShareButton'");
    target.mShareButton = (AceRoundedButton) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.phone_button, "field 'mPhoneButton'"), R.id.phone_button, "field 'mPhoneButton'");
    target.mPhoneButton = (AceRoundedButton) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.website_button, "field 'mWebsiteButton'"), R.id.website_button, "field 'mWebsiteButton'");
    target.mWebsiteButton = (AceRoundedButton) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.favorite_button, "field 'mFavoriteButton'"), R.id.favorite_button, "field 'mFavoriteButton'");
    target.mFavoriteButton = (AceRoundedButton) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.remove_button, "field 'mRemoveButton'"), R.id.remove_button, "field 'mRemoveButton'");
    target.mRemoveButton = (AceRoundedButton) view;
  }

  /**
   * Nulls every bound field so the target no longer references views from the detached layout.
   */
  @Override public void unbind(T target) {
    target.mShareButton = null;
    target.mPhoneButton = null;
    target.mWebsiteButton = null;
    target.mFavoriteButton = null;
    target.mRemoveButton = null;
  }
}
