/*
 * Marks each of ten hotel amenities in a table as present or absent by checking and colouring its
 * CheckedTextView. A static map ties each amenity type to a view id, and the static block creates
 * the one shared instance after filling the map. show walks the map, asks the amenities object
 * about each type and updates the matching row.
 */
package com.solviren.android.ace.ui.infosheet;

import android.widget.CheckedTextView;
import android.widget.TableLayout;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.HotelAmenities;

import java.util.HashMap;
import java.util.Map;

public class HotelAmenitiesPresenter {

    public static HotelAmenitiesPresenter INSTANCE;

    /**
     * Amenity types missing from this map are never shown. HashMap order is not fixed, which does
     * not matter here because each entry updates only its own view.
     */
    private static Map<HotelAmenities.AmenityType, Integer> TYPE_TO_RESOURCE_ID;

    static {
        TYPE_TO_RESOURCE_ID = new HashMap<HotelAmenities.AmenityType, Integer>();
        TYPE_TO_RESOURCE_ID.put(HotelAmenities.AmenityType.ACCESSIBLE_ROOMS, R.id.amenity_accessible_rooms);
        TYPE_TO_RESOURCE_ID.put(HotelAmenities.AmenityType.AIRPORT_SHUTTLE, R.id.amenity_airport_shuttle);
        TYPE_TO_RESOURCE_ID.put(HotelAmenities.AmenityType.BUSINESS_CENTER, R.id.amenity_business_center);
        TYPE_TO_RESOURCE_ID.put(HotelAmenities.AmenityType.FITNESS_CENTER, R.id.amenity_fitness_center);
        TYPE_TO_RESOURCE_ID.put(HotelAmenities.AmenityType.FREE_BREAKFAST, R.id.amenity_free_breakfast);
        TYPE_TO_RESOURCE_ID.put(HotelAmenities.AmenityType.FREE_INTERNET, R.id.amenity_free_internet);
        TYPE_TO_RESOURCE_ID.put(HotelAmenities.AmenityType.FREE_PARKING, R.id.amenity_free_parking);
        TYPE_TO_RESOURCE_ID.put(HotelAmenities.AmenityType.NO_SMOKING, R.id.amenity_no_smoking);
        TYPE_TO_RESOURCE_ID.put(HotelAmenities.AmenityType.PETS_ALLOWED, R.id.amenity_pets_allowed);
        TYPE_TO_RESOURCE_ID.put(HotelAmenities.AmenityType.SWIMMING_POOL, R.id.amenity_swimming_pool);

        INSTANCE = new HotelAmenitiesPresenter();
    }

    private HotelAmenitiesPresenter() {
    }


    public void show(HotelAmenities amenities, TableLayout view) {
        for (Map.Entry<HotelAmenities.AmenityType, Integer> entry : TYPE_TO_RESOURCE_ID.entrySet()) {
            HotelAmenities.AmenityType type = entry.getKey();
            int resourceId = entry.getValue();
            boolean hasAmenity = amenities.hasTypedAmenity(type);
            // The table must contain a CheckedTextView for each of the ten mapped ids.
            CheckedTextView textView = (CheckedTextView)view.findViewById(resourceId);
            textView.setChecked(hasAmenity);
            // Absent amenities stay listed and differ only in the check mark and the storm_trooper
            // colour.
            textView.setTextColor(view.getResources().getColor(hasAmenity ? R.color.charcoal : R.color.storm_trooper));
        }
    }

}
