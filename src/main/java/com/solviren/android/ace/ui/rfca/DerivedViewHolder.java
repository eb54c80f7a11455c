package com.solviren.android.ace.ui.rfca;

import android.view.View;

import com.solviren.android.ace.ui.AbstractBaseViewHolder;

/**
 * Tells {@link AbstractBaseViewHolder} which layout a kind of row inflates and how to make the
 * holder for an inflated row.
 */
public interface DerivedViewHolder<T> {

    /**
     * @return the layout resource of the row.
     */
    int getRsrc();

    /**
     * Makes the holder for a row already inflated from getRsrc().
     */
    AbstractBaseViewHolder<T> newInstance(View view);
}
