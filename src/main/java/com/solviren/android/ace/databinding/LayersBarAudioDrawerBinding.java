/*
 * Wraps the audio drawer layout, a ScrollView root with one required VoiceGuidanceVolumeView
 * child. inflate creates the tree and hands its root to bind. bind looks up the child by
 * R.id.voiceGuidanceVolumeView and throws if it is absent.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.audio.VoiceGuidanceVolumeView;

public final class LayersBarAudioDrawerBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final VoiceGuidanceVolumeView voiceGuidanceVolumeView;

  private LayersBarAudioDrawerBinding(@NonNull ScrollView rootView,
      @NonNull VoiceGuidanceVolumeView voiceGuidanceVolumeView) {
    this.rootView = rootView;
    this.voiceGuidanceVolumeView = voiceGuidanceVolumeView;
  }

  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public ScrollView getRoot_2() {
    return rootView;
  }

  @NonNull
  public static LayersBarAudioDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayersBarAudioDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. The addView that follows needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layers_bar_audio_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayersBarAudioDrawerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // There is only one lookup, so a failure always names voiceGuidanceVolumeView in the
      // message.
      id = R.id.voiceGuidanceVolumeView;
      VoiceGuidanceVolumeView voiceGuidanceVolumeView =
          (VoiceGuidanceVolumeView) ViewBindings.findChildViewById(rootView, id);
      if (voiceGuidanceVolumeView == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException after the child has
      // been found.
      return new LayersBarAudioDrawerBinding((ScrollView) rootView, voiceGuidanceVolumeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
