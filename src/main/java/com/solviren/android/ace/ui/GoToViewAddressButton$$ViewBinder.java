/*
 * Wires a GoToViewAddressButton's layout children into its fields by resource id. bind finds the
 * symbol, primary text and secondary text views, each required and cast to TextView. A layout
 * lacking any of these ids fails binding with the quoted field name in the message. unbind sets
 * all three fields back to null.
 */
package com.solviren.android.ace.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;

public class GoToViewAddressButton$$ViewBinder<T extends GoToViewAddressButton> implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.symbol, "field 'mSymbolView'");
        target.mSymbolView = finder.castView(view, R.id.symbol, "field 'mSymbolView'");
        view = finder.findRequiredView(source, R.id.primary_text, "field 'mPrimaryTextView'");
        target.mPrimaryTextView = finder.castView(view, R.id.primary_text, "field 'mPrimaryTextView'");
        view = finder.findRequiredView(source, R.id.secondary_text, "field 'mSecondaryTextView'");
        target.mSecondaryTextView = finder.castView(view, R.id.secondary_text, "field 'mSecondaryTextView'");
    }

    @Override public void unbind(T target) {
        target.mSymbolView = null;
        target.mPrimaryTextView = null;
        target.mSecondaryTextView = null;
    }
}
