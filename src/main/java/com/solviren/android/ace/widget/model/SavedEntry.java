package com.solviren.android.ace.widget.model;

/**
 * A widget entry for a saved place, shown as two address lines.
 */
public abstract class SavedEntry {

    /**
     * Both lines are null until set; nothing here rejects null or empty values.
     */
    private String mAddressLine0;
    private String mAddressLine1;

    public String getAddressLine0() {
        return mAddressLine0;
    }

    public void setAddressLine0(String addressLine0) {
        mAddressLine0 = addressLine0;
    }

    public String getAddressLine1() {
        return mAddressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        mAddressLine1 = addressLine1;
    }
}
