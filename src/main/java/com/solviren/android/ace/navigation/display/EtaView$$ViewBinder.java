/*
 * Binds EtaView's four view fields to views in its inflated layout and routes clicks on the back
 * and close buttons to the view's handlers. bind runs when EtaView calls ButterKnife.bind(this),
 * which happens after its layout is inflated. unbind clears the same four fields.
 */
package com.solviren.android.ace.navigation.display;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceAutoScaleTextView;
import com.solviren.android.ace.ui.text.AceTextView;

/**
 * Writes straight into EtaView's protected fields, which it can reach because both classes share a
 * package.
 */
public class EtaView$$ViewBinder<T extends com.solviren.android.ace.navigation.display.EtaView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that quotes this description if the id is missing
        // from the layout; the same view is then cast to the field type.
        view = (View) finder.findRequiredView(source, R.id.eta_nav_backButton, "field 'mBackBtn' and method 'onBackClick'");
        target.mBackBtn = (AceTextView) finder.castView(view, R.id.eta_nav_backButton, "field 'mBackBtn'");
        // A debouncing listener ignores a second click that arrives before the first one has been
        // handled, so onBackClick is not run twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onBackClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.eta_nav_closeButton, "field 'mCloseBtn' and method 'onCloseClick'");
        target.mCloseBtn = (AceTextView) finder.castView(view, R.id.eta_nav_closeButton, "field 'mCloseBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onCloseClick();
            }
        });
        // The two text and progress views only get their fields assigned; no listeners are
        // attached to them.
        view = (View) finder.findRequiredView(source, R.id.eta_text, "field 'mEtaTextView'");
        target.mEtaTextView = (AceAutoScaleTextView) finder.castView(view, R.id.eta_text, "field 'mEtaTextView'");
        view = (View) finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
        target.mProgressBar = (RouteProgressBar) finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    }

    /**
     * Clears every field that bind assigned, so the view no longer holds those children after
     * unbinding.
     */
    @Override public void unbind(T target) {
        target.mBackBtn = null;
        target.mCloseBtn = null;
        target.mEtaTextView = null;
        target.mProgressBar = null;
    }
}
