/*
 * Gates both touch interception and touch handling of the ScrollView on one flag. While the flag
 * is off, touches go to the children and the view does not scroll by touch.
 */
package com.solviren.android.ace.dragndrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view whose scrolling can be switched off, for example while a child is dragged.
 */
public class LockableScrollView extends ScrollView {
    /**
     * Starts true, so the view behaves as a plain ScrollView until it is locked.
     */
    private boolean mScrollingEnabled = true;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        mScrollingEnabled = scrollingEnabled;
    }

    public boolean isScrollingEnabled() {
        return mScrollingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting while locked lets a child keep the whole gesture, such as a drag.
        return mScrollingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touch scrolling is blocked; scrollTo and other calls made from code still scroll.
        return mScrollingEnabled && super.onTouchEvent(event);
    }
}
