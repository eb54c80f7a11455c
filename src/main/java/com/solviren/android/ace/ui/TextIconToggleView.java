/*
 * Adds a first icon and an optional second icon to the text toggle by inflating a layout that
 * holds them and reading two extra icon attributes. The parent constructor calls the overridden
 * inflateLayout and parseAttrs, so the icons are bound before their attributes are read.
 */
package com.solviren.android.ace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;

public class TextIconToggleView extends TextToggleView {

    /**
     * These fields must keep no initializer. They are assigned during the parent constructor, and
     * an initializer here would run afterwards and overwrite the bound views.
     */
    protected ImageView mIconFirstView;
    protected ImageView mIconSecondView;

    public TextIconToggleView(Context context) {
        this(context, null);
    }

    public TextIconToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextIconToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateLayout(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_text_icon_toggle, this, true);
        ButterKnife.bind(this);
    }

    @Override
    protected void parseAttrs(Context context, AttributeSet attrs) {
        super.parseAttrs(context, attrs);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextIconToggleView);
        final int iconFirstId = typedArray.getResourceId(0, 0);
        final int iconSecondId = typedArray.getResourceId(1, 0);

        // A resource id of 0 means the attribute is absent, which leaves the layout's icon as it
        // is; the second icon is only made visible when an id is given.
        if (iconFirstId > 0) {
            mIconFirstView.setImageDrawable(ContextCompat.getDrawable(getContext(), iconFirstId));
        }
        if (iconSecondId > 0) {
            mIconSecondView.setVisibility(VISIBLE);
            mIconSecondView.setImageDrawable(ContextCompat.getDrawable(getContext(), iconSecondId));
        }

        typedArray.recycle();
    }
}
