/*
 * Wraps the fragment_settings_audio layout so callers get its LinearLayout root and the
 * VoiceGuidanceVolumeView inside it. inflate builds the tree, and bind checks for the volume view
 * before constructing the instance.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.audio.VoiceGuidanceVolumeView;

public final class FragmentSettingsAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VoiceGuidanceVolumeView voiceGuidanceVolumeView;

  private FragmentSettingsAudioBinding(@NonNull LinearLayout rootView,
      @NonNull VoiceGuidanceVolumeView voiceGuidanceVolumeView) {
    this.rootView = rootView;
    this.voiceGuidanceVolumeView = voiceGuidanceVolumeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params; the addView below attaches the root when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_settings_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsAudioBinding bind(@NonNull View rootView) {
    // The required child is looked up; a missing id is reported below.
    int id;
    missingId: {
      // The layout declares this id in camel case, so R.id.voiceGuidanceVolumeView is used exactly
      // as named.
      id = R.id.voiceGuidanceVolumeView;
      VoiceGuidanceVolumeView voiceGuidanceVolumeView = ViewBindings.findChildViewById(rootView, id);
      if (voiceGuidanceVolumeView == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; another type throws ClassCastException instead of the
      // missing-view error.
      return new FragmentSettingsAudioBinding((LinearLayout) rootView, voiceGuidanceVolumeView);
    }
    // Only the volume view lookup can break here, so the message always names
    // R.id.voiceGuidanceVolumeView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
