/*
 * Binds the view's five button fields by resource id from source, and unbind clears them again.
 * findRequiredView fails with the given field description when an id is absent, and castView
 * converts the found view to each field's declared type.
 */
package com.solviren.android.ace.ui.utilitybelt;

import android.view.View;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;

public class UtilityBeltView$$ViewBinder<T extends UtilityBeltView> implements ButterKnife.ViewBinder<T> {
  /**
   * This must finish before UtilityBeltPresenter is built, because the presenter reads these
   * fields in its constructor.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.utility_belt_layers_button, "field 'mLayersButton'");
    target.mLayersButton = finder.castView(view, R.id.utility_belt_layers_button, "field 'mLayersButton'");
    view = finder.findRequiredView(source, R.id.utility_belt_go_to_button, "field 'mGoToButton'");
    target.mGoToButton = finder.castView(view, R.id.utility_belt_go_to_button, "field 'mGoToButton'");
    view = finder.findRequiredView(source, R.id.utility_belt_traffic_button, "field 'mTrafficButton'");
    target.mTrafficButton = finder.castView(view, R.id.utility_belt_traffic_button, "field 'mTrafficButton'");
    view = finder.findRequiredView(source, R.id.utility_belt_audio_button, "field 'mAudioButton'");
    target.mAudioButton = finder.castView(view, R.id.utility_belt_audio_button, "field 'mAudioButton'");
    view = finder.findRequiredView(source, R.id.utility_belt_clear_button, "field 'mClearButton'");
    target.mClearButton = finder.castView(view, R.id.utility_belt_clear_button, "field 'mClearButton'");
  }

  /**
   * After this, any view method that touches a button field throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mLayersButton = null;
    target.mGoToButton = null;
    target.mTrafficButton = null;
    target.mAudioButton = null;
    target.mClearButton = null;
  }
}
