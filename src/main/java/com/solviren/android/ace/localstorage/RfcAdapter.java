/*
 * Shows a list of SearchDbModel entries with RfcaListItemHolder rows and reports each model's
 * getId as the row id.
 */
package com.solviren.android.ace.localstorage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.solviren.android.ace.ui.rfca.RfcaListItemHolder;

import java.util.ArrayList;
import java.util.List;

public class RfcAdapter extends ArrayAdapter<SearchDbModel> {

    public RfcAdapter(Context context, List<SearchDbModel> objects) {
        super(context, 0, objects);
    }

    public RfcAdapter(Context context) {
        this(context, new ArrayList<SearchDbModel>());
    }

    @Override
    public long getItemId(int position) {
        // Stable ids are claimed below, so each model's getId must be unique in the list and must
        // not change while it is shown.
        return getItem(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchDbModel model = getItem(position);
        // Row creation and recycling of convertView are left to RfcaListItemHolder.
        return RfcaListItemHolder.getView(model, convertView, parent);
    }
}
