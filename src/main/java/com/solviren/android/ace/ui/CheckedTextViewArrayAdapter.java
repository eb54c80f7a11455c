package com.solviren.android.ace.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Single-choice list of labels, each row a checked text view.
 */
public class CheckedTextViewArrayAdapter extends ArrayAdapter<String> {

    public CheckedTextViewArrayAdapter(Context context, List<String> labels) {
        // Each row of this platform layout is a checked text view. The check marks show a
        // selection only when the list is in single choice mode.
        super(context, android.R.layout.simple_list_item_single_choice, labels);
    }
}
