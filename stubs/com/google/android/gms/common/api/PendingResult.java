// Stand-in for Google Play services' PendingResult: the result of a call to the in-process data
// layer stand-in, read blocking or through a callback on the main thread.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    public abstract R await();

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
