/*
 * Binds the venue events section, a LinearLayout holding a title and a ListView of events. Both
 * inflate overloads reach bind with the layout root. bind treats that root as the section itself
 * and looks up only the title and the list by ID. It throws a NullPointerException naming the
 * first missing ID.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewVenueEventsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout detailsEventsSection;

  @NonNull
  public final AceTextView detailsEventsTitle;

  @NonNull
  public final ListView eventList;

  private ViewVenueEventsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout detailsEventsSection, @NonNull AceTextView detailsEventsTitle,
      @NonNull ListView eventList) {
    this.rootView = rootView;
    this.detailsEventsSection = detailsEventsSection;
    this.detailsEventsTitle = detailsEventsTitle;
    this.eventList = eventList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVenueEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches getRoot() when placing the section.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVenueEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes layout params here. attachToParent true requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.view_venue_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVenueEventsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one not found is reported by its ID.
    int id;
    missingId: {
      // The section is the root view itself, not a looked-up child, so it needs no ID check and
      // detailsEventsSection is the same object getRoot() returns. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout detailsEventsSection = (LinearLayout) rootView;

      id = R.id.details_events_title;
      AceTextView detailsEventsTitle = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (detailsEventsTitle == null) {
        break missingId;
      }

      id = R.id.event_list;
      ListView eventList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (eventList == null) {
        break missingId;
      }

      // rootView is cast again for the root field, giving the same object as detailsEventsSection.
      return new ViewVenueEventsBinding((LinearLayout) rootView, detailsEventsSection,
          detailsEventsTitle, eventList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
