/*
 * Feeds a list widget with text rows whose label and text colour come from each item. Every item
 * carries a visibility flag, and only flagged items are shown. The backing list pairs that flag
 * with a NameColorId and is held by reference, so the set methods replace entries in the caller's
 * list. Id lookups scan the full list, while the positions used by getView, getItem and getCount
 * index a visible list rebuilt on each call.
 */
package com.solviren.android.ace.ui.listadapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviren.android.commoncore.util.ParamUtil;

import java.util.List;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;

public class ColorChangingStringAdapter extends BaseAdapter {
    /**
     * Immutable row data. The id and name are checked non-null, and the colour is later passed to
     * setTextColor as a colour value.
     */
    public static class NameColorId {
        private final Object mId;
        private final String mName;
        private final int mColorId;

        public NameColorId(Object id, String name, int colorId) {
            ParamUtil.validateParamsNotNull(name, id);
            mId = id;
            mName = name;
            mColorId = colorId;
        }

        public int getColorId() {
            return mColorId;
        }

        public Object getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }
    }

    private final List<Pair<Boolean, NameColorId>> mItems;
    private final int mLayoutResource;
    private final Context mContext;

    public ColorChangingStringAdapter(Context context, List<Pair<Boolean, NameColorId>> items, int layoutResource) {
        mContext = context.getApplicationContext();
        mItems = items;
        mLayoutResource = layoutResource;
    }

    /**
     * Returns the first index whose id equals the given one, or -1. The index is into the full
     * list, hidden items included.
     */
    private int getIndexOf(Object id) {
        for (int i = 0; i <mItems.size(); ++i) {
            if (mItems.get(i).second.getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = (TextView) LayoutInflater.from(mContext).inflate(mLayoutResource, parent, false);
        } else {
            textView = (TextView) convertView;
        }
        // The position counts only visible items.
        NameColorId data = getItem(position);
        textView.setText(data.getName());
        textView.setTextColor(data.getColorId());
        // The id is stored as the view's tag so a row view can be mapped back to its item.
        textView.setTag(data.getId());
        return textView;
    }

    public void setNameAndColor(Object id, String name, int colorId) {
        int idx = getIndexOf(id);
        if (idx != -1) {
            // The existing visibility flag is kept. An unknown id changes nothing and triggers no
            // refresh.
            mItems.set(idx, Pair.create(mItems.get(idx).first, new NameColorId(id, name, colorId)));
            notifyDataSetChanged();
        }
    }

    public void setVisibility(Object id, boolean visible) {
        int idx = getIndexOf(id);
        if (idx != -1) {
            // The data object is reused and only the flag is replaced.
            mItems.set(idx, Pair.create(visible, mItems.get(idx).second));
            notifyDataSetChanged();
        }
    }

    @Override
    public NameColorId getItem(int i) {
        // For [A shown, B hidden, C shown], getItem(1) filters to [A, C] and returns C.
        return getVisibleItems().get(i).second;
    }

    private List<Pair<Boolean, NameColorId>> getVisibleItems() {
        return ListUtils.select(mItems, new Predicate<Pair<Boolean, NameColorId>>() {
            @Override
            public boolean evaluate(Pair<Boolean, NameColorId> booleanNameColorIdPair) {
                return booleanNameColorIdPair.first;
            }
        });
    }

    @Override
    public int getCount() {
        return getVisibleItems().size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the visible position, so the same item gets a different id when items above it
        // are shown or hidden.
        return position;
    }
}
