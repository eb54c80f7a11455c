package com.solviren.android.ace.address;

/**
 * A value together with the id of the vendor that supplied it.
 */
public class AttributedValue<T> {
    private T mValue;
    private String mVendorId;

    public AttributedValue(T value, String vendorId) {
        mValue = value;
        mVendorId = vendorId;
    }

    /**
     * Copy constructor; the value itself is shared.
     */
    public AttributedValue(AttributedValue<T> other) {
        this(other.mValue, other.mVendorId);
    }

    public T getValue() {
        return mValue;
    }

    public String getVendorId() {
        return mVendorId;
    }

    /**
     * The vendor id has no setter, so a replaced value keeps the original vendor's attribution.
     */
    public void setValue(T value) {
        mValue = value;
    }
}
