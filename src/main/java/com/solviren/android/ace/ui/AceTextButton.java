/*
 * Supplies the concrete layout for an AceComboButton: it inflates the button_text layout into
 * itself and passes the left, center and right text views found there to fillFieldsFromLayout. The
 * constructors chain down to the three-argument one with null attributes and a zero default style.
 */
package com.solviren.android.ace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceLayeredTextView;
import com.solviren.android.ace.ui.text.AceTextView;

/**
 * A button whose text fields (left, center and right) come from the button_text layout.
 * @see AceComboButton
 */
public class AceTextButton extends AceComboButton {

    public AceTextButton(Context context) {
        this(context, null);
    }
    public AceTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public AceTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void inflateLayout() {
        // Attaching to root adds the layout's children directly to this button, which is what lets
        // findViewById below locate them.
        LayoutInflater.from(getContext()).inflate(R.layout.button_text, this, true);
        fillFieldsFromLayout(
                (AceLayeredTextView) findViewById(R.id.button_text_left_field),
                (AceTextView)        findViewById(R.id.button_text_center_field),
                (AceTextView)        findViewById(R.id.button_text_right_field));
    }

}
