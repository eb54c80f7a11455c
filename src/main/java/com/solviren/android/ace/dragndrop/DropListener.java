package com.solviren.android.ace.dragndrop;

/**
 * Told that the item at position from was dropped at position to.
 */
public interface DropListener {
    /**
     * from and to are item positions in the adapter's list.
     */
    void onDrop(int from, int to);
}
