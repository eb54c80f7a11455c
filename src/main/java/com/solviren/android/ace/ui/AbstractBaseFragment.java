package com.solviren.android.ace.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Extension of Fragment to support additional life cycle features, animation processing, etc.
 */
public abstract class AbstractBaseFragment extends Fragment {

    /**
     * Integer.MIN_VALUE means not on the back stack; it is reset to this value in onDestroyView.
     */
    private int mFragmentId = Integer.MIN_VALUE;

    private int mContainerWidth;

    private int mContainerHeight;

    /** Whether fragment has been popped from back stack. */
    private boolean mFragmentPopped;

    /** Activities or other objects may need to process life cycle methods. */
    private AbfListener mAbfListener;

    /** Manager whose back stack holds this fragment. */
    private FragmentManager mFragmentManager;

    /** Whether the current animation is an enter animation. */
    private boolean mAnimatorEnter;

    /**
     * Add fragment to back stack.
     * @param fragmentManager manager used for the FragmentTransaction; it is kept for later pops.
     * @param containerId container view to hold the fragment
     * @param animIn animation of fragment transaction or 0 for none
     * @param animOut animation of fragment transaction or 0 for none
     * @return fragment id &lt; 0 if error
     */
    public int addToBackStack(
            FragmentManager fragmentManager, int containerId, int animIn, int animOut) {
        // Stored before the checks, so pop() uses this manager even if the add below is skipped.
        mFragmentManager = fragmentManager;

        int result = Integer.MIN_VALUE;

        // Adds only from the UI thread, only with a real container, and never twice; otherwise
        // Integer.MIN_VALUE is returned.
        if (containerId != 0 && mFragmentManager != null && UiUtil.isUiThread()
                && !isAdded()) {

            FragmentTransaction ft = mFragmentManager.beginTransaction();

            if (animIn != 0 || animOut != 0) {
                // The same pair serves as pop animations, so going back plays the same enter and
                // exit animators.
                ft.setCustomAnimations(animIn, animOut, animIn, animOut);
            }

            // The commit result becomes the fragment id; pop() compares it to the top back stack
            // entry id.
            mFragmentId = ft
                    .add(containerId, this)
                    .addToBackStack(null)
                    .commit();

            result = mFragmentId;

            if (mFragmentId >= 0) {
                // Runs pending transactions at once, so the fragment is added before this method
                // returns.
                mFragmentManager.executePendingTransactions();
                new StringBuilder().append("fragment added ").append(mFragmentId);

                UiUtil.dumpFragmentBackStack(mFragmentManager);
            } else {
                new StringBuilder().append("add failed: commit() returned ").append(mFragmentId).append(".");
            }
        }

        return (result);
    }


    /**
     * Set the listener for life cycle and animation events.
     * Only one listener is supported.
     * @param abfListener a AbfListener instance.
     */
    public void setAbfListener(AbfListener abfListener) {
        mAbfListener = abfListener;
    }

    public void onAnimationCancel(Animator animator, boolean isEnter) {
        new StringBuilder().append("onAnimationCancel(): enter: ").append(isEnter).append("; animation: ").append(animator);

        if (mAbfListener != null) {
            mAbfListener.onAnimationCancel(animator, isEnter);
        }
    }

    public void onAnimationEnd(Animator animator, boolean isEnter) {
        new StringBuilder().append("onAnimationEnd(): enter: ").append(isEnter).append("; animation: ").append(animator);
        View fragView = getView();

        if (fragView != null) {
            fragView.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        if (mAbfListener != null) {
            mAbfListener.onAnimationEnd(animator, isEnter);
        }
    }

    public void onAnimationRepeat(Animator animator, boolean isEnter) {
        new StringBuilder().append("onAnimationRepeat(): enter: ").append(isEnter).append("; animation: ").append(animator);

        if (mAbfListener != null) {
            mAbfListener.onAnimationRepeat(animator, isEnter);
        }
    }

    public void onAnimationStart(Animator animator, boolean isEnter) {
        new StringBuilder().append("onAnimationStart(): enter: ").append(isEnter).append("; animation: ").append(animator);

        if (mAbfListener != null) {
            mAbfListener.onAnimationStart(animator, isEnter);
        }
    }

    /**
     * Create an animator.
     * The default asks the listener, if any.
     * @return result != null
     *     ? use the result for the fragment exit / enter animation
     *     : fragment exit / enter animation is resIn == 0 ? null : loadAnimator( resIn )
     */
    public Animator onAnimatorCreate( int resOut, boolean isEnter, int resIn ) {
        // The formatted string is built and thrown away; the call has no effect on the result.
        String.format("onAnimatorCreate(): transit %08x; enter %s; nextAnim %08x", Integer.valueOf(resOut),
                String.valueOf(isEnter), Integer.valueOf(resIn));
        Animator result = (mAbfListener != null) ? mAbfListener.onAnimatorCreate(resOut, isEnter, resIn) : null;

        return( result );
    }

    /**
     * Handle BACK button press.
     * Pops the back stack if it has entries, otherwise passes the press to the activity.
     */
    public void onBackPressed() {
        // The back stack is checked before popping; with an empty stack the activity handles the
        // press instead.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        String.format("onCreateAnimator(): transit %08x; enter %s; nextAnim %08x", Integer.valueOf(transit),
                String.valueOf(enter), Integer.valueOf(nextAnim));

        Animator result;

        // Saved in a field because the listener built below reads it when the animation events
        // fire, not when the listener is created.
        mAnimatorEnter = enter;
        result = super.onCreateAnimator(transit, enter, nextAnim);

        // Order of preference: the framework animator, then the subclass or listener hook, then
        // the nextAnim resource.
        if (result == null) {
            result = onAnimatorCreate(transit, enter, nextAnim);

            if (result == null && nextAnim != 0) {
                result = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
            }
        }

        if (result != null) {
            final AbstractBaseFragment fragment = this;

            // A hardware layer is used while the animation runs; onAnimationEnd sets the layer
            // back to none. This needs the view to exist already when an animator is created.
            getView()
                    .setLayerType(View.LAYER_TYPE_HARDWARE, null);
            result
                    .addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationCancel(Animator animator) {
                            fragment.onAnimationCancel(animator, mAnimatorEnter);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            fragment.onAnimationEnd(animator, mAnimatorEnter);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                            fragment.onAnimationRepeat(animator, mAnimatorEnter);
                        }

                        @Override
                        public void onAnimationStart(Animator animator) {
                            fragment.onAnimationStart(animator, mAnimatorEnter);
                        }
                    });
        }

        return (result);
    }

    /**
     * Handle fragment creation notifications.
     * @see androidx.fragment.app.Fragment#onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created first, so the listener's onCreateView runs after the container size
        // is recorded.
        View fragView = onCreateViewNoListener(inflater, container, savedInstanceState);

        onCreateViewListener();

        return(fragView);
    }

    /**
     * Override onCreateViewListener() in subclasses for initialization after onCreateViewNoListener().
     */
    protected void onCreateViewListener() {
        if (mAbfListener != null) {
            mAbfListener.onCreateView();
        }
    }

    /**
     * This method does the same thing as onCreateView() but doesn't call onCreateViewListener for
     * the inheritors's initialization hook.
     */
    protected View onCreateViewNoListener(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = super.onCreateView(inflater, container, savedInstanceState);

        // Reading the container size requires a non-null container, so this fragment can't be
        // created without one.
        mContainerWidth = container.getWidth();
        mContainerHeight = container.getHeight();
        // Cleared for each new view, so onDestroyView only reports a pop for the current view.
        mFragmentPopped = false;

        return(fragView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Builds a message that is then discarded.
        new StringBuilder().append("fragment ").append(mFragmentId).append(mFragmentPopped ? " popped" : " backed out");

        if (mAbfListener != null) {
            // The second argument is true when the view went away other than through pop().
            mAbfListener.onDestroyView(mFragmentId, !mFragmentPopped);
        }

        // Reset after the listener call, so the listener still receives the id the fragment had.
        mFragmentId = Integer.MIN_VALUE;
    }

    /**
     * Pop fragment from back stack.
     * @return true if fragment successfully popped
     */
    public boolean pop() {
        boolean result = false;

        if (UiUtil.isUiThread() && isAdded()) {
            if (mFragmentManager == null) {
                mFragmentManager = getFragmentManager();
            }
            FragmentManager fm = mFragmentManager;
            // Pops only if this fragment's transaction is on top, so no other fragment is removed
            // by mistake.
            int nBacks = fm.getBackStackEntryCount();

            if (nBacks != 0) {
                int index = nBacks - 1;
                FragmentManager.BackStackEntry topEntry = fm.getBackStackEntryAt(index);
                int topId = topEntry.getId();

                if (topId !=  mFragmentId) {
                    new StringBuilder().append("pop failed: fragment ").append(topId)
                            .append(" on top of backstack; expected ").append(mFragmentId).append(".");
                    UiUtil.dumpFragmentBackStack(mFragmentManager);
                } else {
                    // Set before the pop so onDestroyView, which can run during the pop, counts it
                    // as a pop and not an accidental removal.
                    mFragmentPopped = true;

                    try {
                        // Replaced by the result of the pop; if that returns false, the method
                        // returns false.
                        mFragmentPopped = fm.popBackStackImmediate();
                    } catch (IllegalStateException e) {
                        // popping failed; remove the fragment directly
                        fm
                                .beginTransaction()
                                .remove(this)
                                .commit();
                    }

                    result = mFragmentPopped;
                }
            }
        }

        return (result);
    }

    /**
     * Get height of fragment's container.
     * @return container's height in pixels
     */
    public int getContainerHeight() {
        return(mContainerHeight);
    }

    /**
     * Get width of fragment's container.
     * @return container's width in pixels
     */
    public int getContainerWidth() {
        return(mContainerWidth);
    }

    public int getFragmentId() {
        return(mFragmentId);
    }

    /**
     * Interface for Activities containing this fragment.
     */
    public interface AbfListener {
        /**
         * Called after the fragment's view has been created.
         */
        void onCreateView();

        /**
         * Called when the fragment's view is destroyed.
         * @param fragmentId result of addToBackStack()
         * @param accidental true if fragment was not popped by pop(), false if it was
         */
        void onDestroyView(int fragmentId, boolean accidental);


        /**
         * Called when the given animation on this fragment is cancelled.
         * @param animator the cancelled animation
         * @param enter enter/exit setting
         */
        void onAnimationCancel( Animator animator, boolean enter );

        /**
         * Called when the given animation on this fragment ends.
         * @param animator the animation that ended
         * @param enter enter/exit setting
         */
        void onAnimationEnd( Animator animator, boolean enter );

        /**
         * Called when the given animation on this fragment repeats.
         * @param animator the animation that repeated
         * @param enter enter/exit setting
         */
        void onAnimationRepeat( Animator animator, boolean enter );

        /**
         * Called when the given animation on this fragment starts.
         * @param animator the animation that started
         * @param enter enter/exit setting
         */
        void onAnimationStart( Animator animator, boolean enter );

        /**
         * Create an animator.
         * @param resOut transition of the fragment transaction
         * @param resIn animation resource of the transaction or 0 for none
         * @return result != null
         *     ? use the result for the fragment exit / enter animation
         *     : fragment exit / enter animation is resIn == 0 ? null : loadAnimator( resIn )
         */
        Animator onAnimatorCreate( int resOut, boolean enter, int resIn);
    };



    /**
     * Adapter for listening to Fragment lifecycle events.
     */
    public static abstract class AbfListenerAdapter implements AbfListener {
        /**
         * Returns null so that the default animation is used.
         */
        @Override
        public Animator onAnimatorCreate( int resOut, boolean enter, int resIn ) {
            // A null result makes onCreateAnimator fall back to loading the nextAnim resource.
            return( null );
        }

        @Override
        public void onAnimationCancel(Animator animator, boolean enter) {}

        @Override
        public void onAnimationEnd(Animator animator, boolean enter) {}

        @Override
        public void onAnimationRepeat(Animator animator, boolean enter) {}

        @Override
        public void onAnimationStart(Animator animator, boolean enter) {}

        @Override
        public void onCreateView() {}

        @Override
        public void onDestroyView(int fragmentId, boolean accidental) {}

    }
}
