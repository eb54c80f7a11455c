package com.solviren.android.ace.dragndrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A layout that allows the children to be reordered via dragging and dropping.
 */
public class DragLayout extends LinearLayout {
    private final int[] mLoc;
    private final WindowManager.LayoutParams mWindowParams;
    private final WindowManager mWindowManager;
    private final ImageView mDragView;
    private boolean mIsDragging;
    private int mOffsetX;
    private int mOffsetY;
    private int mX;
    private int mY;
    private Drawable mOriginalBackgroundBelow;
    private View mViewBelow;
    private DragListener mDragListener;
    private View mOriginalView;
    /**
     * Every child added through addView gets this listener, so a long press starts a drag.
     */
    private final OnLongClickListener mOnLongClick =
            new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return startDrag(view);
                }
            };

    /**
     * Moves the floating copy so it keeps the touch offset it had when the drag began. Returns
     * false when no drag is active.
     */
    private boolean drag() {
        if (mIsDragging) {
            if (mDragListener != null) {
                mDragListener.onDrag(mX, mY, mOriginalView);
            }
            mWindowParams.x = mX + mOffsetX;
            mWindowParams.y = mY + mOffsetY;
            String.format("drag to (%d, %d)", mWindowParams.x, mWindowParams.y);
            mWindowManager.updateViewLayout(mDragView, mWindowParams);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stop a drag event. This can be called at any point: when not dragging
     * it imposes no penalty.
     *
     * @return True if the method stopped a drag event.
     */
    private boolean stopDrag() {
        // Tears down in order: the window is removed before the bitmap is recycled and cleared, so
        // the bitmap is not drawn after recycling.
        if (mIsDragging) {
            mIsDragging = false;
            if (mDragListener != null) {
                mDragListener.onStopDrag(mX, mY, mOriginalView);
            }
            mOriginalView = null;
            mWindowManager.removeView(mDragView);
            mDragView.setVisibility(GONE);
            ((BitmapDrawable) mDragView.getDrawable()).getBitmap().recycle();
            mDragView.setImageDrawable(null);
            return true;
        } else {
            return false;
        }
    }

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The floating copy takes no focus or touches, so events keep reaching this layout. It may
        // also be placed outside the screen limits.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mWindowParams.format = PixelFormat.TRANSLUCENT;
        mWindowParams.windowAnimations = 0;
        mWindowParams.horizontalMargin = 0;
        mWindowParams.verticalMargin = 0;
        mWindowParams.alpha = 0.9f;
        mDragView = new ImageView(context);
        mDragView.setColorFilter(-2141349156);
        mLoc = new int[2];
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public void addView(View view) {
        view.setOnLongClickListener(mOnLongClick);
        super.addView(view);
    }

    @Override
    public void addView(View view, int location) {
        view.setOnLongClickListener(mOnLongClick);
        super.addView(view, location);
    }

    @Override
    public void addView(View view, int location, int index) {
        view.setOnLongClickListener(mOnLongClick);
        super.addView(view, location, index);
    }

    /**
     * A wrapper for the usual onTouchEvent method, it should be called
     * instead of onTouchEvent when determining what to do in response to a
     * touch event.
     *
     * @param event The motion event that occurred.
     * @return True if the event moved or stopped a drag in progress.
     */
    public boolean callOnTouchEvent(MotionEvent event) {
        boolean consumeEvent = false;
        int action = event.getAction();
        // The last touch position is stored for startDrag, which is called from a long press and
        // has no event of its own.
        mX = (int) event.getX();
        mY = (int) event.getY();
        event.toString();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                consumeEvent = drag();
                break;
            // Any action other than down or move, such as up or cancel, ends the drag.
            default:
                consumeEvent = stopDrag();
                break;
        }
        return consumeEvent;
    }

    /**
     * Change the background color of the view below the view being dragged
     * (which changes when the dragged item view changes their relative
     * positions).
     *
     * @param y The y coordinate of the dragged view.
     */
    public void colorViewBelow(int y) {
        if (mIsDragging) {
            View viewBelow = getChildViewAtY(y);
            if (viewBelow != null && viewBelow != mViewBelow) {
                if (mViewBelow != null) {
                    // Restores the previous highlighted view's own background before the new one
                    // is highlighted.
                    mViewBelow.setBackgroundDrawable(mOriginalBackgroundBelow);
                }
                mOriginalBackgroundBelow = viewBelow.getBackground();
                viewBelow.setBackgroundColor(Color.LTGRAY);
                mViewBelow = viewBelow;
            }
        } else if (mViewBelow != null) {
            mViewBelow.setBackgroundDrawable(mOriginalBackgroundBelow);
            mViewBelow = null;
        }
    }

    /**
     * Returns an integer corresponding to the position of a child view in this
     * layout.
     *
     * @param view The view to look for.
     * @return The index of the view, or -1 if not found.
     */
    public int getChildPositionAtView(View view) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (view == getChildAt(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns an integer corresponding to the position of a child view at the
     * given vertical position.
     *
     * @param y The position to get the index of a view at.
     * @return The index of the view, or -1 if not found.
     */
    public int getChildPositionAtY(int y) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // The first child whose bottom is at or below y. A y past the last child gives -1.
            if (child.getBottom() >= y) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gets the view below the given vertical position.
     *
     * @param y The position to get the view under.
     * @return The view, or null if it could not be found.
     */
    public View getChildViewAtY(int y) {
        int childPositionAtY = getChildPositionAtY(y);
        // getChildAt returns null for the -1 index.
        return getChildAt(childPositionAtY);
    }

    public DragListener getDragListener() {
        return mDragListener;
    }

    public void moveChildView(int from, int to) {
        View view = getChildAt(from);
        if (view != null) {
            // The view is removed before it is re-added at the target index, so the index counts
            // children without it.
            removeView(view);
            addView(view, to);
        }
    }

    public void moveChildView(View view, int to) {
        removeView(view);
        addView(view, to);
    }

    /**
     * Reverses the order of child views.
     */
    public void reverseChildViews() {
        // Each view, from last to first, is moved to the end, which reverses the order.
        for (int i = getChildCount() - 1; i >= 0; --i) {
            View view = getChildAt(i);
            removeView(view);
            addView(view, -1);
        }
    }

    /**
     * Start a drag event.
     *
     * @param view The view for the drag to start on.
     * @return True if a drag was started, false if a drag was already in
     * progress.
     */
    public boolean startDrag(View view) {
        boolean result = !mIsDragging;
        if (!mIsDragging) {
            view.getLocationInWindow(mLoc);
            // The offset is negated so that mX + mOffsetX equals the view's left edge. For
            // example, a view at x=100 touched at x=130 gives an offset of -30.
            mOffsetX = mX - mLoc[0];
            mOffsetY = mY - mLoc[1];
            mOffsetX = -mOffsetX;
            mOffsetY = -mOffsetY;
            mWindowParams.x = mLoc[0];
            mWindowParams.y = mLoc[1];
            String.format("start drag at (%d, %d) with offset (%d, %d)", mWindowParams.x,
                    mWindowParams.y, mOffsetX, mOffsetY);
            mIsDragging = true;
            // A copy is made because the drawing cache bitmap is released when the cache is
            // disabled.
            view.setDrawingCacheEnabled(true);
            Bitmap bm = Bitmap.createBitmap(view.getDrawingCache(false));
            view.setDrawingCacheEnabled(false);
            mDragView.setImageBitmap(bm);
            mDragView.setVisibility(VISIBLE);
            mWindowManager.addView(mDragView, mWindowParams);
            mOriginalView = view;
            if (mDragListener != null) {
                mDragListener.onStartDrag(mX, mY, view);
            }
        }
        return result;
    }

    /**
     * Wrapper for {@link View#onTouchEvent(MotionEvent)}, results in
     * {@link #callOnTouchEvent(MotionEvent)} being called before
     * {@link View#onTouchEvent(MotionEvent)}. If callOnTouchEvent returns true,
     * the method returns true and {@link View#onTouchEvent(MotionEvent)} is not
     * called.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callOnTouchEvent(event)) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setDragListener(DragListener dragListener) {
        mDragListener = dragListener;
    }

}
