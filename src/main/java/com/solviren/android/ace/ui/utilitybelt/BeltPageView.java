package com.solviren.android.ace.ui.utilitybelt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.view.GestureDetectorCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Should be used only with a {@link BeltStackView}. This view is used as a card in the stack.
 */
public class BeltPageView extends FrameLayout {

    /**
     * Created during field initialization, which runs after the super constructor, so getContext()
     * already returns a value.
     */
    private GestureDetectorCompat mGestureDetector = new GestureDetectorCompat(getContext(), new GestureListener());
    private List<Callbacks> mCallbacks = new ArrayList<Callbacks>();
    private boolean mHasFirstInteraction;

    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MIN_VELOCITY = 200;

    /**
     * Not typically called directly, but rather through
     * {@link BeltStackPresenter#openPage(int)}.
     * @param context the context of the page
     */
    public BeltPageView(Context context) {
        this(context, null);
    }

    /**
     * Not typically called directly, but rather through
     * {@link BeltStackPresenter#openPage(View)}.
     * @param child the view shown as the page's content
     */
    public BeltPageView(View child) {
        this(child.getContext(), null);
        addView(child);
        // A clickable child consumes touches, so they do not fall through the page to the map
        // behind it.
        child.setClickable(true);
    }

    public BeltPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeltPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Consume all touch events.
        setClickable(true);

        // LinearLayout params fit the BeltStackView parent, which is a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }

    public void addCallbacks(Callbacks listener) {
        mCallbacks.add(listener);
    }

    /**
     * Call this method with a layout resource that will be inflated and added as the child view of this view.
     * @param resource the layout resource that should be inflated to a view and used as the page's content.
     */
    public void inflateChild(int resource) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(resource, this);
    }

    private void checkIfFirstInteraction() {
        if (!mHasFirstInteraction) {
            // The flag is set before notifying, so the callbacks fire at most once for each page.
            mHasFirstInteraction = true;
            for (Callbacks listener : mCallbacks) {
                listener.onFirstInteractedWith();
            }
        }
    }

    /**
     * Intercepts all touch events while disabled, and any event recognized as a swipe-close fling.
     * @param ev the touch event
     * @return true if the event was intercepted
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled page absorbs every touch, so its children receive nothing.
        if (!this.isEnabled()) {
            // Don't allow interaction. Absorb the event, allowing the subviews to
            // handle their disabled states as they see fit.
            return true;
        }

        checkIfFirstInteraction();
        if (mGestureDetector.onTouchEvent(ev)) {
            return true;
        } else {
            // Non-swipe events also go to this view's own handler while still reaching the
            // children.
            onTouchEvent(ev);
            return false;
        }
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean xBounded = Math.abs(e1.getX() - e2.getX()) <= SWIPE_MAX_OFF_PATH;
            // Only downward swipes count: the end point must be at least 120 px below the start,
            // while sideways drift stays within 250 px.
            boolean longEnough = e2.getY() - e1.getY() >= SWIPE_MIN_DISTANCE;
            boolean fastEnough = Math.abs(velocityY) >= SWIPE_MIN_VELOCITY;

            if (xBounded && longEnough && fastEnough) {
                // A copy is iterated because a listener may close the page and change the callback
                // list.
                for (Callbacks listener : new ArrayList<Callbacks>(mCallbacks)) {
                    listener.onSwipeClose(BeltPageView.this);
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Observe a belt page to know when the user has interacted with the page.
     */
    public interface Callbacks {

        /**
         * Called when the user first touches the page.
         */
        void onFirstInteractedWith();

        /**
         * Called when the user tells the page to close.
         * @param view the page to close
         */
        void onSwipeClose(BeltPageView view);
    }
}
