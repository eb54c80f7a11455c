/*
 * Compound view that shows an icon and a label side by side. Each constructor inflates a fixed
 * layout into itself, binds the two text views through ButterKnife, and then copies two styled
 * attributes into them.
 */
package com.solviren.android.ace.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

import org.apache.commons.lang3.StringUtils;

public class AceLoginView extends LinearLayout {

    protected AceTextView mIconView;

    protected AceTextView mTextView;

    public AceLoginView(Context context) {
        super(context);
        // The code-only constructor has no attribute set and no default style to read from.
        init(context, null, 0);
    }

    public AceLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AceLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Binding must come after inflation, because the binder looks the views up among the
        // inflated children. It must also come before the setText calls below, which would
        // otherwise reach null fields.
        inflate(getContext(), R.layout.ace_login_view_layout, this);
        ButterKnife.bind(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AceLoginView, defStyleAttr, 0);
        // Index 1 of the styleable array is read as the label and index 0 as the icon text.
        String text = a.getString(1);
        String iconText = a.getString(0);
        a.recycle();

        // Both values must be non-blank. If either is missing, neither view is changed and the
        // layout's own text stays.
        if (StringUtils.isNotBlank(text) && StringUtils.isNotBlank(iconText)) {
            mIconView.setText(iconText);
            mTextView.setText(text);
        }
    }
}
