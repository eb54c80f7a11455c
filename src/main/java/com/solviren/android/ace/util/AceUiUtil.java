package com.solviren.android.ace.util;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.solviren.android.ace.R;
import com.solviren.android.ace.theme.AceTheme;
import com.solviren.android.ace.ui.ColorUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A set of general UI utility methods used across the application.
 */
public class AceUiUtil {

    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     */
    private static final AtomicInteger NEXT_GENERATED_ID = new AtomicInteger(1);

    /**
     * Lock-free: retries until the compare-and-set wins, so concurrent callers never receive the
     * same id.
     */
    public static int generateViewId() {

        for (; ; ) {
            final int result = NEXT_GENERATED_ID.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            // Ids stay within 1 to 0x00FFFFFF; after 0x00FFFFFF the counter restarts at 1, so ids
            // can repeat after about 16.7 million calls.
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (NEXT_GENERATED_ID.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Unchecked state uses the fixed thumb and track colors; checked uses the given color for the
     * thumb and the same color at 30% alpha for the track.
     */
    public static void setSwitchColor(Resources res, SwitchCompat switchCompat, int color) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}, // checked
        };

        int[] thumbColors = new int[]{
                res.getColor(R.color.switch_thumb),
                color,
        };

        int[] trackColors = new int[]{
                res.getColor(R.color.switch_track),
                ColorUtil.adjustAlpha(color, 0.3f),
        };

        // The drawables are wrapped before tinting so the tint list also takes effect on older
        // platform versions.
        DrawableCompat.setTintList(DrawableCompat.wrap(switchCompat.getThumbDrawable()), new ColorStateList(states, thumbColors));
        DrawableCompat.setTintList(DrawableCompat.wrap(switchCompat.getTrackDrawable()), new ColorStateList(states, trackColors));
    }

    public static int getActionButtonTextColorResourceId(AceTheme theme) {
        if (theme.isDefaultTheme()) {
            return R.color.charcoal;
        } else {
            return R.color.vail;
        }
    }
}
