/*
 * Keeps the caller's list and reorders it in place on each drop. Subclasses must still supply
 * getView.
 */
package com.solviren.android.ace.dragndrop;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter of a {@link DragNDropListView}: a drop moves the item to its new position.
 */
public abstract class DragNDropAdapter<T> extends BaseAdapter implements DropListener {
    private final List<T> mItems;

    public DragNDropAdapter(List<T> items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes once it moves.
        return position;
    }

    @Override
    public void onDrop(int from, int to) {
        // to counts in the list after removal, e.g. [A,B,C,D] with from 0 and to 2 gives
        // [B,C,A,D].
        mItems.add(to, mItems.remove(from));
        notifyDataSetChanged();
    }
}
