/*
 * Assigns CollapsibleView's header, arrow button and content container from views found by id,
 * casting them to AceTextView and LinearLayout, and nulls them again on unbind. Each lookup is
 * required, so the inflated layout must contain all three ids or binding fails with the quoted
 * field description.
 */
package com.solviren.android.ace.ui.infosheet;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public class CollapsibleView$$ViewBinder<T extends CollapsibleView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cv_header_text, "field 'mHeaderTextView'");
    target.mHeaderTextView = finder.<AceTextView>castView(view, R.id.cv_header_text, "field 'mHeaderTextView'");
    view = finder.findRequiredView(source, R.id.cv_open_button, "field 'mButton'");
    target.mButton = finder.<AceTextView>castView(view, R.id.cv_open_button, "field 'mButton'");
    view = finder.findRequiredView(source, R.id.cv_content_area, "field 'mContentArea'");
    target.mContentArea = finder.<LinearLayout>castView(view, R.id.cv_content_area, "field 'mContentArea'");
  }

  @Override public void unbind(T target) {
    target.mHeaderTextView = null;
    target.mButton = null;
    target.mContentArea = null;
  }
}
