/*
 * Binds a list item for autocomplete results: a RelativeLayout root with a category symbol and
 * primary and secondary text views. inflate creates the item, adds it to a parent only when asked,
 * and calls bind. bind finds the three views in order: symbol, primary, secondary. It returns a
 * binding only when all three exist; otherwise it throws, naming the first ID not found.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class RfcaListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Declared as AceTextView like the other two fields, so the view with this ID must be of that
     * type for the lookup to succeed.
     */
    @NonNull
    public final AceTextView autocompleteCategorySym;

    @NonNull
    public final AceTextView autocompletePrimaryText;

    @NonNull
    public final AceTextView autocompleteSecondaryText;

    private RfcaListItemBinding(@NonNull RelativeLayout rootView,
            @NonNull AceTextView autocompleteCategorySym,
            @NonNull AceTextView autocompletePrimaryText,
            @NonNull AceTextView autocompleteSecondaryText) {
        this.rootView = rootView;
        this.autocompleteCategorySym = autocompleteCategorySym;
        this.autocompletePrimaryText = autocompletePrimaryText;
        this.autocompleteSecondaryText = autocompleteSecondaryText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RfcaListItemBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block by break skips the constructor; id at that point is the ID whose
        // lookup returned null.
        missingId: {
            id = R.id.autocomplete_category_sym;
            AceTextView autocompleteCategorySym = ViewBindings.findChildViewById(rootView, id);
            if (autocompleteCategorySym == null) {
                break missingId;
            }

            id = R.id.autocomplete_primary_text;
            AceTextView autocompletePrimaryText = ViewBindings.findChildViewById(rootView, id);
            if (autocompletePrimaryText == null) {
                break missingId;
            }

            id = R.id.autocomplete_secondary_text;
            AceTextView autocompleteSecondaryText = ViewBindings.findChildViewById(rootView, id);
            if (autocompleteSecondaryText == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; another type throws ClassCastException even
            // though all three lookups succeeded.
            return new RfcaListItemBinding((RelativeLayout) rootView, autocompleteCategorySym,
                    autocompletePrimaryText, autocompleteSecondaryText);
        }
        // Example: a layout missing only autocomplete_primary_text leaves id on that ID, so the
        // message names it rather than the symbol or secondary text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RfcaListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated item gets no layout params from a parent, and addView is
        // never reached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RfcaListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching supplies layout params for it; the item is
        // added only when attachToParent is true.
        View root = inflater.inflate(R.layout.rfca_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
