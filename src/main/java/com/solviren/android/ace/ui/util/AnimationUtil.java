package com.solviren.android.ace.ui.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Utility class that creates numerous {@link Animation} instances.
 */
public class AnimationUtil {

    //animation constants
    private static final double BUTTON_BOUNCE_AMPLITUDE = 0.20;
    /**
     * Higher values make the bounce oscillate more times within one animation duration; the
     * amplitude above controls how far each overshoot reaches.
     */
    private static final int BUTTON_BOUNCE_FREQUENCY = 20;
    /**
     * Shared by both bounce animations; not final, so any change here affects every later call.
     */
    private static int BUTTON_ANIMATION_DURATION_MILLISECONDS = 1000;
    private static int DEFAULT_ANIMATION_DURATION_MILLISECONDS = 240;

    /**
     * Scale animation for mapquest buttons.
     *
     * @param fromX     the scale x start
     * @param toX       the scale x end
     * @param fromY     the scale y start
     * @param toY       the scale y end
     * @param px        the x pivot point
     * @param py        the y pivot point
     * @param hideView  the view to hide while the animation runs
     * @return a Animation for scaling.
     */
    public static Animation bounceScaleAnimation(float fromX, float toX, float fromY, float toY,
                                                 float px, float py, final View hideView) {
        // Pivot values are absolute pixel coordinates, since this constructor overload takes no
        // pivot type.
        Animation animation = new ScaleAnimation(fromX, toX, fromY, toY, px, py);
        animation.setDuration(BUTTON_ANIMATION_DURATION_MILLISECONDS);
        animation.setInterpolator(new ButtonBounceInterpolator(BUTTON_BOUNCE_AMPLITUDE, BUTTON_BOUNCE_FREQUENCY));
        if (hideView != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The view stays hidden for the whole bounce and only reappears when the
                    // animation ends; no listener is attached when hideView is null.
                    hideView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    //nop
                }
            });
        }
        return animation;
    }

    /**
     * Use for a dropdown -> in, bounce animation
     * @param v the view to drop down
     * @param toHide the view to hide while the animation runs, or null
     * @return the new animation.
     */
    public static Animator dropDownBounceAnimator(View v, final View toHide) {
        ParamUtil.validateParamsNotNull(v);
        // Starts one full view height above its resting place, so the view must already be
        // measured: a height of 0 gives no visible drop.
        Animator animator = ObjectAnimator.ofFloat(v, "translationY", -v.getHeight(), 0);
        animator.setDuration(BUTTON_ANIMATION_DURATION_MILLISECONDS);
        animator.setInterpolator(new ButtonBounceInterpolator(BUTTON_BOUNCE_AMPLITUDE, BUTTON_BOUNCE_FREQUENCY));
        if (toHide != null) {
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    toHide.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    toHide.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                    // A cancelled animator also ends, so the view is restored here and again in
                    // onAnimationEnd; setting VISIBLE twice does no harm.
                    toHide.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

            });
        }
        return animator;
    }

    /**
     * Returns an in from left animation.
     *
     * @return the in from left animation
     */
    public static Animation inFromLeftAnimation() {
        // Deltas are fractions of the parent's width, so -1.0 starts exactly one parent width to
        // the left, fully off screen.
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
        inFromLeft.setDuration(DEFAULT_ANIMATION_DURATION_MILLISECONDS);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    /**
     * In from right animation.
     *
     * @return the in from right animation
     */
    public static Animation inFromRightAnimation() {
        // Mirror of the in-from-left animation: starts one parent width to the right and ends at
        // the resting position.
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
        inFromRight.setDuration(DEFAULT_ANIMATION_DURATION_MILLISECONDS);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    /**
     * Out to left animation.
     *
     * @return the out to left animation
     */
    public static Animation outToLeftAnimation() {
        // Ends one parent width to the left, so the view finishes fully off screen; callers handle
        // the final visibility.
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
        outtoLeft.setDuration(DEFAULT_ANIMATION_DURATION_MILLISECONDS);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    /**
     * Out to right animation.
     *
     * @return the out to right animation
     */
    public static Animation outToRightAnimation() {
        // Ends one parent width to the right; with the accelerate interpolator the view leaves
        // slowly at first and speeds up.
        Animation outtoRight = new TranslateAnimation(
                                    Animation.RELATIVE_TO_PARENT,  0.0f,
                                    Animation.RELATIVE_TO_PARENT, +1.0f,
                                    Animation.RELATIVE_TO_PARENT,  0.0f,
                                    Animation.RELATIVE_TO_PARENT,  0.0f
                                );
        outtoRight.setDuration(DEFAULT_ANIMATION_DURATION_MILLISECONDS);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
    }


}
