/*
 * Checks MarkerIconCache.drawableToBitmap: a BitmapDrawable returns its own bitmap, a shape is
 * drawn at its set 30 × 20 size, and a ColorDrawable comes out as a 1 × 1 bitmap.
 */
package com.solviren.android.maps.markers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarkerIconCacheTest {

    @Test
    public void drawableToBitmapReusesBitmapsAndSizesOthersByTheirIntrinsicSize() {
        Bitmap bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
        // assertSame requires the very same instance, not a copy.
        assertSame(bitmap, MarkerIconCache.drawableToBitmap(bitmapDrawable));

        GradientDrawable shape = new GradientDrawable();
        // setSize gives the shape the intrinsic width and height the conversion reads.
        shape.setSize(30, 20);
        Bitmap drawn = MarkerIconCache.drawableToBitmap(shape);
        assertEquals(30, drawn.getWidth());
        assertEquals(20, drawn.getHeight());

        // a colour has no size of its own
        Bitmap colour = MarkerIconCache.drawableToBitmap(new ColorDrawable(0xff00ff00));
        // A ColorDrawable reports −1 for its intrinsic width and height, and the result falls back
        // to 1 pixel each way.
        assertEquals(1, colour.getWidth());
        assertEquals(1, colour.getHeight());
    }
}
