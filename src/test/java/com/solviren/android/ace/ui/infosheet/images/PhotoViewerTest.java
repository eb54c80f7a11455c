package com.solviren.android.ace.ui.infosheet.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solviren.android.ace.R;
import com.solviren.android.ace.StartApp;
import com.solviren.android.ace.address.ImageInfo;
import com.solviren.android.ace.search.LocalServices;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The place sheet's photos open full screen at the tapped one (job 40); paging moves the caption
 * and counter along, and a touch on the back arrow closes the viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoViewerTest {

    @Rule
    public final LocalServices mServices = new LocalServices();

    @Test
    public void viewerOpensAtTheTappedPhotoAndPages() throws Exception {
        List<ImageInfo> photos = new ArrayList<>();
        for (String caption : new String[]{"Front", "Bar", "Patio"}) {
            photos.add(new ImageInfo.Builder(Uri.parse(System.getProperty("ace.endpoint.base") + "/config/layers/sprite.png"))
                    .caption(caption).build());
        }
        ActivityController<FullScreenImageActivity> controller = Robolectric.buildActivity(FullScreenImageActivity.class,
                FullScreenImageActivity.createIntent(RuntimeEnvironment.getApplication(), photos, 1)).setup();
        FullScreenImageActivity activity = controller.get();
        TextView caption = activity.findViewById(R.id.footer_view);
        TextView counter = activity.findViewById(R.id.index_view);
        assertEquals("Bar", caption.getText().toString());
        assertEquals("2 of 3", counter.getText().toString());

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("Patio", caption.getText().toString());
        assertEquals("3 of 3", counter.getText().toString());

        // the back arrow, the counter and the caption each have their own place
        Rect back = new Rect();
        Rect count = new Rect();
        Rect text = new Rect();
        View backArrow = activity.findViewById(R.id.back_button);
        assertTrue(backArrow.getGlobalVisibleRect(back) && counter.getGlobalVisibleRect(count)
                && caption.getGlobalVisibleRect(text));
        assertFalse(Rect.intersects(back, count) || Rect.intersects(back, text) || Rect.intersects(count, text));

        StartApp.tap(activity, backArrow);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }
}
