/*
 * Base value of a MyMap item: an id, checked non-null at construction, plus an optional title and
 * notes. Equality and hashing cover all three fields. Equality also requires the exact same
 * runtime class, so a point and a route with identical fields never compare equal.
 */
package com.solviren.android.ace.mymaps.details;

import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * One item of a MyMap: a point ({@link MyMapPointItem}) or a route ({@link MyMapRouteItem}).
 * The id is required; title and notes may be missing.
 */
public abstract class MyMapItem {

    private final String mId;
    private final String mTitle;
    private final String mNotes;

    protected MyMapItem(String id, String title, String notes) {
        ParamUtil.validateParamNotNull(id);
        mId = id;
        mTitle = title;
        mNotes = notes;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getNotes() {
        return mNotes;
    }

    /**
     * Blank counts as absent here, so null, empty and whitespace-only titles all return false.
     */
    public boolean hasTitle() {
        return StringUtils.isNotBlank(mTitle);
    }

    public boolean hasNotes() {
        return StringUtils.isNotBlank(mNotes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MyMapItem that = (MyMapItem) o;
        return mId.equals(that.mId)
                && StringUtils.equals(mTitle, that.mTitle)
                && StringUtils.equals(mNotes, that.mNotes);
    }

    @Override
    public int hashCode() {
        // A null title or null notes hash as 0. This matches equals, where StringUtils.equals
        // treats two nulls as equal.
        int result = mId.hashCode();
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        result = 31 * result + (mNotes != null ? mNotes.hashCode() : 0);
        return result;
    }
}
