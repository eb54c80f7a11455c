package com.solviren.android.ace.ads;

import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Used as a base class for objects that represent an ad provider, banner or otherwise. It allows
 * {@link AdChangedListener}s to be attached and detached, and notifies them via
 * {@link AdChangedListener#onAdStatusChange()} when the ad changes.
 *
 * @param <A> type of ad object that this service supports and manages.
 */
public abstract class AdsService<A> implements AdsServiceEvents {

    /**
     * A CopyOnWriteArraySet ignores duplicate listeners and lets notification iterate over a
     * snapshot, so listeners may register or unregister from inside onAdStatusChange without a
     * ConcurrentModificationException.
     */
    private final Collection<AdChangedListener> mAdChangedListeners = new CopyOnWriteArraySet<AdChangedListener>();

    /**
     * Makes the service request a new ad from the server, regardless of if we have one cached at
     * the time or not.
     */
    public abstract void forceAdRefresh();

    /**
     * When listeners are attached this calls a method to notify subclasses of the change. This can
     * be called multiple times when multiple listeners are attached.
     *
     */
    public boolean registerAdChangedListener(AdChangedListener listener) {
        ParamUtil.validateParamsNotNull(listener);
        final boolean attachedSuccessfully = mAdChangedListeners.add(listener);
        // The size check runs after the add, so only the add that takes the set from 0 to 1 counts
        // as first; re-adding a listener already present gives false.
        final boolean justAttachedFirstListener = attachedSuccessfully && mAdChangedListeners.size() == 1;
        // Subclasses are told about every registration, even a duplicate one that added nothing,
        // so onNewAdListenerAttached can run more times than there are listeners.
        onNewAdListenerAttached(justAttachedFirstListener);
        return attachedSuccessfully;
    }

    public void unregisterAdChangedListener(AdChangedListener listener) {
        ParamUtil.validateParamsNotNull(listener);
        final boolean removedSuccessfully = mAdChangedListeners.remove(listener);
        // The teardown hook fires only when this call removed the last listener; removing an
        // unknown listener from an empty set does not fire it again.
        if (removedSuccessfully && mAdChangedListeners.isEmpty()) {
            onAllAdListenersDetached();
        }
    }

    /**
     * Will return the current ad, null if not available. If the ad is not available at the time of
     * calling this, then {@link AdChangedListener}s should be used.
     *
     * @return the current ad, can be null indicating no ad is currently available.
     */
    public abstract A getCurrentAdIfAvailable();

    /**
     * Called whenever a listener is registered.
     *
     * @param isFirstListener indicates whether the listener was newly added and is now the only one.
     */
    protected abstract void onNewAdListenerAttached(boolean isFirstListener);

    /**
     * Called when all listeners have been detached. Use this method to end any processes that are
     * carrying out this services duties.
     *
     */
    protected abstract void onAllAdListenersDetached();

    /**
     * Should be called by an implementation of this abstract class to notify that the state of an
     * ad has changed.
     *
     */
    protected void notifyListenersOfAdStateChanged() {
        // Iterates a snapshot taken when the loop starts, so a listener added during notification
        // is not called in this round.
        for (AdChangedListener listener : mAdChangedListeners) {
            listener.onAdStatusChange();
        }
    }

    /**
     * A generic listener for an Ad.
     */
    public interface AdChangedListener {

        /**
         * Called when the state of the ad that this listener is listening to changes. For instance
         * an Ad that was attempted to load ends up failing, then this listener would get the call
         * to indicate that.
         */
        void onAdStatusChange ();

    }

    /**
     * @return true if any listeners are attached.
     */
    protected boolean hasListeners() {
        return !mAdChangedListeners.isEmpty();
    }

}
