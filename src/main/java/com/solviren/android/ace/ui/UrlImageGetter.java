/*
 * Supplies images for HTML text rendering by fetching each image URL with Volley. getDrawable
 * returns an empty placeholder at once and queues a request for the image. When the bitmap
 * arrives, handleBitmapResponse scales it to the target height, gives the placeholder its bounds
 * and inner drawable, and then calls the listener so the caller can redraw the text. All requests
 * share one static tag, so cancelRequests cancels pending image requests from every instance of
 * this class, not only this one.
 */
package com.solviren.android.ace.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.solviren.android.common.util.ExtendedStringUtils;
import com.solviren.android.commoncore.network.volley.NetworkHelper;

public class UrlImageGetter implements Html.ImageGetter {

    private final static String REQUEST_QUEUE_TAG = ExtendedStringUtils.getShortTag(UrlImageGetter.class);

    private final Resources mResources;

    public interface ImageListener {
        void imageReceived();
    }

    /**
     * A no-op listener that is set up before the constructor body runs, so setListener can fall
     * back to it when given null.
     */
    public final ImageListener DEFAULT_LISTENER = new ImageListener() {
        @Override public void imageReceived() {}
    };

    private final int mTargetImageHeight;

    private ImageListener mListener = DEFAULT_LISTENER;

    /**
     * targetImageHeight is the pixel height each received bitmap is scaled to.
     */
    public UrlImageGetter(Resources resources, int targetImageHeight, ImageListener listener) {
        mResources = resources;
        mTargetImageHeight = targetImageHeight;
        setListener(listener);
    }

    @Override
    public Drawable getDrawable(String urlString) {
        // The placeholder is returned before the request finishes, so it draws nothing and has no
        // real size until the response arrives.
        UrlBitmapDrawable urlBitmapDrawable = new UrlBitmapDrawable();
        Request<Bitmap> request = createRequest(urlString, urlBitmapDrawable);
        NetworkHelper.requestQueue().add(request);
        return urlBitmapDrawable;
    }

    private Request<Bitmap> createRequest(final String urlString, final UrlBitmapDrawable drawable) {
        // A max width and height of 0 leave the decoded bitmap at full size; the only scaling
        // happens in handleBitmapResponse.
        final Request<Bitmap> request = new ImageRequest(urlString,
                                                         new Response.Listener<Bitmap>() {
                                                             @Override
                                                             public void onResponse(Bitmap response) {
                                                                 handleBitmapResponse(response, drawable);
                                                             }
                                                         },
                                                         0,
                                                         0,
                                                         null,
                                                         new Response.ErrorListener() {
                                                             @Override
                                                             public void onErrorResponse(VolleyError volleyError) {
                                                                 new StringBuilder().append("Error fetching image: ").append(urlString);
                                                             }
                                                         }
        );

        request.setTag(REQUEST_QUEUE_TAG);
        return request;
    }

    private void handleBitmapResponse(Bitmap bitmap, UrlBitmapDrawable drawable) {
        // Scale bitmap by height
        final float ratio = ((float) mTargetImageHeight) / ((float) bitmap.getHeight());
        int scaledWidth = Math.round(bitmap.getWidth() * ratio);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, mTargetImageHeight, false);

        // createScaledBitmap can return the same object when the size is unchanged, so the source
        // is recycled only when a new bitmap was made.
        if ( scaledBitmap != bitmap ) {
            bitmap.recycle();
        }

        BitmapDrawable bitmapDrawable = new BitmapDrawable(mResources, scaledBitmap);
        UiUtil.updateBoundsToIntrinsicDimensions(bitmapDrawable);
        // The placeholder has no bitmap, so its intrinsic size is -1; it takes the bounds of
        // the inner drawable, which has a real size.
        drawable.setBounds(bitmapDrawable.getBounds());

        drawable.setDrawable(bitmapDrawable);

        // The listener runs only after the bounds and the inner drawable are in place, so a redraw
        // it triggers shows the image.
        notifyImageReceived();
    }

    private void notifyImageReceived() {
        mListener.imageReceived();
    }

    private void setListener(ImageListener listener) {
        mListener = listener == null ? DEFAULT_LISTENER : listener;
    }

    public void cancelRequests() {
        NetworkHelper.requestQueue().cancelAll(REQUEST_QUEUE_TAG);
    }

    /**
     * This placeholder's own bitmap is never set; draw forwards to the inner drawable once one is
     * supplied and draws nothing before that.
     */
    public static class UrlBitmapDrawable extends BitmapDrawable {

        private Drawable mDrawable;

        @Override
        public void draw(Canvas canvas) {
            if ( null != mDrawable ) {
                mDrawable.draw(canvas);
            }
        }

        public Drawable getDrawable() {
            return mDrawable;
        }

        public void setDrawable(Drawable drawable) {
            mDrawable = drawable;
        }
    }

}
