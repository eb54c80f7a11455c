package com.solviren.android.ace.dragndrop;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;

/**
 * A drag and drop list view whose child views come from a DragNDropAdapter.
 */
public class DragNDropListView extends DragScrollView {
    /**
     * Child views mirror the adapter, one per position and in the same order.
     */
    DragNDropAdapter<?> mAdapter;

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(DragNDropAdapter<?> adapter) {
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Existing children are passed as convertView to be rebound in place. Missing
                // positions, and positions whose view was not reused, are added as new children.
                for (int i = 0; i < mAdapter.getCount(); ++i) {
                    View convertView = getChildViewAt(i);
                    View view = mAdapter.getView(i, convertView, getChildViewParent());
                    if (convertView == null) {
                        addChildView(view);
                    } else if (view != convertView) {
                        removeChildViews(i, getChildViewCount() - i);
                        addChildView(view);
                    }
                }
                // Children beyond the adapter's count are removed, for example 5 children and 3
                // items removes 2 starting at index 3.
                int removeCount = getChildViewCount() - mAdapter.getCount();
                removeChildViews(mAdapter.getCount(), removeCount);
            }

            @Override
            public void onInvalidated() {
                removeAllChildViews();
            }
        });
        // Rebuilds the children from the adapter straight away rather than waiting for a change
        // notification.
        removeAllChildViews();
        for (int i = 0; i < adapter.getCount(); ++i) {
            addChildView(mAdapter.getView(i, null, getChildViewParent()));
        }
    }

}
