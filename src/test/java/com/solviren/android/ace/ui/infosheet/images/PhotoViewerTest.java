package com.solviren.android.ace.ui.infosheet.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solviren.android.ace.R;
import com.solviren.android.ace.StartApp;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.config.AceConfiguration;
import com.solviren.android.ace.search.DetailsClient;
import com.solviren.android.ace.search.DetailsPerformer;
import com.solviren.android.ace.search.LocalServices;
import com.solviren.android.ace.ui.infosheet.DetailsView;
import com.solviren.android.common.network.RequestErrorInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A place's photos (job 40): the place sheet shows the photos of the place's details, a tap opens
 * them full screen at the tapped one, paging moves the caption and counter along, and a touch on the
 * back arrow closes the viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoViewerTest {

    @Rule
    public final LocalServices mServices = new LocalServices();

    @Test
    public void sheetPhotosOpenFullScreenAtTheTappedOneAndPage() throws Exception {
        // the details of Larimer Roasters, as the sheet asks for them
        Address result = new Address();
        // Only the id is set. The details request fills in the rest from the local services.
        result.getData().setId("4001");
        // A one-element array lets the anonymous listener hand back its result, since a local
        // variable it captures must stay unassigned.
        Address[] place = new Address[1];
        new DetailsPerformer(mServices.endpoints(), new DetailsClient()).makeDetailsRequest(
                new DetailsClient.DetailsRequestInfo(result, false), new DetailsPerformer.DetailsRequestListener() {
                    public void onSuccess(Address resolvedAddress) { place[0] = resolvedAddress; }
                    public void onFailure(RequestErrorInfo errorInfo) { throw new AssertionError(errorInfo); }
                });
        // Waits for the details to arrive. A failure throws in the listener instead of leaving
        // this wait to time out.
        LocalServices.await(() -> place[0] != null);
        Activity sheetHost = Robolectric.buildActivity(Activity.class).setup().get();
        DetailsView sheet = new DetailsView(sheetHost);
        sheetHost.setContentView(sheet);
        sheet.init(new AceConfiguration(sheetHost));
        sheet.show(place[0], null);
        RecyclerView strip = sheet.findViewById(R.id.details_images_view);
        // Idling lets the strip lay out its children before it is counted and read.
        ShadowLooper.idleMainLooper();
        assertEquals(2, strip.getAdapter().getItemCount());
        // the first photo loads from the local server (the image loader hands answers over 100 ms late)
        ImageView first = (ImageView) strip.getChildAt(0);
        StartApp.settle();
        assertTrue(first.getDrawable() instanceof BitmapDrawable);

        // the user scrolls the sheet to its photos (a list scrolls at most a screen a step) and taps the first
        int[] at = new int[2];
        // Each step scrolls the photo's centre toward the sheet's centre. For example, a photo at
        // y 2500 with height 200 in an 800-high sheet asks for 2500 + 100 - 400 = 2200. A step
        // moves at most a screen, so three steps reach up to three screens down.
        for (int step = 0; step < 3; step++) {
            first.getLocationInWindow(at);
            sheet.scrollListBy(at[1] + first.getHeight() / 2 - sheet.getHeight() / 2);
        }
        // Idling applies the scroll, so the tap lands on the photo's new position.
        ShadowLooper.idleMainLooper();
        StartApp.tap(sheetHost, first);
        // The tap only records the started activity. The viewer is built from that intent by hand.
        Intent viewer = shadowOf(sheetHost).getNextStartedActivity();
        assertNotNull(viewer);
        ActivityController<FullScreenImageActivity> controller = Robolectric.buildActivity(FullScreenImageActivity.class, viewer).setup();
        FullScreenImageActivity activity = controller.get();
        TextView caption = activity.findViewById(R.id.footer_view);
        TextView counter = activity.findViewById(R.id.index_view);
        assertEquals("Front", caption.getText().toString());
        // The counter is 1-based, so the first of two photos reads "1 of 2".
        assertEquals("1 of 2", counter.getText().toString());

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Paging to index 1 must update the caption and the counter, to "2 of 2".
        ShadowLooper.idleMainLooper();
        assertEquals("Espresso bar", caption.getText().toString());
        assertEquals("2 of 2", counter.getText().toString());

        // the back arrow, the counter and the caption each have their own place
        Rect back = new Rect();
        // getGlobalVisibleRect returns false for a view not visible on screen, so all three must
        // be shown before the overlap checks mean anything.
        Rect count = new Rect();
        Rect text = new Rect();
        View backArrow = activity.findViewById(R.id.back_button);
        assertTrue(backArrow.getGlobalVisibleRect(back) && counter.getGlobalVisibleRect(count)
                && caption.getGlobalVisibleRect(text));
        assertFalse(Rect.intersects(back, count) || Rect.intersects(back, text) || Rect.intersects(count, text));

        StartApp.tap(activity, backArrow);
        assertTrue(activity.isFinishing());
        // Closing with the back arrow finishes the viewer with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
