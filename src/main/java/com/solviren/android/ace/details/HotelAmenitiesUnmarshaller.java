/*
 * Turns a JSON object's amenities array into a HotelAmenities value through its builder. unmarshal
 * walks the array and hands each element to unmarshalAmenity. That method adds a typed amenity
 * when the element's @type matches a key in a fixed lookup table, and otherwise adds the element's
 * description as free-form text. The lookup table and the shared INSTANCE are built once at class
 * load and hold no per-call state.
 */
package com.solviren.android.ace.details;

import com.solviren.android.ace.address.HotelAmenities;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class responsible for unmarshalling {@link HotelAmenities} objects
 * 
 */
public class HotelAmenitiesUnmarshaller implements JsonObjectUnmarshaller<HotelAmenities> {
    public static final HotelAmenitiesUnmarshaller INSTANCE = new HotelAmenitiesUnmarshaller();

    public static final String FIELD_AMENITIES = "amenities";
    private static final String FIELD_VENDOR = "@vendor";
    private static final String FIELD_TYPE = "@type";
    private static final String FIELD_DESCRIPTION = "description";
    private static final Map<String, HotelAmenities.AmenityType> AMENITY_FIELD_TO_TYPE = initializeAmenityFieldToTypeMap();

    private static Map<String, HotelAmenities.AmenityType> initializeAmenityFieldToTypeMap() {
        Map<String, HotelAmenities.AmenityType> amenityFieldToTypeMap = new HashMap<String, HotelAmenities.AmenityType>();
        amenityFieldToTypeMap.put("WheelChairAccessible", HotelAmenities.AmenityType.ACCESSIBLE_ROOMS);
        amenityFieldToTypeMap.put("AirportShuttle", HotelAmenities.AmenityType.AIRPORT_SHUTTLE);
        amenityFieldToTypeMap.put("BusinessCenter", HotelAmenities.AmenityType.BUSINESS_CENTER);
        amenityFieldToTypeMap.put("FitnessCenter", HotelAmenities.AmenityType.FITNESS_CENTER);
        amenityFieldToTypeMap.put("FreeBreakfast", HotelAmenities.AmenityType.FREE_BREAKFAST);
        amenityFieldToTypeMap.put("FreeInternet", HotelAmenities.AmenityType.FREE_INTERNET);
        amenityFieldToTypeMap.put("FreeParking", HotelAmenities.AmenityType.FREE_PARKING);
        amenityFieldToTypeMap.put("NonSmoking", HotelAmenities.AmenityType.NO_SMOKING);
        amenityFieldToTypeMap.put("PetFriendly", HotelAmenities.AmenityType.PETS_ALLOWED);
        amenityFieldToTypeMap.put("SwimmingPool", HotelAmenities.AmenityType.SWIMMING_POOL);
        return Collections.unmodifiableMap(amenityFieldToTypeMap);
    }

    private HotelAmenitiesUnmarshaller() {
        // singleton
    }

    @Override
    public HotelAmenities unmarshal(JSONObject json) throws UnmarshallingException {
        final HotelAmenities.Builder amenitiesBuilder = HotelAmenities.builder();
        // optJSONArray yields null when the key is missing or holds no array; in that case the
        // builder is built with nothing added.
        final JSONArray amenities = json.optJSONArray(FIELD_AMENITIES);
        if (amenities != null) {
            for (int i = 0; i < amenities.length(); i++) {
                unmarshalAmenity(amenities.optJSONObject(i), amenitiesBuilder);
            }
        }
        return amenitiesBuilder.build();
    }

    private void unmarshalAmenity(JSONObject amenity, HotelAmenities.Builder amenitiesBuilder) {
        final String vendor = amenity.optString(FIELD_VENDOR);
        final String type = amenity.optString(FIELD_TYPE);
        final String description = amenity.optString(FIELD_DESCRIPTION);
        // known types become typed amenities; anything else falls back to its description
        if (StringUtils.isNotBlank(type) && AMENITY_FIELD_TO_TYPE.containsKey(type)) {
            final HotelAmenities.AmenityType amenityType = AMENITY_FIELD_TO_TYPE.get(type);
            amenitiesBuilder.typedAmenity(amenityType);
        } else if (StringUtils.isNotBlank(description)) {
            amenitiesBuilder.freeFormAmenity(description);
        }
    }
}
