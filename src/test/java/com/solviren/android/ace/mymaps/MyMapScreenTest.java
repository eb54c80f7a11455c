package com.solviren.android.ace.mymaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solviren.android.ace.MainActivity;
import com.solviren.android.ace.R;
import com.solviren.android.ace.StartApp;
import com.solviren.android.ace.config.RepeatableApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * A shared My Map as its link opens it on the map screen: its header shows the map's title, notes,
 * author and date, and the list toggle shows its items above the utility belt.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyMapScreenTest {

    @BeforeClass
    public static void serveLocally() throws Exception {
        StartApp.serveLocally();
    }

    @After
    public void forgetLeakWatcher() {
        // each test starts a new app, which installs the leak watcher again
        RepeatableApp.forgetLeakWatcher();
    }

    private static boolean onScreen(TextView view) {
        // isShown alone passes for a view laid out wholly off screen; the visible rect is false
        // then
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    @Test
    public void sharedLinkShowsTheMapsHeaderAndItsItemsList() throws Exception {
        // a returning user on the first day of the trial opens a shared link
        Context context = RuntimeEnvironment.getApplication();
        StartApp.returningUser(TimeUnit.HOURS.toMillis(1));
        // the shared map's address rides encoded in the url parameter; setClass sends the link
        // straight to MainActivity
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mapquest://links?url=" + Uri.encode("https://m.solviren.com/mymaps/mm-100")))
                .setClass(context, MainActivity.class);
        Activity activity = StartApp.start(link);
        StartApp.settle();
        // the launch prompt (an update notice) comes first; the link is followed once it is closed
        Dialog prompt = ShadowDialog.getLatestDialog();
        // the prompt may not show; when it does, button2 is the dialog's negative button
        if (prompt != null && prompt.isShowing()) {
            prompt.findViewById(android.R.id.button2).performClick();
        }
        TextView author = activity.findViewById(R.id.my_maps_author);
        // the header fills only once the map and its author's name have loaded; after ten rounds
        // without an author the assertions below fail
        for (int i = 0; i < 10 && author.length() == 0; i++) {
            StartApp.settle();
        }

        assertEquals("Denver coffee crawl", ((TextView) activity.findViewById(R.id.my_maps_title)).getText().toString());
        for (int id : new int[]{R.id.my_maps_title, R.id.my_maps_notes, R.id.my_maps_author, R.id.my_maps_last_updated_date}) {
            TextView view = activity.findViewById(id);
            assertTrue(view.getText() + " is not on screen", onScreen(view));
        }

        StartApp.tap(activity, activity.findViewById(R.id.my_maps_list_toggle));
        RecyclerView list = activity.findViewById(R.id.my_map_items_list);
        // the local services serve three items for mm-100
        assertEquals(3, list.getAdapter().getItemCount());
        // child 0 is the first laid-out row, which is item 0 only while the list is scrolled to
        // the top
        TextView first = list.getChildAt(0).findViewById(R.id.item_title);
        assertEquals("Start here", first.getText().toString());
        assertTrue(onScreen(first));

        // the list ends above the utility belt: a touch on the belt's Traffic button reaches it
        StartApp.tap(activity, activity.findViewById(R.id.utility_belt_traffic_button));
        // the Traffic view shows only if the belt, not the list, took the touch
        View traffic = activity.findViewById(R.id.traffic_view);
        assertTrue(traffic != null && traffic.isShown());
    }
}
