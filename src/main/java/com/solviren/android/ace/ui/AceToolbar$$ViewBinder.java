/*
 * Connects the five text-view fields of an AceToolbar to the views with matching ids under source,
 * and clears them again on unbind. Each lookup goes through findRequiredView, which fails with the
 * quoted field description if the id is absent. It then goes through castView, which fails the
 * same way if the view is not an AceTextView.
 */
package com.solviren.android.ace.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public class AceToolbar$$ViewBinder<T extends AceToolbar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mBackButton = (AceTextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_back_button, "field 'mBackButton'"), R.id.toolbar_back_button, "field 'mBackButton'");
    target.mCloseButton = (AceTextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_close_button, "field 'mCloseButton'"), R.id.toolbar_close_button, "field 'mCloseButton'");
    target.mTitleText = (AceTextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title_text, "field 'mTitleText'"), R.id.toolbar_title_text, "field 'mTitleText'");
    target.mSubtitleText = (AceTextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_subtitle_text, "field 'mSubtitleText'"), R.id.toolbar_subtitle_text, "field 'mSubtitleText'");
    target.mIconView = (AceTextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_icon, "field 'mIconView'"), R.id.toolbar_icon, "field 'mIconView'");
  }

  /**
   * Only the field references are dropped; the views themselves and any listeners already set on
   * them are left as they are.
   */
  @Override public void unbind(final T target) {
    target.mBackButton = null;
    target.mCloseButton = null;
    target.mTitleText = null;
    target.mSubtitleText = null;
    target.mIconView = null;
  }
}
