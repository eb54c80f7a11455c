package com.solviren.android.ace.markers;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * An {@code InfosheetDisplayable} that is NOT a {@link DroppedPinDisplayable} or
 * {@link CurrentLocationDisplayable}.  This class is closely tied to the {@code MarkerDisplayUtil.Type}
 * enum and exists to wrap all of the different marker types under an object whose properties
 * and behavior can be easily inspected by the application as a whole.  Please check to make sure
 * that a wrapping {@code InfosheetDisplayable} makes sense as opposed to for consuming classes
 * having to work with both {@code InfosheetDisplayable}s and {@code Marker}s.
 */
public class AddressDisplayable implements InfosheetDisplayable {

    private final Address mAddress;
    private final Type mSourceType;
    private final CategoryItem mAssociatedCategoryItem;

    public AddressDisplayable(Address address, Type sourceType, CategoryItem associatedCategoryItem) {
        ParamUtil.validateParamsNotNull(address);
        // sourceType is dereferenced before any null check, so a null type fails here with a
        // NullPointerException. DROPPED_PIN, CURRENT_LOCATION and TRAFFIC are rejected because
        // they have their own displayable classes.
        ParamUtil.validateParamTrue("type must be acceptable", sourceType.equals(Type.LAYER)
                || sourceType.equals(Type.SEARCH) || sourceType.equals(Type.WAYPOINT)
                || sourceType.equals(Type.RFCSA) || sourceType.equals(Type.MYMAP_POINT)
                || sourceType.equals(Type.POI_ON_MAP));

        mAddress = address;
        mSourceType = sourceType;
        // Only the address is required; layer-less sources such as SEARCH or WAYPOINT pass null
        // here.
        mAssociatedCategoryItem = associatedCategoryItem; // can be null
    }

    @Override
    public Address getAssociatedAddress() {
        return mAddress;
    }

    /**
     * Returns null when the displayable was not built from a layer marker.
     */
    public CategoryItem getAssociatedCategoryItem() {
        return mAssociatedCategoryItem;
    }

    @Override
    public Type getType() {
        return mSourceType;
    }
}
