package com.solviren.android.ace.navigation.display;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.solviren.android.ace.R;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Drawable that represents the progress a user has made along a route, including a congestion
 * display based on the traffic along a route.  This is a very thin wrapper around a {@link BitmapDrawable}
 * so that the {@link Drawable#draw(Canvas)} method can be given insets.
 */
public class RouteProgressDrawable extends Drawable {
    private final DisplayInfo mDisplayInfo;
    private final float mPercentComplete;
    private final Resources mResources;
    private final int mTopBottomInset;
    private final int mLeftRightInset;

    private BitmapDrawable mDelegate;

    public RouteProgressDrawable(Resources resources, float percentComplete, DisplayInfo displayInfo) {
        ParamUtil.validateParamNotNull(displayInfo);
        mResources = resources;
        mDisplayInfo = displayInfo;
        mPercentComplete = percentComplete;
        mTopBottomInset = mResources.getDimensionPixelSize(R.dimen.progress_bar_top_bottom_inset);
        mLeftRightInset = mResources.getDimensionPixelSize(R.dimen.progress_bar_left_right_inset);
    }

    /**
     * Builds a one-pixel-tall row as wide as the bounds. The delegate stretches it to the inset
     * rectangle when drawn.
     */
    private Bitmap computeTrafficBitmap() {
        int width = getBounds().width();

        int[] pixels = new int[width];
        fillInTraffic(width, pixels);
        return Bitmap.createBitmap(pixels, width, 1, Bitmap.Config.ARGB_8888);
    }

    private void fillInTraffic(int width, int[] pixels) {
        // Pixels per meter of route length. A zero distance makes this infinite, and the lengths
        // below are then clamped to the remaining width before the cast to int.
        double pxPerMeter = width / mDisplayInfo.mDistanceInMeters;
        // Congestion sections start where the completed portion of the bar ends
        int startX = (int) (width * mPercentComplete / 100f);
        int endX = startX;

        // Fill in the default color
        Arrays.fill(pixels, 0, width, mResources.getColor(mDisplayInfo.mDefaultColor));

        // Each section starts where the one before ended. Lengths are truncated to whole pixels,
        // and each end is clamped to the bar width so the fill never passes the array end.
        for (EtaCongestionUtil.CongestionDisplayInfo info : CollectionUtils.emptyIfNull(mDisplayInfo.mCongestionInfo)) {
            startX = endX;
            endX = startX + (int) Math.min(info.getLengthInMeters() * pxPerMeter, width - startX);

            // Fill in the color of this congestion section
            Arrays.fill(pixels, startX, endX, mResources.getColor(info.getColorRes()));
        }

        if (endX < width) {
            // add the default color to the rest of the bar
            Arrays.fill(pixels, endX, width, mResources.getColor(mDisplayInfo.mDefaultColor));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The bitmap is rebuilt on every draw, so it always follows the current bounds.
        mDelegate = new BitmapDrawable(mResources, computeTrafficBitmap());

        Rect bounds = getBounds();
        mDelegate.setBounds(bounds.left + mLeftRightInset, bounds.top + mTopBottomInset,
                bounds.right - mLeftRightInset, bounds.bottom - mTopBottomInset);
        mDelegate.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        // No-op
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // No-op
    }

    @Override
    public int getOpacity() {
        // Always opaque, since alpha and color filters are ignored.
        return PixelFormat.OPAQUE;
    }

    /**
     * Route length, congestion sections in drawing order, and the color resource for uncovered
     * parts of the bar. The section list must not be null.
     */
    public static class DisplayInfo {
        private final double mDistanceInMeters;
        private final List<EtaCongestionUtil.CongestionDisplayInfo> mCongestionInfo;
        private final int mDefaultColor;

        public DisplayInfo(double distanceInMeters, List<EtaCongestionUtil.CongestionDisplayInfo> congestionInfo,
                int defaultColor) {
            ParamUtil.validateParamNotNull(congestionInfo);
            mDistanceInMeters = distanceInMeters;
            mCongestionInfo = congestionInfo;
            mDefaultColor = defaultColor;
        }
    }
}
