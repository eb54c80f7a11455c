package com.solviren.android.ace.traffic;

/**
 * Requests one kind of traffic data (flow or incidents) for the given parameters. Only one request
 * is in progress at a time; {@link #cancelCheck()} drops it so its result is never delivered.
 *
 * @param <P> the request parameters
 * @param <R> the loaded data
 */
public interface TrafficRequestPerformer<P, R> {

    /**
     * callbacks is called only when the request succeeds and was not cancelled first.
     */
    void requestUpdatedInfo(P params, Callbacks<R> callbacks);

    void cancelCheck();

    /**
     * Receives the loaded data. Failed requests do not call back.
     */
    interface Callbacks<R> {
        void onLoaded(R data);
    }
}
