/*
 * Collects a hotel's amenities as a set of typed AmenityType values plus a set of free-form
 * strings. They are gathered through a Builder got from builder() and frozen by build into
 * read-only views. Adding the same value twice keeps one copy, since both are hash sets.
 */
package com.solviren.android.ace.address;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HotelAmenities {

    public enum AmenityType {
        FREE_BREAKFAST,
        SWIMMING_POOL,
        FITNESS_CENTER,
        BUSINESS_CENTER,
        ACCESSIBLE_ROOMS,
        PETS_ALLOWED,
        FREE_PARKING,
        NO_SMOKING,
        AIRPORT_SHUTTLE,
        FREE_INTERNET
    }

    public static class Builder {

        private final Set<String> mFreeFormAmenities = new HashSet<String>();
        private final Set<HotelAmenities.AmenityType> mTypedAmenities = new HashSet<HotelAmenities.AmenityType>();

        private Builder() {
        }

        public HotelAmenities build() {
            return new HotelAmenities(this);
        }

        /**
         *
         * @param freeFormAmenity An amenity that has no defined AmenityType.
         * @return This.
         */
        public Builder freeFormAmenity(String freeFormAmenity) {
            mFreeFormAmenities.add(freeFormAmenity);
            return this;
        }

        public Builder typedAmenity(HotelAmenities.AmenityType amenity) {
            mTypedAmenities.add(amenity);
            return this;
        }
    }

    private final Set<HotelAmenities.AmenityType> mTypedAmenities;
    private final Set<String> mFreeFormAmenities;

    public HotelAmenities(Builder builder) {
        // The sets are wrapped, not copied, so anything added to the same builder after build also
        // shows in this object.
        mTypedAmenities = Collections.unmodifiableSet(builder.mTypedAmenities);
        mFreeFormAmenities = Collections.unmodifiableSet(builder.mFreeFormAmenities);
    }

    /**
     * Only typed amenities count here, so an object with free-form amenities but no typed ones
     * reports empty.
     */
    public boolean isEmpty() {
        // Checks each enum constant in turn and stops at the first one present.
        for (HotelAmenities.AmenityType type : HotelAmenities.AmenityType.values()) {
            if (hasTypedAmenity(type)) {
                return false;
            }
        }
        return true;
    }

    public static HotelAmenities.Builder builder() {
        return new HotelAmenities.Builder();
    }

    public Set<String> getFreeFormAmenities() {
        return mFreeFormAmenities;
    }

    public boolean hasTypedAmenity(AmenityType amenityType) {
        return mTypedAmenities.contains(amenityType);
    }
}
