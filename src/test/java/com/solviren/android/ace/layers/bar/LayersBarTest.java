/*
 * Lays out a LayersBar holding 20 satellite entries inside a FrameLayout. The bar is 300 by 100,
 * placed at 40, 500 in a 480 by 800 parent. Measuring and laying out the parent in setUp gives the
 * bar a size and child positions before any scroll. The tests check the smooth scroll to an entry
 * and the gesture exclusion rectangle the bar reports after layout.
 */
package com.solviren.android.ace.layers.bar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.solviren.android.ace.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The layers bar placed low in its parent, as on the layers page: its scroll to an entry and the
 * strip kept free of back gestures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayersBarTest {

    private LayersBar mBar;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        mBar = new LayersBar(activity);
        List<LayersBarItem> items = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // The loop index is the second argument, so the 20 entries differ only by that value.
            items.add(new LayersBarItem(LayerUiUtil.buildSatelliteLayersBarItemDisplayInfo(), i, false));
        }
        mBar.setBarItems(items);
        FrameLayout parent = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 100);
        params.leftMargin = 40;
        params.topMargin = 500;
        parent.addView(mBar, params);
        parent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 480, 800);
    }

    @Test
    public void scrollToAnEntryLandsOnItFromWhereTheBarIs() {
        // Starting 400 px in means the smooth scroll has to move back toward the start to reach
        // entry 2.
        mBar.scrollBy(400, 0);
        mBar.smoothScrollToPosition(2);
        // Runs the main looper for a second so the animated scroll can complete before the offset
        // is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        int entry = mBar.getResources().getDimensionPixelSize(R.dimen.layer_button_width)
                + mBar.getResources().getDimensionPixelSize(R.dimen.layers_bar_recycler_padding);
        // Each entry spans one button width plus the recycler padding, so entry 2 begins at twice
        // that; the check allows 30 px either way.
        assertEquals(2 * entry, mBar.computeHorizontalScrollOffset(), 30);
    }

    @Test
    public void theWholeBarIsKeptFromBackGestures() {
        // The rectangle is in the bar's own coordinates, so the 40 and 500 margins do not appear
        // and it covers the full 300 by 100.
        assertEquals(new Rect(0, 0, 300, 100), mBar.getSystemGestureExclusionRects().get(0));
    }
}
