/*
 * Wires an Eggo's child views from its inflated layout into the Eggo's fields and routes their
 * clicks to its handler methods. bind looks up each required view by resource id, casts it into
 * the matching field and attaches a debouncing click listener, while unbind nulls the same fields
 * again. Eggo.init reaches this binder through ButterKnife.bind(this), so it runs right after the
 * layout is inflated.
 */
package com.solviren.android.ace.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solviren.android.ace.R;

// Generated code from Butter Knife. Do not modify!
public class Eggo$$ViewBinder<T extends Eggo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the inflated
    // layout, so every id listed here must exist in the eggo layout.
    view = finder.findRequiredView(source, R.id.eggoText, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.eggoText, "field 'mTextView'");
    // The symbol prefix and the main action label both call handleActionButtonClick, so tapping
    // either one runs the same action listener.
    view = finder.findRequiredView(source, R.id.eggoSymbolPrefix, "field 'mSymbolPrefixForActionButton' and method 'handleActionButtonClick'");
    target.mSymbolPrefixForActionButton = finder.castView(view, R.id.eggoSymbolPrefix, "field 'mSymbolPrefixForActionButton'");
    // DebouncingOnClickListener ignores a repeat click that comes before the current one has been
    // handled, so a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleActionButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.eggoAction, "field 'mActionButton' and method 'handleActionButtonClick'");
    target.mActionButton = finder.castView(view, R.id.eggoAction, "field 'mActionButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleActionButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.eggoLeftAction, "field 'mLeftActionButton' and method 'handleAction2ButtonClick'");
    target.mLeftActionButton = finder.castView(view, R.id.eggoLeftAction, "field 'mLeftActionButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleAction2ButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.eggoRightAction, "field 'mRightActionButton' and method 'handleAction3ButtonClick'");
    target.mRightActionButton = finder.castView(view, R.id.eggoRightAction, "field 'mRightActionButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleAction3ButtonClick(p0);
      }
    });
    // Giving the background layout a listener makes it take taps on the eggo body, so they do not
    // pass through to views underneath it.
    view = finder.findRequiredView(source, R.id.eggoLayout, "field 'mEggoLayout' and method 'handleLayoutClick'");
    target.mEggoLayout = finder.castView(view, R.id.eggoLayout, "field 'mEggoLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleLayoutClick(p0);
      }
    });
    // The close button is bound only to a method and has no field, which is why unbind has nothing
    // of it to clear.
    view = finder.findRequiredView(source, R.id.eggoCancel, "method 'handleCloseButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleCloseButtonClick(p0);
      }
    });
  }

  /**
   * Clears only the fields that bind assigned; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mTextView = null;
    target.mSymbolPrefixForActionButton = null;
    target.mActionButton = null;
    target.mLeftActionButton = null;
    target.mRightActionButton = null;
    target.mEggoLayout = null;
  }
}
