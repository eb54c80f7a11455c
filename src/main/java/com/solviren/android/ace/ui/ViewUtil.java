/*
 * Static helpers that change a view's layout params, padding and background, and read
 * android-namespace XML attributes and dimension resources. The gravity and margin helpers cast
 * the current params to FrameLayout.LayoutParams and change fields in place, so the params must be
 * of that type. The size helpers instead install new LinearLayout.LayoutParams. The padding
 * helpers rewrite all four sides through setPadding, copying the sides they leave unchanged.
 */
package com.solviren.android.ace.ui;

import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ViewUtil {


    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";


    /**
     * Gives the frame's foreground drawable and the view's own layout gravity in its parent the
     * same value.
     */
    public static void setGravity(FrameLayout view, int gravity){
        view.setForegroundGravity(gravity);
        final FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The params are changed in place without setLayoutParams, so no new layout is requested
        // here.
        frameLayoutParams.gravity = gravity;
    }
    public static void setLayoutGravity(FrameLayout view, int gravity){
        final FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        frameLayoutParams.gravity = gravity;
    }

    public static void setWidthAndHeight(View view, int width, int height){
        // New params replace the old ones, so any margins, weight or gravity held by the previous
        // params are lost.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        view.setLayoutParams(layoutParams);
    }
    public static void setHeight(View view, int height){
        // Keeps the current width, which may be MATCH_PARENT or WRAP_CONTENT as well as a pixel
        // size.
        int width = view.getLayoutParams().width;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        view.setLayoutParams(layoutParams);
    }
    public static void setWidth(View view, int width){
        int height = view.getLayoutParams().height;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        view.setLayoutParams(layoutParams);
    }

    public static void setTopMargin(View view, int topMargin){
        final FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        frameLayoutParams.topMargin = topMargin;
    }
    public static void setBottomMargin(View view, int bottomMargin){
        final FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        frameLayoutParams.bottomMargin = bottomMargin;
    }

    public static void setPadding(View view, int padding){
        // The same value is applied to all four sides.
        view.setPadding(padding, padding, padding, padding);
    }

    public static void setPaddingTop(View view, int paddingTop){
        view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
    }
    public static void setPaddingLeft(View view, int paddingLeft){
        view.setPadding(paddingLeft, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }
    public static void setPaddingRight(View view, int paddingRight){
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), paddingRight, view.getPaddingBottom());
    }
    public static void setPaddingBottom(View view, int paddingBottom){
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), paddingBottom);
    }
    /**
     * Returns defaultValue when no attribute set is given. Names are looked up only in the android
     * namespace, so "maxLines" matches android:maxLines.
     */
    public static int getAttributeIntValue(AttributeSet attributeSet, String name, int defaultValue){
        int value = defaultValue;
        if(attributeSet != null){
           value = attributeSet.getAttributeIntValue(ANDROID_NAMESPACE, name, defaultValue);
        }
        return value;
    }
    /**
     * Same lookup as getAttributeIntValue, but returns a resource id, or defaultValue when the
     * attribute is absent.
     */
    public static int getAttributeResourceValue(AttributeSet attributeSet, String name, int defaultValue){
        int value = defaultValue;
        if(attributeSet != null){
            value = attributeSet.getAttributeResourceValue(ANDROID_NAMESPACE , name, defaultValue);
        }
        return value;
    }

    /**
     * Sets the incoming view's background to the incoming drawable ID, but preserves the padding
     * that was there before setting the background, as setting the background also resets the padding.
     * @param view The view to set the background and padding on.
     * @param drawableId The drawable to set as a background.
     */
    public static void setBackgroundResource(View view, int drawableId) {
        final Rect existingPadding = getPadding(view);
        view.setBackgroundResource(drawableId);
        view.setPadding(existingPadding.left, existingPadding.top, existingPadding.right, existingPadding.bottom);
    }

    /**
     * Gets the incoming view's padding and returns it as a Rect.
     * @param view The view to retrieve the padding from.
     * @return A Rect filled with the view's padding.
     */
    public static Rect getPadding(View view) {
        return new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Converts the dimension resource to pixels and drops any fraction.
     */
    public static int getDimensionPixelOffset(View view, int resource){
        return view.getResources().getDimensionPixelOffset(resource);
    }

    /**
     * Rounds instead of dropping the fraction, and makes any non-zero dimension at least one
     * pixel.
     */
    public static int getDimensionPixelSize(View view, int resource){
        return view.getResources().getDimensionPixelSize(resource);
    }

    /**
     * The private constructor stops the class from being instantiated.
     */
    private ViewUtil(){}

}
