package com.solviren.android.ace.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviren.android.ace.ui.rfca.DerivedViewHolder;

/**
 * Holder of a list row's views. The holder travels as the row view's tag, so a recycled row is
 * updated without looking its views up again.
 */
public abstract class AbstractBaseViewHolder<T> {

    /** Shows item in the row views this holder keeps. */
    protected abstract void update(T item);

    /**
     * Inflates a new row from the layout of derived and tags it with a new holder.
     */
    public static <T> View newView(DerivedViewHolder<T> derived, ViewGroup parent) {
        // With attachToRoot false, parent only supplies layout params; the adapter adds the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(derived.getRsrc(), parent, false);
        // The holder is set once, at inflation; bindView relies on finding it in the tag.
        view.setTag(derived.newInstance(view));
        return view;
    }

    /**
     * Shows item in view, which must have come from {@link #newView}.
     */
    @SuppressWarnings("unchecked")
    public static <T> void bindView(T item, View view) {
        ((AbstractBaseViewHolder<T>) view.getTag()).update(item);
    }

    /**
     * Adapter getView: reuses convertView when given, else inflates a new row, then shows item.
     */
    public static <T> View getView(DerivedViewHolder<T> derived, T item, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(derived, parent);
        // convertView must come from newView with a holder of this type; a row without that tag
        // fails here.
        bindView(item, view);
        return view;
    }
}
