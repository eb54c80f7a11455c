package com.solviren.android.ace;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Convenience methods for animating show and hide for a section of a view.
 */
public class ExpandCollapseAnimation extends Animation {

    /**
     * Convenience method for {@link #collapseAfter(android.view.View, long, android.view.animation.Animation.AnimationListener)},
     * using a null {@link Animation.AnimationListener}.
     */
    public static void collapseAfter(View view, long delayInMillis) {
        ExpandCollapseAnimation.collapseAfter(view, delayInMillis, null);
    }

    /**
     * Convenience method for {@link #expand(android.view.View, int, android.view.animation.Animation.AnimationListener)}, using
     * the height measured for the passed in view with a match-parent width and wrap-content height,
     * and a null AnimationListener.
     */
    public static void expand(final View view) {
        // The width is measured exactly against the parent's width, and the height is left
        // unconstrained so it wraps the content.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredLayoutHeight = view.getMeasuredHeight();
        ExpandCollapseAnimation.expand(view, measuredLayoutHeight, null);
    }

    /**
     * Collapses a view, animating the change. Assumes that the view to be transformed is the right
     * size when done.
     *
     * @param v             view to be transformed
     * @param delayInMillis delay to wait before starting the collapse, in milliseconds.
     * @param listener      an optional listener to be notified of animation events.
     */
    public static void collapseAfter(final View v, long delayInMillis, AnimationListener listener) {
        // The collapse starts from the last measured height. If the view has never been measured,
        // this may be 0.
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end of the animation the view is set to GONE, not to height 0. Its layout
                // height stays at its last animated value.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // For example, starting at 200 px with interpolation at 0.25, the height is
                    // set to 150 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Both animations run for a fixed 750 ms.
        a.setDuration(750);
        if (delayInMillis > 0) {
            a.setStartOffset(delayInMillis);
        }
        if (listener != null) {
            a.setAnimationListener(listener);
        }
        v.startAnimation(a);
    }

    /**
     * Convenience method for {@link #expand(android.view.View, int, android.view.animation.Animation.AnimationListener)} using a null
     * AnimationListener.
     */
    public static void expand(final View view, final int targetHeight) {
        ExpandCollapseAnimation.expand(view, targetHeight, null);
    }

    /**
     * Expands the view to the specified measured height, animating the change from current height.
     *
     * @param v       view to be transformed
     * @param targetHeight height in pixels to have when the animation is completed.
     * @param listener optional listener for animation lifecycle events
     */
    public static void expand(final View v, final int targetHeight, AnimationListener listener) {
        // Any running animation is cancelled first, so a collapse cannot keep shrinking the view
        // while it expands.
        Animation existingAnimation = v.getAnimation();
        if (existingAnimation != null) {
            existingAnimation.cancel();
        }
        // The height is zeroed before the view becomes visible, so the expand starts from nothing
        // instead of flashing at full size.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a;
        a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the exact target is used, because casting to int could leave
                // the height a pixel short.
                v.getLayoutParams().height = interpolatedTime == 1 ? targetHeight : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(750);
        if (listener != null) {
            a.setAnimationListener(listener);
        }
        v.startAnimation(a);

    }

    /**
     * Convenience method for {@link #collapseAfter(View, long)} using a  {@code 0} milisecond delay.
     */
    public static void collapse(View v) {
        ExpandCollapseAnimation.collapseAfter(v, 0);
    }


}
