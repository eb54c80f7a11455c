package com.solviren.android.ace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.wearable.view.CircularButton;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solviren.android.ace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout of the app (the R.layout entries with a file in src/main/res; the rest come from
 * libraries, which inflate them in their own themes) inflates in an activity with the app's theme
 * from the manifest. The watch has its own main layout, inflated under the watch qualifier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {

    /**
     * The path is relative to the working directory, so the test must run from the module folder.
     * If the folder is missing, listFiles returns null and the loop throws. Qualified folders such
     * as layout-watch count too.
     */
    private static boolean isAppLayout(String name) {
        File[] folders = new File("src/main/res").listFiles((dir, folder) -> folder.startsWith("layout"));
        for (File folder : folders) {
            if (new File(folder, name + ".xml").isFile()) {
                return true;
            }
        }
        return false;
    }

    private static View inflate(AppCompatActivity activity, int layout) {
        // <merge> layouts need a parent to attach to, so every layout gets one.
        View view = activity.getLayoutInflater().inflate(layout, new FrameLayout(activity), true);
        // A <fragment> tag's fragment may be added only once per activity.
        FragmentManager fragments = activity.getSupportFragmentManager();
        for (Fragment fragment : fragments.getFragments()) {
            fragments.beginTransaction().remove(fragment).commitNow();
        }
        return view;
    }

    private static AppCompatActivity activity() {
        // setup runs create, start and resume, so layouts inflate in a live activity with the
        // manifest theme.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void everyLayoutInflates() throws IllegalAccessException {
        AppCompatActivity activity = activity();
        List<String> inflated = new ArrayList<>();
        List<String> failures = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            if (isAppLayout(field.getName())) {
                try {
                    inflate(activity, field.getInt(null));
                    inflated.add(field.getName());
                } catch (RuntimeException e) {
                    // Inflation errors wrap the real failure, so the chain is walked to its root
                    // for the message.
                    Throwable cause = e;
                    while (cause.getCause() != null) {
                        cause = cause.getCause();
                    }
                    failures.add(field.getName() + ": " + e.getMessage() + " <- " + cause);
                }
            }
        }
        // All failures are collected first, so one run reports every broken layout.
        assertEquals(String.join("\n", failures), 0, failures.size());
        // The count uses only the plain layout folder. A layout whose file exists only in a
        // qualified folder makes the counts differ.
        assertEquals(new File("src/main/res/layout").list().length, inflated.size());
    }

    @Test
    @Config(qualifiers = "watch")
    public void watchMainLayoutInflates() {
        // Under the watch qualifier, activity_main resolves to the watch file, whose open_on_phone
        // is a CircularButton.
        View main = inflate(activity(), R.layout.activity_main);
        assertTrue(main.findViewById(R.id.open_on_phone) instanceof CircularButton);
    }
}
