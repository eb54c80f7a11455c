package com.solviren.android.maps.markers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Holds the bitmaps that marker icons are made from.
 */
public class MarkerIconCache {

    /**
     * A bitmap drawable gives its own bitmap; any other drawable is drawn once into a new bitmap of its
     * intrinsic size (1 x 1 pixel for drawables without one, such as colours).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        ParamUtil.validateParamNotNull(drawable);
        // A BitmapDrawable with no bitmap falls through to drawing. The returned bitmap is the
        // drawable's own, so changing it changes the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Intrinsic size is -1 when absent, and createBitmap rejects sizes below 1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable draws within its bounds, so they must cover the canvas.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
