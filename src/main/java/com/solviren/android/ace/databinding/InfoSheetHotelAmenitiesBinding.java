/*
 * Binds the info_sheet_hotel_amenities layout under a LinearLayout root. It exposes a header text,
 * a table, a header row, a legend and ten CheckedTextView amenity entries. inflate parses the
 * layout and hands the root to bind. bind resolves fourteen children by id one after another and
 * throws, naming the first missing one. The root is also exposed a second time as
 * amenitiesSection, taken straight from the root rather than looked up. The private constructor
 * only stores the sixteen references, so callers get instances only through inflate or bind.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class InfoSheetHotelAmenitiesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AceTextView amenitiesHeader;

  /**
   * The same object as the root: bind assigns it from rootView without an id lookup.
   */
  @NonNull
  public final LinearLayout amenitiesSection;

  @NonNull
  public final TableLayout amenitiesTable;

  /**
   * Each of the ten amenity fields is resolved by its own id. Adding or removing an amenity in the
   * layout therefore needs a matching field, constructor parameter and lookup here.
   */
  @NonNull
  public final CheckedTextView amenityAccessibleRooms;

  @NonNull
  public final CheckedTextView amenityAirportShuttle;

  @NonNull
  public final CheckedTextView amenityBusinessCenter;

  @NonNull
  public final CheckedTextView amenityFitnessCenter;

  @NonNull
  public final CheckedTextView amenityFreeBreakfast;

  @NonNull
  public final CheckedTextView amenityFreeInternet;

  @NonNull
  public final CheckedTextView amenityFreeParking;

  @NonNull
  public final CheckedTextView amenityNoSmoking;

  @NonNull
  public final CheckedTextView amenityPetsAllowed;

  @NonNull
  public final CheckedTextView amenitySwimmingPool;

  @NonNull
  public final RelativeLayout headerRow;

  /**
   * A CheckedTextView like the amenity entries, but bound under its own id.
   */
  @NonNull
  public final CheckedTextView legend;

  /**
   * In effect takes the root twice, once as rootView and once as amenitiesSection, and stores
   * every reference unchanged.
   */
  private InfoSheetHotelAmenitiesBinding(@NonNull LinearLayout rootView,
      @NonNull AceTextView amenitiesHeader, @NonNull LinearLayout amenitiesSection,
      @NonNull TableLayout amenitiesTable, @NonNull CheckedTextView amenityAccessibleRooms,
      @NonNull CheckedTextView amenityAirportShuttle,
      @NonNull CheckedTextView amenityBusinessCenter,
      @NonNull CheckedTextView amenityFitnessCenter,
      @NonNull CheckedTextView amenityFreeBreakfast, @NonNull CheckedTextView amenityFreeInternet,
      @NonNull CheckedTextView amenityFreeParking, @NonNull CheckedTextView amenityNoSmoking,
      @NonNull CheckedTextView amenityPetsAllowed,
      @NonNull CheckedTextView amenitySwimmingPool, @NonNull RelativeLayout headerRow,
      @NonNull CheckedTextView legend) {
    this.rootView = rootView;
    this.amenitiesHeader = amenitiesHeader;
    this.amenitiesSection = amenitiesSection;
    this.amenitiesTable = amenitiesTable;
    this.amenityAccessibleRooms = amenityAccessibleRooms;
    this.amenityAirportShuttle = amenityAirportShuttle;
    this.amenityBusinessCenter = amenityBusinessCenter;
    this.amenityFitnessCenter = amenityFitnessCenter;
    this.amenityFreeBreakfast = amenityFreeBreakfast;
    this.amenityFreeInternet = amenityFreeInternet;
    this.amenityFreeParking = amenityFreeParking;
    this.amenityNoSmoking = amenityNoSmoking;
    this.amenityPetsAllowed = amenityPetsAllowed;
    this.amenitySwimmingPool = amenitySwimmingPool;
    this.headerRow = headerRow;
    this.legend = legend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSheetHotelAmenitiesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSheetHotelAmenitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The view is attached solely through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.info_sheet_hotel_amenities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSheetHotelAmenitiesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookups run in field order, except that amenitiesSection is taken from the root between
    // the header and table checks. The first null ends the block, so with amenity_free_parking and
    // legend both missing, only amenity_free_parking is reported.
    missingId: {
      id = R.id.amenities_header;
      AceTextView amenitiesHeader = ViewBindings.findChildViewById(rootView, id);
      if (amenitiesHeader == null) {
        break missingId;
      }

      // Taking the section from the root needs no id. The cast throws ClassCastException only if
      // amenities_header was found under a root that is not a LinearLayout.
      LinearLayout amenitiesSection = (LinearLayout) rootView;

      id = R.id.amenities_table;
      TableLayout amenitiesTable = ViewBindings.findChildViewById(rootView, id);
      if (amenitiesTable == null) {
        break missingId;
      }

      id = R.id.amenity_accessible_rooms;
      CheckedTextView amenityAccessibleRooms = ViewBindings.findChildViewById(rootView, id);
      if (amenityAccessibleRooms == null) {
        break missingId;
      }

      id = R.id.amenity_airport_shuttle;
      CheckedTextView amenityAirportShuttle = ViewBindings.findChildViewById(rootView, id);
      if (amenityAirportShuttle == null) {
        break missingId;
      }

      id = R.id.amenity_business_center;
      CheckedTextView amenityBusinessCenter = ViewBindings.findChildViewById(rootView, id);
      if (amenityBusinessCenter == null) {
        break missingId;
      }

      id = R.id.amenity_fitness_center;
      CheckedTextView amenityFitnessCenter = ViewBindings.findChildViewById(rootView, id);
      if (amenityFitnessCenter == null) {
        break missingId;
      }

      id = R.id.amenity_free_breakfast;
      CheckedTextView amenityFreeBreakfast = ViewBindings.findChildViewById(rootView, id);
      if (amenityFreeBreakfast == null) {
        break missingId;
      }

      id = R.id.amenity_free_internet;
      CheckedTextView amenityFreeInternet = ViewBindings.findChildViewById(rootView, id);
      if (amenityFreeInternet == null) {
        break missingId;
      }

      id = R.id.amenity_free_parking;
      CheckedTextView amenityFreeParking = ViewBindings.findChildViewById(rootView, id);
      if (amenityFreeParking == null) {
        break missingId;
      }

      id = R.id.amenity_no_smoking;
      CheckedTextView amenityNoSmoking = ViewBindings.findChildViewById(rootView, id);
      if (amenityNoSmoking == null) {
        break missingId;
      }

      id = R.id.amenity_pets_allowed;
      CheckedTextView amenityPetsAllowed = ViewBindings.findChildViewById(rootView, id);
      if (amenityPetsAllowed == null) {
        break missingId;
      }

      id = R.id.amenity_swimming_pool;
      CheckedTextView amenitySwimmingPool = ViewBindings.findChildViewById(rootView, id);
      if (amenitySwimmingPool == null) {
        break missingId;
      }

      id = R.id.header_row;
      RelativeLayout headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }

      id = R.id.legend;
      CheckedTextView legend = ViewBindings.findChildViewById(rootView, id);
      if (legend == null) {
        break missingId;
      }

      // The root is cast again here and is the same object as amenitiesSection, so the first and
      // third constructor arguments are identical.
      return new InfoSheetHotelAmenitiesBinding((LinearLayout) rootView, amenitiesHeader,
          amenitiesSection, amenitiesTable, amenityAccessibleRooms, amenityAirportShuttle,
          amenityBusinessCenter, amenityFitnessCenter, amenityFreeBreakfast, amenityFreeInternet,
          amenityFreeParking, amenityNoSmoking, amenityPetsAllowed, amenitySwimmingPool, headerRow,
          legend);
    }
    // id still holds the last lookup tried, which is the one that returned null. getResourceName
    // turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
