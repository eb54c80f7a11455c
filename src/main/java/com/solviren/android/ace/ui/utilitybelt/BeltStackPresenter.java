package com.solviren.android.ace.ui.utilitybelt;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;

import com.solviren.android.ace.R;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Presents data to a {@link BeltStackView}.
 */
public class BeltStackPresenter {

    private BeltStackView mView;
    /** A list of pages that is currently open */
    private List<BeltPageView> mOpenPages = new ArrayList<BeltPageView>();
    private Callbacks mCallbacks = new DefaultCallbacks();
    /** the page scheduled to open once the current page has closed, or null */
    private BeltPageView mQueuedPageToOpen;
    /** true if a page is transitioning to a closed state */
    private boolean mPageClosing;
    /** true if pages should close using the instant-close duration */
    private boolean mPageActivating;
    /** the pixel height of all utility belt views; passed via {@link com.solviren.android.ace.ui.utilitybelt.BeltStackView} */
    private int mUtilityBeltPixelHeight;

    /**
     * @param view the view that this presenter will operate on
     * @param utilityBeltPixelHeight the pixel height desired for all utility belt views
     */
    public BeltStackPresenter(BeltStackView view, int utilityBeltPixelHeight) {
        mView = view;
        mUtilityBeltPixelHeight = utilityBeltPixelHeight;
    }

    /**
     * Actually performs the opening action on the page. Shouldn't be called directly unless
     * the page is opening immediately.
     * @param pageView the page to open.
     */
    private void doOpenPage(BeltPageView pageView) {
        // Every open registers a new callback, so a page opened twice would be closed twice by one
        // swipe.
        final BeltPageView page = pageView;

        // Listen for things that might close the page.
        page.addCallbacks(new BeltPageView.Callbacks() {
            @Override
            public void onFirstInteractedWith() {

            }

            @Override
            public void onSwipeClose(BeltPageView view) {
                closePage(view);
            }
        });

        // Index 0 places the new page first in the stack layout.
        mView.addView(page, 0);
        mOpenPages.add(page);

        Animation slideUp = AnimationUtils.loadAnimation(mView.getContext(),
                R.anim.slide_up);
        slideUp.setInterpolator(new OvershootInterpolator(1.0f));
        slideUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                layoutBeltPageView(page);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCallbacks.onPageOpened(page);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //nop
            }
        });
        // The animation runs on the whole stack view, not just the new page.
        mView.startAnimation(slideUp);
    }

    private void layoutBeltPageView(BeltPageView page) {
        if (page.getChildCount() > 0) {
            Drawable d = page.getChildAt(0).getBackground();
            if (d != null) {
                page.setBackground(d);
            } else {
                // Used only when the page's content has no background of its own.
                page.setBackgroundColor(mView.getContext().getResources().getColor(R.color.grey_border_background));
            }
        }
        // Bottom padding equal to the belt height keeps the content clear of the belt bar.
        page.setPadding(page.getPaddingLeft(), page.getPaddingTop(), page.getPaddingRight(), mUtilityBeltPixelHeight);
    }

    /**
     * Sets the given page to open as soon as possible.
     * @param page page to be opened
     */
    private void openOrQueuePage(BeltPageView page) {
        // Only one page can wait in the queue; a second request during a close replaces the first.
        if (mPageClosing) {
            mQueuedPageToOpen = page;
        } else {
            doOpenPage(page);
        }
    }

    /**
     * Close all open pages.
     */
    public void closeAllPages() {
        closeAllPages(true);
    }

    /**
     * Close a particular page.
     * @param page the page to close
     */
    public void closePage(BeltPageView page) {
        final BeltPageView pageView = page;

        mPageClosing = true;
        // The page leaves the open list at once, so isPageOpen is false while it is still
        // animating out.
        mOpenPages.remove(pageView);

        Animation slideDown = AnimationUtils.loadAnimation(mView.getContext(),
                R.anim.slide_down);
        if (mPageActivating) {
            slideDown.setDuration(pageView.getResources().getInteger(R.integer.slide_down_animation_instant_close_ms));
        } else {
            slideDown.setDuration(pageView.getResources().getInteger(R.integer.slide_down_animation_duration_ms));
        }
        slideDown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mView.setBackgroundDrawable(new ColorDrawable());
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pageView.setVisibility(View.GONE);

                // Wait till the next loop to remove this view.
                mView.post(new Runnable() {
                    public void run() {
                        mView.removeView(pageView);
                        // Cleared before the queued page opens so that page opens at once instead
                        // of being queued again.
                        mPageClosing = false;

                        // See if we have a queued up page.
                        if (mQueuedPageToOpen != null) {
                            // Opened before onPageClosed is delivered, so listeners see the new
                            // page already added.
                            doOpenPage(mQueuedPageToOpen);
                            mQueuedPageToOpen = null;
                        }
                        mCallbacks.onPageClosed(pageView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        pageView.startAnimation(slideDown);
    }

    /**
     * Determines whether the page is open now in the {@link com.solviren.android.ace.ui.utilitybelt.BeltStackView}.
     * @param page the page to check the state of
     * @return true if the page is open and false otherwise.
     */
    public boolean isPageOpen(BeltPageView page) {
        ParamUtil.validateParamsNotNull(page);
        return mOpenPages.contains(page);
    }

    /**
     * Opens a utility belt page.
     * @param layout the resource to inflate
     * @return the view that wraps the resource
     */
    public BeltPageView openPage(int layout) {
        BeltPageView page = new BeltPageView(mView.getContext());
        page.inflateChild(layout);
        openOrQueuePage(page);
        return page;
    }

    /**
     * Opens a utility belt page.
     * @param view the view to open
     * @return the view that wraps the resource
     */
    public BeltPageView openPage(View view) {
        BeltPageView page = new BeltPageView(view);
        openOrQueuePage(page);
        return page;
    }

    public boolean hasOpenPages() {
        return !mOpenPages.isEmpty();
    }

    /**
     * Observe the belt in some way and respond to changes in the belt's state. A null
     * callbacks instance is ignored.
     * @param callbacks the callbacks to notify
     */
    public void setCallbacks(Callbacks callbacks) {
        if (callbacks != null) {
            mCallbacks = callbacks;
        }
    }

    /**
     * True if pages should close using the instant-close duration.
     * @param isActivating whether a page is activating
     */
    public void setPageActivating(boolean isActivating) {
        mPageActivating = isActivating;
    }

    public void setEnabled(boolean flag) {
        for (BeltPageView page : mOpenPages) {
            page.setEnabled(flag);
        }
    }

    /**
     * Close all open pages animated.
     * @param callCallbacks True if the callbacks should be called.
     */
    public void closeAllPages(boolean callCallbacks) {
        // A copy is iterated because closePage removes each page from the open list.
        for (BeltPageView page : new ArrayList<BeltPageView>(mOpenPages)) {
            closePage(page);
        }
        if (callCallbacks) {
            // Fires right away, before the close animations finish, and even when no page was
            // open.
            mCallbacks.onAllPagesClosed();
        }
    }

    /**
     * Fired on various events.
     */
    public static interface Callbacks {

        void onPageOpened(BeltPageView page);

        void onPageClosed(BeltPageView page);

        /**
         * Called when all open pages are closed, even if no pages were open.
         */
        void onAllPagesClosed();
    }

    /**
     * Callbacks that do nothing.
     */
    public static class DefaultCallbacks implements Callbacks {

        public void onPageOpened(BeltPageView page) {}

        public void onPageClosed(BeltPageView page) {}

        public void onAllPagesClosed() {}
    }
}
