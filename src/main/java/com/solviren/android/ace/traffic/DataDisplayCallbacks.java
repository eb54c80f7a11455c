package com.solviren.android.ace.traffic;

/**
 * Request callbacks that hand the loaded data on for display.
 */
public abstract class DataDisplayCallbacks<R> implements TrafficRequestPerformer.Callbacks<R> {

    /**
     * Passes the data straight on, so subclasses implement only onDataAvailable.
     */
    @Override
    public void onLoaded(R data) {
        onDataAvailable(data);
    }

    public abstract void onDataAvailable(R data);
}
