package com.solviren.android.commoncore.network.volley;

import com.android.volley.DefaultRetryPolicy;

/**
 * A retry policy that makes a single attempt.
 */
public class NoRetryPolicy extends DefaultRetryPolicy {

    public static final NoRetryPolicy DEFAULT_NO_RETRY_POLICY = new NoRetryPolicy();

    public NoRetryPolicy() {
        // Zero retries means one attempt with Volley's default timeout, so the backoff multiplier
        // never applies.
        super(DEFAULT_TIMEOUT_MS, 0, DEFAULT_BACKOFF_MULT);
    }
}
