// Stand-in for GestureImageView (com.polites.android; not served on Maven Central, and the app uses a
// copy that loads through Volley): an image view that loads its image through the Volley ImageLoader
// it is handed (as NetworkImageView does), shows it whole and centred at the starting scale, and
// pans with a drag and zooms with a pinch. A tap is a click.
package com.polites.android;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.android.volley.toolbox.NetworkImageView;

public class GestureImageView extends NetworkImageView {

    /** How far past the starting scale a pinch may zoom in. */
    private static final float MAX_ZOOM = 5f;

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    /** The scale the image starts at; zero or less fits the image into the view. */
    private float mStartingScale = -1f;
    private float mMinScale = 1f;
    private float mScale = 1f;

    public GestureImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                panBy(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    public void setStartingScale(float startingScale) {
        mStartingScale = startingScale;
        reset();
    }

    /** Goes back to the starting scale with the image centred. */
    public void reset() {
        Drawable drawable = getDrawable();
        int viewWidth = getViewWidth();
        int viewHeight = getViewHeight();
        // Called from the super constructor before the matrix exists, and before there is a size
        if (mMatrix == null || drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float fitScale = Math.min(viewWidth / (float) drawable.getIntrinsicWidth(),
                viewHeight / (float) drawable.getIntrinsicHeight());
        mMinScale = mStartingScale > 0 ? mStartingScale : fitScale;
        mScale = mMinScale;
        mMatrix.setScale(mScale, mScale);
        keepInView();
        setImageMatrix(mMatrix);
    }

    private int getViewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getViewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        float scale = Math.max(mMinScale, Math.min(mScale * factor, mMinScale * MAX_ZOOM));
        mMatrix.postScale(scale / mScale, scale / mScale, focusX, focusY);
        mScale = scale;
        keepInView();
        setImageMatrix(mMatrix);
    }

    private void panBy(float dx, float dy) {
        if (getDrawable() == null) {
            return;
        }
        mMatrix.postTranslate(dx, dy);
        keepInView();
        setImageMatrix(mMatrix);
    }

    /** Centres the image where it is smaller than the view, and keeps the view covered where it is larger. */
    private void keepInView() {
        Drawable drawable = getDrawable();
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(image);
        mMatrix.postTranslate(correction(image.left, image.right, getViewWidth()),
                correction(image.top, image.bottom, getViewHeight()));
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
