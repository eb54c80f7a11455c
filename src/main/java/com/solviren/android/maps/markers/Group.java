package com.solviren.android.maps.markers;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Class used to represent a group of markers. Each group can have the exact same styles for each marker.
 */
public class Group {

    // it is possible to modify this to provide more grouping criteria by adding more fields to the
    // equals/hashCode and updating the underlying geojson all rendered markers will be built from.
    private final String mType;
    /**
     * Type and subtype are the only identity of a group, and both may be null; equals and hashCode
     * treat them accordingly.
     */
    private final String mSubtype;

    /**
     * @param type - a type representing this group in the existing style sheet
     * @param subtype - a subtype representing this group in the existing stylesheet
     */
    public Group(String type, String subtype) {
        mType = type;
        mSubtype = subtype;
    }

    /**
     * Groups rebuilt from rendered feature properties must equal the ones used when adding
     * markers, because they are used as map keys to look markers up again.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Group entryGroup = (Group) o;
        return new EqualsBuilder().append(mType, entryGroup.mType).append(mSubtype, entryGroup.mSubtype)
                .isEquals();
    }

    /**
     * Must use the same fields as equals so equal groups land in the same hash bucket.
     */
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(mType).append(mSubtype).toHashCode();
    }

    /**
     * @return the subtype associated with this group.
     */
    public String getSubtype() {
        return mSubtype;
    }

    /**
     * @return the type associated with this group.
     */
    public String getType() {
        return mType;
    }
}
