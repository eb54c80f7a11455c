package com.solviren.android.ace.mymaps.details;

import com.solviren.android.ace.address.Address;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * A point of a MyMap: one address, shown on the map as a marker.
 */
public class MyMapPointItem extends MyMapItem {

    /**
     * Not final because setPoint replaces it. That changes equals and hashCode, so an item used as
     * a hash key must not have its point replaced while stored.
     */
    private Address mPoint;
    private final boolean mShowAddress;

    /**
     * @param point the item's address, with at least its location
     * @param showAddress whether the list shows the address lines under the title
     */
    public MyMapPointItem(String id, String title, String notes, Address point,
                          boolean showAddress) {
        super(id, title, notes);
        ParamUtil.validateParamNotNull(point);
        mPoint = point;
        mShowAddress = showAddress;
    }

    public Address getPoint() {
        return mPoint;
    }

    /**
     * Package-private: the retriever replaces the point with its resolved address.
     */
    void setPoint(Address point) {
        ParamUtil.validateParamNotNull(point);
        mPoint = point;
    }

    public boolean showAddressInListDisplay() {
        return mShowAddress;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals has already checked that the classes match, so the cast below cannot fail.
        if (!super.equals(o)) {
            return false;
        }
        MyMapPointItem that = (MyMapPointItem) o;
        return mShowAddress == that.mShowAddress && mPoint.equals(that.mPoint);
    }

    @Override
    public int hashCode() {
        // Adds the point and the flag to the superclass hash, the same fields this equals adds.
        int result = super.hashCode();
        result = 31 * result + mPoint.hashCode();
        result = 31 * result + (mShowAddress ? 1 : 0);
        return result;
    }
}
