package com.solviren.android.ace.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.StartApp;
import com.solviren.android.ace.config.RepeatableApp;
import com.solviren.android.ace.ui.Eggo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.concurrent.TimeUnit;

/**
 * The search screen opened from the map (job 10): suggestions follow the typed text, and a search
 * that finds nothing says so.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchScreenTest {

    @BeforeClass
    public static void serveLocally() throws Exception {
        StartApp.serveLocally();
    }

    @After
    public void forgetLeakWatcher() {
        RepeatableApp.forgetLeakWatcher();
    }

    @Test
    public void anUnknownQueryDropsTheLastSuggestionsAndFindsNoResults() throws Exception {
        // a returning user on day 1 of the trial
        StartApp.returningUser(TimeUnit.HOURS.toMillis(1));
        Activity activity = StartApp.launch();
        // "Later" on the on-launch prompt
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartApp.settle();
        activity.findViewById(R.id.search_bar_find_places_button).performClick();
        StartApp.settle();
        EditText field = activity.findViewById(R.id.text_entry);
        ListView suggestions = activity.findViewById(R.id.rfc_search_ahead);

        field.setText("cof");
        LocalServices.await(() -> suggestions.getAdapter().getCount() > 0);
        field.setText("zqxwv blorf");
        StartApp.settle();
        assertEquals(0, suggestions.getAdapter().getCount());

        // frames advance Robolectric's clock, which would play the eggo's 8 s on screen at once
        ShadowChoreographer.setPaused(true);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        StartApp.settle();
        Eggo eggo = activity.findViewById(R.id.eggoView);
        assertTrue(eggo.isShown());
        assertEquals(activity.getString(R.string.no_results_found),
                ((TextView) eggo.findViewById(R.id.eggoText)).getText().toString());
    }
}
