package com.solviren.android.ace.util;

import android.graphics.drawable.Drawable;

/**
 * A drawable that is only loaded (e.g. decoded from disk) when it is asked for.
 */
public interface OnDemandDrawable {

    /**
     * The drawable is loaded at this call and not before.
     */
    Drawable loadDrawable();
}
