package com.solviren.android.ace.navigation.display;

/**
 * An action run through an {@link ActionExecutor}: initial() on the first execution, subsequent()
 * on each later one, and reset() when the executor starts over.
 */
public interface Actionable {

    void initial();

    void subsequent();

    /**
     * After reset(), the next execution calls initial() again.
     */
    void reset();
}
