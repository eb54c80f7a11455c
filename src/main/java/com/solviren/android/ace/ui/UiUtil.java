/*
 * Static helpers for the UI layer: unit conversions by display density and font scale, margin
 * edits on a view's MarginLayoutParams, drawable bounds, and bitmaps of text drawn alone or over a
 * marker. It also builds slide animators on translationX or translationY, parses "lat,lng" strings
 * into an Address, shows and hides the soft keyboard, and starts phone, email and web intents. The
 * class has no fields, so no state is kept between calls. The margin helpers all end in
 * setMargins, and addStringToMarker sizes its result through updateBoundsToIntrinsicDimensions.
 */
package com.solviren.android.ace.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressUtil;
import com.solviren.android.common.util.PackageUtil;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.lang3.StringUtils;

public class UiUtil {

    /**
     * Multiplies the value by the display density and adds 0.5 before the int cast, which rounds
     * to the nearest pixel for non-negative input; at density 2.0, 10.3 gives 20.6 + 0.5 = 21.1,
     * returned as 21.
     */
    public static int dpToPixels(Context context, float px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dp = (int)((px * metrics.density) + 0.5f);
        return dp;
    }

    /**
     * Inverse of dpToPixels: divides by density and rounds the same way, so at density 3.0 an
     * input of 31 gives 10.33 + 0.5, returned as 10.
     */
    public static int pixelsToDp(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int px = (int)( (dp / metrics.density) + 0.5f);
        return px;
    }

    /**
     * TypedValue applies the user's font scale as well as density, and the float is returned
     * unrounded, unlike the dp helpers.
     */
    public static float sp2px(Context context, float sp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Divides by scaledDensity, which folds in the user's font scale; the result is not rounded.
     */
    public static float px2sp(Context context, float px){
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return px/scale;
    }


    /**
     * The ParamUtil checks run before the cast, and setLayoutParams is called again after the edit
     * so the view requests a layout with the new margins.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ParamUtil.validateParamsNotNull(view);
        ParamUtil.validateParamTrue(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(layoutParams);
    }

    /**
     * The other three margins are read from the current params and passed back unchanged through
     * setMargins.
     */
    public static void setLeftMargin(View view, int left) {
        ParamUtil.validateParamsNotNull(view);
        ParamUtil.validateParamTrue(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        setMargins(view, left, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
    }

    public static void addToTopMargin(View view, int topMarginAddition) {
        ParamUtil.validateParamsNotNull(view);
        ParamUtil.validateParamTrue(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Only the addition goes through dpToPixels; the existing top margin is already in pixels.
        // At density 3.0, a top margin of 10 plus an addition of 8 becomes 10 + 24 = 34.
        setMargins(view, layoutParams.leftMargin,
                layoutParams.topMargin +
                        dpToPixels(view.getContext(), topMarginAddition),
                layoutParams.rightMargin, layoutParams.bottomMargin);
    }

    /**
     * @return The pixel bounds of an item of the given size, with the given point
     *         at its bottom center.
     */
    public static Rect calculateItemBounds(Point pivotPoint, int width, int height) {
        int pivotX = pivotPoint.x;
        int pivotY = pivotPoint.y;
        // Half the width is taken with a right shift, which floors for a positive width. Pivot
        // (100, 200) with width 41 and height 60 gives left 80, top 140, right 121 and bottom 200,
        // so an odd width puts the extra pixel on the right.
        int x1 = pivotX - (width >> 1);
        int y1 = pivotY - height;
        int x2 = x1 + width;
        int y2 = y1 + height;

        return new Rect(x1, y1, x2, y2);
    }

    /**
     * A drawable without an intrinsic size reports -1, which gives it bounds of (0, 0, -1, -1).
     */
    public static void updateBoundsToIntrinsicDimensions(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width, height);
    }

    public static void setBackgroundColorFilter(View view, int filterColor) {
        // SRC_IN keeps the background's alpha shape and replaces its colors with filterColor; the
        // view must already have a background, since it is used directly.
        view.getBackground().setColorFilter(new PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_IN));
    }

    public static boolean isUiThread() {
        // True only when called on the thread that runs the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

        /**
     * Converts an int Celsius temperature to an int Fahrenheit temperature.
     *
     * @param celsiusTemp Temperature in Celsius.
     * @return Temperature in Fahrenheit.
     */
    public static int convertCelsiusToFahrenheit(int celsiusTemp) {
        // Working in double before rounding keeps the fraction: 37 gives 98.6, which Math.round
        // turns into 99, and -40 gives exactly -40.
        double fahrenheitTemp = (celsiusTemp * 9.0 / 5.0) + 32.0;
        int roundedFahrenheitTemp = (int)Math.round(fahrenheitTemp);
        return roundedFahrenheitTemp;
    }

    /**
     * Draws a string centered on a new bitmap of the given size, scaling the text to fill the width.
     * @param message String to convert to drawable
     * @param paint Paint object to apply to generator; its text size and alignment are changed
     * @param width Target draw width; the text size is scaled so the text fits this width
     * @param height Height of the generated bitmap
     * @return a drawable showing the string
     */
    public static Drawable convertStringToDrawable(Context context,
                                                   String message, Paint paint, int width, int height) {

        Bitmap mutableBitmap = Bitmap
                .createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mutableBitmap);

                Rect textBounds = new Rect();
        // The text is measured at the paint's current size, and that size is then scaled by width
        // / measured width; a string 50 px wide at size 12 with a target width of 200 gets ratio 4
        // and size 48.
        paint.getTextBounds(message, 0, message.length(), textBounds);
        float ratio = ((float)width / (float)textBounds.width());
        float textSize = paint.getTextSize() * ratio;
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(textSize);
        // The text is measured again at the new size because the centering below needs the real
        // bounds, and glyph metrics need not scale exactly with text size.
        paint.getTextBounds(message, 0, message.length(), textBounds);

        // x centers the text horizontally, and y is the baseline, placed half the text height
        // below the middle; a height of 100 with text 30 high puts the baseline at 65.
        int x = (mutableBitmap.getWidth() - textBounds.width()) / 2;
        int y = (mutableBitmap.getHeight() + textBounds.height()) / 2;

        canvas.drawText(message, x, y, paint);

        return new BitmapDrawable(context.getResources(), mutableBitmap);
    }

    public static Drawable addStringToMarker(Context context, Drawable marker,
                                             String message, Paint paint) {
        // Delegates with zero offsets, so the text is placed at the marker's center.
        return addStringToMarker(context, marker, message, paint, 0, 0);
    }

    public static Drawable addStringToMarker(Context context, Drawable marker,
                                             String message, Paint paint, float horizontalOffset, float verticalOffset) {

        // Create empty bitmap the same size as the marker
        int mutableBitmapWidth = marker.getIntrinsicWidth();
        int mutableBitmapHeight = marker.getIntrinsicHeight();
        // The bitmap takes the marker's intrinsic size, so the marker must report a positive width
        // and height; createBitmap rejects zero or -1.
        Bitmap mutableBitmap =
                Bitmap.createBitmap(mutableBitmapWidth, mutableBitmapHeight, Bitmap.Config.ARGB_8888);

        // Draw onto the empty bitmap
        Canvas canvas = new Canvas(mutableBitmap);
        Rect bounds = new Rect(0, 0, mutableBitmapWidth, mutableBitmapHeight);
        // The caller's marker gets new bounds that fill the bitmap, and it keeps them after this
        // method returns.
        marker.setBounds(bounds);
        marker.draw(canvas);
        Rect textBounds = new Rect();
        paint.getTextBounds(message, 0, message.length(), textBounds);
        // x is the horizontal middle, which centers the text only if the caller's paint uses
        // center alignment, since the alignment is not changed here. y puts the baseline half the
        // text height below the middle, and then both offsets are added.
        float x = mutableBitmapWidth / 2.0f + horizontalOffset;
        float y = (mutableBitmapHeight + textBounds.height()) / 2.0f + verticalOffset;
        canvas.drawText(message, x, y, paint);

        // Create drawable from the new bitmap.
        Drawable modifiedMarker = new BitmapDrawable(context.getResources(), mutableBitmap);
        // Bounds are set to the bitmap's own size, so the result can be drawn without a separate
        // setBounds call.
        UiUtil.updateBoundsToIntrinsicDimensions(modifiedMarker);
        return modifiedMarker;
    }

    //-----------------------------------------------------------------
    // Slide animators and location string parsing.
    //-----------------------------------------------------------------

    public static ObjectAnimator newSlideBottomAnimator(View view,
                                                        boolean slideUpForEntry, int translation, int duration) {
        // A duration of 0 selects the platform's medium animation time. The translation is in
        // pixels, and positive translationY moves down, so entry runs from translation pixels
        // below the resting spot to 0, and exit runs back out.
        if ( duration == 0 ) duration = view.getResources()
                .getInteger(android.R.integer.config_mediumAnimTime);
        float translationStart;
        float translationEnd;
        if ( slideUpForEntry ) {
            translationStart = translation;
            translationEnd = 0f;
        }
        else {
            translationStart = 0f;
            translationEnd = translation;
        }
        // The animator is returned unstarted, so the caller can add listeners before starting it.
        ObjectAnimator slide = ObjectAnimator
                .ofFloat(view, "translationY", translationStart, translationEnd).setDuration(duration);
        return slide;
    }

    public static ObjectAnimator newSlideTopAnimator(View view,
                                                     boolean slideDownForEntry, int translation, int duration) {
        // Same as newSlideBottomAnimator, but the offset is negated, so the view enters from above
        // and leaves upward.
        if ( duration == 0 ) duration = view.getResources()
                .getInteger(android.R.integer.config_mediumAnimTime);
        float translationStart;
        float translationEnd;
        if ( slideDownForEntry ) {
            translationStart = -translation;
            translationEnd = 0f;
        }
        else {
            translationStart = 0f;
            translationEnd = -translation;
        }
        ObjectAnimator slide = ObjectAnimator
                .ofFloat(view, "translationY", translationStart, translationEnd).setDuration(duration);
        return slide;
    }
    
    /**
     * Works on translationX with a negated offset, so entry starts translation pixels to the left
     * and ends at 0.
     */
    public static ObjectAnimator newSlideLeftAnimator(View view,
                                                      boolean slideRightForEntry, int translation, int duration) {
        if ( duration == 0 ) duration = view.getResources()
                .getInteger(android.R.integer.config_mediumAnimTime);
        float translationStart;
        float translationEnd;
        if ( slideRightForEntry ) {
            translationStart = -translation;
            translationEnd = 0f;
        }
        else {
            translationStart = 0f;
            translationEnd = -translation;
        }
        ObjectAnimator slide = ObjectAnimator
                .ofFloat(view, "translationX", translationStart, translationEnd).setDuration(duration);
        return slide;
    }

    /**
     * Mirrors newSlideLeftAnimator with a positive offset, so the view enters from the right and
     * leaves to the right.
     */
    public static ObjectAnimator newSlideRightAnimator(View view,
                                                       boolean slideLeftForEntry, int translation, int duration) {
        if ( duration == 0 ) duration = view.getResources()
                .getInteger(android.R.integer.config_mediumAnimTime);
        float translationStart;
        float translationEnd;
        if ( slideLeftForEntry ) {
            translationStart = translation;
            translationEnd = 0f;
        }
        else {
            translationStart = 0f;
            translationEnd = translation;
        }
        ObjectAnimator slide = ObjectAnimator
                .ofFloat(view, "translationX", translationStart, translationEnd).setDuration(duration);
        return slide;
    }

    /**
     * Inspects a location string to see if it is a lat,lng pair.
     * @param locationString the string to inspect, optionally prefixed with "loc:" and with a name in parentheses
     * @return the address made from the latlong or null if no lat long was in the string
     */
    public static Address checkForLatLngInput(String locationString ) {
        // Only non-empty strings containing a comma are parsed; every other path reaches the final
        // return null.
        if (!StringUtils.isEmpty(locationString) && locationString.contains(",")) {
            // parse the string...
            if ( locationString.startsWith("loc:") ) {
                locationString = locationString.replace("loc:",  "");
            }
            String[] parts = locationString.split(",");
            // Exactly one comma is required, so a name in parentheses that itself contains a comma
            // makes three parts, and the input is rejected.
            if ( 2 == parts.length ) {


                Float latitude = null;
                Float longitude = null;
                String name = null;
                try {
                    latitude = Float.parseFloat(parts[0].trim());
                    // The name is taken from between the first "(" and the first ")" of the
                    // longitude part, and the part is cut before the "(" prior to parsing.
                    // "loc:37.5,-122.1(Home)" gives latitude 37.5, longitude -122.1 and name
                    // "Home". If ")" comes first, substring throws and the input is rejected.
                    if(parts[1].contains("(") && parts[1].contains(")")){
                        name = parts[1].substring(parts[1].indexOf("(") +1, parts[1].indexOf(")"));
                        parts[1] = parts[1].substring(0, parts[1].indexOf("(") );
                    }
                    longitude = Float.parseFloat(parts[1].trim());
                } catch ( Exception ex ) {
                    // do nothing, fall through; the null checks below reject the input
                }
                // The bounds are exclusive, so a latitude of exactly 90 or -90, or a longitude of
                // exactly 180 or -180, returns null. So does NaN, which fails every comparison.
                if ( null != latitude && latitude < 90f && latitude > -90f &&
                        null != longitude && longitude > -180 && longitude < 180 ) {
                    Address ret = AddressUtil.makeAddressFromLatLng(new LatLng(latitude, longitude));
                    if(name != null) {
                        AddressUtil.setAddressName(ret, name);
                    }
                    return ret;
                }
            }
        }

        return null;
    }

    public static void hideKeyboard(View view) {
        if ( null != view ) {
            // The focus flags are saved so they can be restored after being switched off below.
            boolean focusable = view.isFocusable();
            boolean focusableInTouchMode = view.isFocusableInTouchMode();

            // Move focus to the immediate parent so that the current view gives it up.
            View parent = (View) view.getParent();
            if (parent != null) {
                parent.requestFocus();
            }
            view.clearFocus();
            // With focusability off, the view cannot take focus back while the keyboard is being
            // hidden; the saved flags are restored at the end, leaving the view's settings as they
            // were.
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
            InputMethodManager inputManager =
                    (InputMethodManager) view.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.setFocusable(focusable);
            view.setFocusableInTouchMode(focusableInTouchMode);
        }
    }

    public static void showKeyboard(View view) {
        if ( null != view ) {
            // Focus is requested first so the input method has a target view; SHOW_IMPLICIT marks
            // the request as not explicitly made by the user.
            view.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) view.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void setTextWithCursorAtEnd(EditText editText, String newText ) {
        if ( null == editText ) return;
        // Clearing and then appending leaves the cursor after the new text. A null editText is
        // ignored.
        editText.setText("");
        editText.append(newText);
    }

    /**
     * Opens the app that handles "tel:" uris for the given number.
     * @param activity the activity to start from
     * @param address the phone number to call
     */
    public static void callNumber(Activity activity, String address) {
        PackageUtil.openAppToViewUriInSameTask(activity, Uri.parse("tel:" + address));
    }

    public static void sendEmail(Activity activity, String emailName,  String emailSubject,
                                 String emailContent) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("plain/text");
        // Each extra is added only when its value is not the empty string; a null value does not
        // equal "" and is still added. The chooser lets the user pick the app each time.
        if(!"".equals(emailName)) {
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {emailName});
        }
        if(!"".equals(emailSubject)) {
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
        }
        if(!"".equals(emailContent)) {
            intent.putExtra(android.content.Intent.EXTRA_TEXT, emailContent);
        }
        activity.startActivity(Intent.createChooser(intent, "Send Email:"));
    }

    /**
     * launches a browser or other application served by the uri..
     * @param activity the activity to start from
     * @param website the address to open; "http://" is prepended when it has no http scheme
     */
    public static void launchWebsite(Activity activity, String website) {
        // Nothing happens for a null activity or a blank address; a value that already starts with
        // "https" is kept as it is.
        if ( activity != null && StringUtils.isNotBlank(website) ) {
            String webAddress = website.startsWith("http") ? website : "http://" + website;
            Uri uri = Uri.parse(webAddress);
            PackageUtil.openAppToViewUriInSameTask(activity, uri);
        }
    }

    public static void dumpFragmentBackStack(FragmentManager fragmentManager) {
        for ( int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; --i) {
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(i);
            new StringBuilder().append("id: ").append(backStackEntry.getId()).append("; name: ")
                    .append(backStackEntry.getName()).append("; crumb: ")
                    .append((Object) backStackEntry.getBreadCrumbTitle());
        }

    }
    public static Uri getResourceUri(Context context, int resourceId){
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getResources().getResourcePackageName(resourceId))
                .appendPath(context.getResources().getResourceTypeName(resourceId))
                .appendPath(String.valueOf(resourceId))
                .build();

    }
}
