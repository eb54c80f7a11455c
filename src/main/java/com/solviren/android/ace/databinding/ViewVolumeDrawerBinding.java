/*
 * Gives callers typed, non-null handles to the fifteen child views of the volume drawer layout,
 * plus the view that contains them. inflate adds the layout's views straight into the supplied
 * parent and then hands that parent to bind, so the parent becomes the root. bind can also be
 * called on any view that already holds the children. bind looks up each child by ID in a fixed
 * order. It either builds an instance through the private constructor or throws naming the first
 * ID not found, so no instance exists with a null field.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewVolumeDrawerBinding {
  @NonNull
  public final AceTextView audioHelpLink;

  @NonNull
  public final AceTextView audioHelpText;

  @NonNull
  public final CheckBox hfpCheckbox;

  @NonNull
  public final AceTextView hfpPrimaryText;

  @NonNull
  public final AceTextView hfpSecondaryText;

  @NonNull
  public final RadioButton loudButton;

  @NonNull
  public final AceTextView masterVolumeHelp;

  @NonNull
  public final RadioButton mediumButton;

  @NonNull
  public final RadioButton offButton;

  @NonNull
  public final Slider pitchSlider;

  @NonNull
  public final RadioButton softButton;

  @NonNull
  public final Slider speechRateSlider;

  @NonNull
  public final AceRoundedButton testAudioButton;

  @NonNull
  public final AceTextView ttsInitializationWarning;

  @NonNull
  public final RadioGroup volumeRadioGroup;

  /**
   * Private so instances come only from bind, after every child lookup has succeeded; the
   * constructor itself stores the references without checking them.
   */
  private ViewVolumeDrawerBinding(@NonNull View rootView, @NonNull AceTextView audioHelpLink,
      @NonNull AceTextView audioHelpText, @NonNull CheckBox hfpCheckbox,
      @NonNull AceTextView hfpPrimaryText, @NonNull AceTextView hfpSecondaryText,
      @NonNull RadioButton loudButton, @NonNull AceTextView masterVolumeHelp,
      @NonNull RadioButton mediumButton, @NonNull RadioButton offButton,
      @NonNull Slider pitchSlider, @NonNull RadioButton softButton,
      @NonNull Slider speechRateSlider, @NonNull AceRoundedButton testAudioButton,
      @NonNull AceTextView ttsInitializationWarning, @NonNull RadioGroup volumeRadioGroup) {
    this.rootView = rootView;
    this.audioHelpLink = audioHelpLink;
    this.audioHelpText = audioHelpText;
    this.hfpCheckbox = hfpCheckbox;
    this.hfpPrimaryText = hfpPrimaryText;
    this.hfpSecondaryText = hfpSecondaryText;
    this.loudButton = loudButton;
    this.masterVolumeHelp = masterVolumeHelp;
    this.mediumButton = mediumButton;
    this.offButton = offButton;
    this.pitchSlider = pitchSlider;
    this.softButton = softButton;
    this.speechRateSlider = speechRateSlider;
    this.testAudioButton = testAudioButton;
    this.ttsInitializationWarning = ttsInitializationWarning;
    this.volumeRadioGroup = volumeRadioGroup;
  }

  /**
   * Holds whatever view bind was given; after inflate this is the caller's parent rather than a
   * view created from the layout, which is why it is typed as plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attachToParent option here: the two-argument inflate call with a non-null parent
   * always attaches the layout's views to it, and getRoot on the result returns that parent.
   */
  @NonNull
  public static ViewVolumeDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with the argument name before any inflation, because the views are added directly into
    // parent and parent is what gets bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_volume_drawer, parent);
    // Binds the parent, not the value inflate returns; the lookups then search the parent's
    // children, including any it already held.
    return bind(parent);
  }

  @NonNull
  public static ViewVolumeDrawerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID just tried,
    // which skips the constructor; the return inside is the only way out without throwing. For
    // example, if audio_help_link is found but audio_help_text is not, id equals
    // R.id.audio_help_text when control reaches the throw.
    missingId: {
      id = R.id.audio_help_link;
      // The cast assumes this ID belongs to an AceTextView; a view of another type under the same
      // ID throws ClassCastException here instead of the missing-view error.
      AceTextView audioHelpLink = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (audioHelpLink == null) {
        break missingId;
      }

      id = R.id.audio_help_text;
      AceTextView audioHelpText = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (audioHelpText == null) {
        break missingId;
      }

      id = R.id.hfp_checkbox;
      CheckBox hfpCheckbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (hfpCheckbox == null) {
        break missingId;
      }

      id = R.id.hfp_primary_text;
      AceTextView hfpPrimaryText = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (hfpPrimaryText == null) {
        break missingId;
      }

      id = R.id.hfp_secondary_text;
      AceTextView hfpSecondaryText = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (hfpSecondaryText == null) {
        break missingId;
      }

      id = R.id.loud_button;
      RadioButton loudButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (loudButton == null) {
        break missingId;
      }

      id = R.id.master_volume_help;
      AceTextView masterVolumeHelp = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (masterVolumeHelp == null) {
        break missingId;
      }

      id = R.id.medium_button;
      RadioButton mediumButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (mediumButton == null) {
        break missingId;
      }

      id = R.id.off_button;
      RadioButton offButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (offButton == null) {
        break missingId;
      }

      id = R.id.pitch_slider;
      Slider pitchSlider = (Slider) ViewBindings.findChildViewById(rootView, id);
      if (pitchSlider == null) {
        break missingId;
      }

      id = R.id.soft_button;
      RadioButton softButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (softButton == null) {
        break missingId;
      }

      id = R.id.speech_rate_slider;
      Slider speechRateSlider = (Slider) ViewBindings.findChildViewById(rootView, id);
      if (speechRateSlider == null) {
        break missingId;
      }

      id = R.id.test_audio_button;
      AceRoundedButton testAudioButton = (AceRoundedButton) ViewBindings.findChildViewById(rootView, id);
      if (testAudioButton == null) {
        break missingId;
      }

      id = R.id.tts_initialization_warning;
      AceTextView ttsInitializationWarning = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (ttsInitializationWarning == null) {
        break missingId;
      }

      id = R.id.volume_radio_group;
      RadioGroup volumeRadioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (volumeRadioGroup == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null views.
      return new ViewVolumeDrawerBinding(rootView, audioHelpLink, audioHelpText, hfpCheckbox,
          hfpPrimaryText, hfpSecondaryText, loudButton, masterVolumeHelp, mediumButton, offButton,
          pitchSlider, softButton, speechRateSlider, testAudioButton, ttsInitializationWarning,
          volumeRadioGroup);
    }
    // Turns the numeric ID into its full resource name, in the package:type/entry form, for the
    // message; this lookup throws Resources.NotFoundException if the view's resources do not know
    // the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
