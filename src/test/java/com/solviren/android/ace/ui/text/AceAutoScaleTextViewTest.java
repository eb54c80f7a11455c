/*
 * Tests AceAutoScaleTextView's single-line fitting. The layout helper forces an exact 200 by 100
 * px size. The text size is read after a long string has been laid out, and again after it is
 * replaced by a short one.
 */
package com.solviren.android.ace.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.TypedValue;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AceAutoScaleTextViewTest {

    /**
     * EXACTLY specs fix the size whatever the text, and the view is laid out at the origin.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Text shrinks until it fits its width, and grows back when the text gets short. */
    @Test
    public void textShrinksToFitAndGrowsBack() {
        AceAutoScaleTextView view = new AceAutoScaleTextView(ApplicationProvider.getApplicationContext());
        // With no padding, the full 200 px is the room the fitted text is checked against.
        view.setPadding(0, 0, 0, 0);
        view.setSingleLine();
        view.setMinTextSize(10);
        // Set in pixels so it compares directly with getTextSize, which returns pixels.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60);
        view.setText("A rather long street name");
        layout(view, 200, 100);

        float fitted = view.getTextSize();
        assertTrue(fitted < 60);
        assertTrue(fitted >= 10);
        // Worked example: the string measured at the fitted size must be at most 200 px, the width
        // given to layout.
        assertTrue(view.getPaint().measureText(view.getText().toString()) <= 200);

        view.setText("Way");
        // Checked right after setText with no further measure or layout call; 59 is expected to
        // within 0.01.
        assertEquals(59, view.getTextSize(), 0.01);
    }
}
