/*
 * Finds the container, info bar and details views of InfoSheetView by resource ID and stores them
 * in its package-private fields. unbind clears the same three fields. InfoSheetView binds again
 * after each inflation, so the fields always point at the current children.
 */
package com.solviren.android.ace.ui.infosheet;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.InfoBarView;

public class InfoSheetView$$ViewBinder<T extends InfoSheetView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the source has no view with this ID. The quoted field name
    // appears in that error.
    view = finder.castView((View) finder.findRequiredView(source, R.id.bar_and_details_holder, "field 'mContainer'"), R.id.bar_and_details_holder, "field 'mContainer'");
    target.mContainer = (ViewGroup) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.info_sheet_bar, "field 'mInfoBarView'"), R.id.info_sheet_bar, "field 'mInfoBarView'");
    target.mInfoBarView = (InfoBarView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.info_sheet_details, "field 'mDetailsView'"), R.id.info_sheet_details, "field 'mDetailsView'");
    target.mDetailsView = (DetailsView) view;
  }

  @Override public void unbind(T target) {
    target.mContainer = null;
    target.mInfoBarView = null;
    target.mDetailsView = null;
  }
}
