/*
 * Binds the pager, header, footer and index views of a FullScreenImageFragment and sends clicks on
 * both the back button and the back image to the fragment's onBackPressed. Every lookup is
 * required, so a layout missing one of these ids fails during bind. unbind clears the four fields
 * but leaves the click listeners on their views.
 */
package com.solviren.android.ace.ui.infosheet.images;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solviren.android.ace.R;

public class FullScreenImageFragment$$ViewBinder<T extends FullScreenImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.header_view, "field 'mHeaderView'");
    // Stored without a cast because the field is declared as a plain View.
    target.mHeaderView = view;
    view = finder.findRequiredView(source, R.id.footer_view, "field 'mFooterView'");
    target.mFooterView = finder.castView(view, R.id.footer_view, "field 'mFooterView'");
    view = finder.findRequiredView(source, R.id.index_view, "field 'mIndexView'");
    target.mIndexView = finder.castView(view, R.id.index_view, "field 'mIndexView'");
    view = finder.findRequiredView(source, R.id.back_button, "method 'onBackPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBackPressed();
      }
    });
    // The second id reuses the same handler, so either control leaves the screen.
    view = finder.findRequiredView(source, R.id.back_image, "method 'onBackPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBackPressed();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mHeaderView = null;
    target.mFooterView = null;
    target.mIndexView = null;
  }
}
