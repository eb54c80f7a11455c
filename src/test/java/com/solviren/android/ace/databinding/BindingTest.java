/*
 * Checks that both binding mechanisms fail loudly on an empty FrameLayout. The generated
 * ViewTextToggleBinding throws NullPointerException with a "Missing required view" message, and
 * ButterKnife binding a TextToggleView throws a RuntimeException whose cause names the mTextView
 * field. fail after each bind turns a silent success into a failure.
 */
package com.solviren.android.ace.databinding;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.solviren.android.ace.ui.TextToggleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import butterknife.ButterKnife;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingTest {

    /** View bindings and ButterKnife binders both refuse a layout that lacks a required view. */
    @Test
    public void bindingFailsOnAMissingView() {
        Context context = ApplicationProvider.getApplicationContext();
        FrameLayout empty = new FrameLayout(context);
        try {
            ViewTextToggleBinding.bind(empty);
            fail();
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().startsWith("Missing required view"));
        }

        // The TextToggleView is only the binding target; its fields are looked up in the empty
        // layout, not in itself.
        TextToggleView view = new TextToggleView(context);
        try {
            ButterKnife.bind(view, empty);
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getCause().getMessage().contains("mTextView"));
        }
    }
}
