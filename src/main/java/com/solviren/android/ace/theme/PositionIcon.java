package com.solviren.android.ace.theme;

import android.graphics.drawable.Drawable;

import com.solviren.android.ace.util.OnDemandDrawable;

/**
 * One icon a theme offers for the user's position on the map, known by its name.
 */
public class PositionIcon {
    private final String mText;
    private final OnDemandDrawable mDrawable;
    private final boolean mRotates;

    /**
     * Nothing is checked here. getDrawable needs a non-null drawable, and getText needs a name the
     * configuration can store.
     */
    public PositionIcon(String text, OnDemandDrawable drawable, boolean rotates) {
        mText = text;
        mDrawable = drawable;
        mRotates = rotates;
    }

    /** The icon's name, which the configuration stores to remember the choice. */
    public String getText() {
        return mText;
    }

    /** Loads the icon's image on each call. */
    public Drawable getDrawable() {
        return mDrawable.loadDrawable();
    }

    /** Whether the icon turns with the heading. */
    public boolean rotates() {
        return mRotates;
    }
}
