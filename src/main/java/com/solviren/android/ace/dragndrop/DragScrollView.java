package com.solviren.android.ace.dragndrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.solviren.android.ace.util.AceUiUtil;

/**
 * A vertical {@link android.widget.ScrollView} which allows scrolling, as well as dragging of its 
 * child views.
 */
public class DragScrollView extends ScrollView {

    private DragListener mClientDragListener;
    private DropListener mDropListener;

    /**
     * Linear layout that contains the headers (if any) and the {@link DragLayout}.
     */
    private LinearLayout mContainer;
    private final DragLayout mDragLayout;

    /**
     * Forwards every drag callback to the client listener after doing its own work, so the client
     * sees the same events but cannot stop the auto-scroll or the reorder.
     */
    private DragListener mDragListener = new DragListener() {
        /**
         * Amount to scroll by every {@code 200ms}. Zero means no scrolling is required. Negative 
         * values scroll upward. Positive values scroll downward. Higher absolute values mean a 
         * faster scroll rate.
         */
        private int mScrollByY;

        /**
         * True while a scroll runnable is posted and has not yet stopped.
         */
        private boolean mScrollLoopRunning;

        @Override
        public void onDrag(final int x, final int y, final View view) {
            // The drag layout works in content coordinates, so the current scroll offset is added
            // to the view-relative y.
            mDragLayout.colorViewBelow(getScrollY() + y);

            // Near the bottom edge (within 200 px) the view scrolls down; within 100 px of the top
            // it scrolls up. The bottom test compares against getHeight(), which is in view
            // coordinates.
            if (y > (float) getHeight() - 200) {
                mScrollByY = 1;
            } else if (y < 100) {
                mScrollByY = -1;
            } else {
                mScrollByY = 0;
            }

            // A runnable is posted only when no scroll loop is running; the loop stops on its
            // next tick once mScrollByY returns to zero.
            if (mScrollByY != 0 && !mScrollLoopRunning) {
                mScrollLoopRunning = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mScrollByY != 0) {
                            smoothScrollBy(0, mScrollByY);
                            // The step doubles while its magnitude is under 4, so it goes 1, 2, 4
                            // (or -1, -2, -4) and then stays at 4 pixels per 200 ms tick.
                            if (mScrollByY > -4 && mScrollByY < 4) {
                                mScrollByY += mScrollByY;
                            }
                            postDelayed(this, 200);
                        } else {
                            mScrollLoopRunning = false;
                        }
                    }
                });
            }
            if (mClientDragListener != null) {
                mClientDragListener.onDrag(x, y, view);
            }

        }

        @Override
        public void onStartDrag(int x, int y, View view) {
            // Stops an enclosing LockableScrollView from taking the gesture while a child is being
            // dragged.
            setAncestorScrollingEnabled(false);
            mDragLayout.colorViewBelow(getScrollY() + y);
            // Resetting to zero makes any pending scroll runnable stop at its next run.
            mScrollByY = 0;
            if (mClientDragListener != null) {
                mClientDragListener.onStartDrag(x, y, view);
            }
        }

        @Override
        public void onStopDrag(int x, int y, View view) {
            // Scrolling is unlocked first so that the enclosing scroll view recovers even if a
            // later callback throws.
            setAncestorScrollingEnabled(true);
            mDragLayout.colorViewBelow(getScrollY() + y);
            mScrollByY = 0;

            int newPosition = getChildPositionAtY(y);
            int originalPosition = getChildPositionAtView(view);
            // A negative position means no slot lies under the drop point, and dropping on the
            // original slot is not a move; in both cases nothing is reordered.
            boolean legalMove = (newPosition >= 0) && (newPosition != originalPosition);
            // The client hears about the stop before the view is moved, so positions it reads
            // still reflect the old order.
            if (mClientDragListener != null) {
                mClientDragListener.onStopDrag(x, y, view);
            }
            if (legalMove) {
                mDragLayout.moveChildView(view, newPosition);
                // onDrop is only reported when the dragged view had a known original position.
                if (mDropListener != null && originalPosition >= 0) {
                    mDropListener.onDrop(originalPosition, newPosition);
                }
            }
        }
    };

    public DragScrollView(Context context) {
        this(context, null);
    }

    public DragScrollView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Child views go into mDragLayout, which sits inside a vertical container together with any
     * headers. The ScrollView itself only ever holds that one container.
     */
    public DragScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);

        mDragLayout = new DragLayout(context, attributeSet, defStyleAttr);
        mDragLayout.setId(AceUiUtil.generateViewId());
        mDragLayout.setDragListener(mDragListener);
        mDragLayout.setOrientation(LinearLayout.VERTICAL);

        mContainer.addView(mDragLayout);
        // super.addView is used because the ScrollView accepts just one direct child.
        super.addView(mContainer);
    }


    /**
     * Adds the given childView to the end of arrangement.
     */
    public void addChildView(View childView) {
        mDragLayout.addView(childView);
    }

    /**
     * Adds the given childView to the specified position in the list.
     */
    public void addChildViewAt(View childView, int position) {
        mDragLayout.addView(childView, position);
    }

    /**
     * Adds the given view to the top of this scroll view.
     *
     * @param view the view to be added.
     */
    public void addHeaderView(View view) {
        // Index 0 places each new header above earlier headers and above the drag layout.
        mContainer.addView(view, 0);
    }
    
    /**
     * Returns the corresponding arrangement position of this {@link View}.
     *
     * @param childView Reference to the view.
     * @return Arrangement position of {@code childView} relative to other child views.
     */
    public int getChildPositionAtView(View childView) {
        return mDragLayout.getChildPositionAtView(childView);
    }

    /**
     * Returns the arrangement position of the view that is (or would be) placed at the given Y 
     * coordinate. In this case, the Y coordinate is relative to the top of this view.
     *
     * @param y The Y coordinate (relative to this view's origin) of the queried view.
     * @return The arrangement position of view located (or that would be located) at the given Y 
     * coordinate.
     */
    public int getChildPositionAtY(int y) {
        // Converts a view-relative y to content coordinates before asking the drag layout.
        return mDragLayout.getChildPositionAtY(y + getScrollY());
    }

    /**
     * Returns the child view at the given position.
     *
     * @param indexOfChildView Child view's arrangement index.
     * @return The child view at the given position, or null.
     */
    public View getChildViewAt(int indexOfChildView) {
        return mDragLayout.getChildAt(indexOfChildView);
    }

    /**
     * Returns the number of child views contained within this DragScrollView.
     *
     * @return Number of child views.
     */
    public int getChildViewCount() {
        // The number of children here is potentially different from the number of children in
        // the container because mDragLayout is not a direct child of this class.
        return mDragLayout.getChildCount();
    }

    /**
     * Returns the parent of the views added to this scroll view.
     */
    public ViewGroup getChildViewParent() {
        return mDragLayout;
    }
    
    /**
     * Returns this element's {@link DragListener}
     */
    public DragListener getDragListener() {
        return mClientDragListener;
    }

    /**
     * Moves the {@link View} with the given previous position to the new position.
     *
     * @param originalPosition Index/arrangement position of {@link View} being moved.
     * @param newPosition New arrangement position of {@link View}.
     */
    public void moveChildView(int originalPosition, int newPosition) {
        mDragLayout.moveChildView(originalPosition, newPosition);
    }

    /**
     * Removes all child views from this DragScrollView
     */
    public void removeAllChildViews() {
        mDragLayout.removeAllViews();
    }

    /**
     * Removes the given child view from this DragScrollView.
     *
     * @param childView child View to be removed
     */
    public void removeChildView(View childView) {
        mDragLayout.removeView(childView);
    }

    /**
     * Removes the view at the given position from this DragScrollView.
     *
     * @param indexOfChildView Arrangement index of child to be removed.
     */
    public void removeChildViewAt(int indexOfChildView) {
        mDragLayout.removeViewAt(indexOfChildView);
    }

    public void removeChildViews(int startIndex, int count) {
        mDragLayout.removeViews(startIndex, count);
    }
    
    /**
     * Reverses the current order in which child views are arranged.
     */
    public void reverseChildViews() {
        mDragLayout.reverseChildViews();
    }
    
    /**
     * Sets this element's {@link DragListener}
     * 
     * @param dragListener Drag listener to be added to this {@link DragScrollView}
     */
    public void setDragListener(DragListener dragListener) {
        mClientDragListener = dragListener;
    }

    /**
     * Sets this element's {@link DropListener}
     *
     * @param dropListener Drop listener to be added to this {@link DragScrollView}
     */
    public void setDropListener(DropListener dropListener) {
        mDropListener = dropListener;
    }
    
    /**
     * Begins dragging the given child {@link View}.
     *
     * @param view The {@link View} being dragged.
     */
    public void startDrag(View view) {
        mDragLayout.startDrag(view);
    }

    /**
     * Only the nearest LockableScrollView ancestor is toggled; the search stops at the first one
     * found.
     */
    private void setAncestorScrollingEnabled(boolean scrollingEnabled) {
        ViewParent p = getParent();
        while (p != null) {
            if (p instanceof LockableScrollView) {
                ((LockableScrollView) p).setScrollingEnabled(scrollingEnabled);
                break;
            }
            p = p.getParent();
        } 
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The drag layout sees each event first; when it consumes it, normal scroll handling is
        // skipped.
        return mDragLayout.callOnTouchEvent(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDragLayout.callOnTouchEvent(event) || super.onTouchEvent(event);
    }
    
}
