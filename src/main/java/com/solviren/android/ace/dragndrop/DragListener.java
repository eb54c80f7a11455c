package com.solviren.android.ace.dragndrop;

import android.view.View;

/**
 * Told where a dragged child view is; x and y are relative to the dragging layout.
 */
public interface DragListener {
    void onStartDrag(int x, int y, View view);

    void onDrag(int x, int y, View view);

    /**
     * The last position, where the child is let go.
     */
    void onStopDrag(int x, int y, View view);
}
