/*
 * Drives LoginStatusManager through its validation, refresh and revoke cycle with no network and
 * no real timers. newManager builds the three token clients as subclasses that record each
 * request's data and listeners in a Calls object and never queue the request, so a test answers a
 * call by invoking the captured listener itself, with an error built by status. Scheduler records
 * each asked delay and task and runs a task only through runLast, so each test steps the periodic
 * check by hand. The steps must follow their order: run the scheduled task, answer the validation,
 * then answer the refresh, since each step's listeners exist only once the step before has run.
 */
package com.solviren.android.ace.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.commoncore.dataclient.CancelSafeClientWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The login kept alive: token validation every two hours (fifteen minutes after a server error),
 * refresh on an authentication failure, logout and revoke when the refresh is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginStatusManagerTest {

    /**
     * Static, so every test and every manager shares one queue that is never started. The clients
     * hand it out from getRequestQueue, while their enqueueRequest returns each request unchanged
     * instead of adding it.
     */
    private static final RequestQueue QUEUE = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));

    /** Records the delays asked for; nothing runs by itself. */
    private static class Scheduler extends ScheduledThreadPoolExecutor {
        final List<Long> mDelaysSeconds = new ArrayList<>();
        final List<Runnable> mRunnables = new ArrayList<>();

        Scheduler() {
            super(1);
        }

        @Override
        public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
            // Delays are kept as whole seconds, so two hours reads as 7200 and fifteen minutes as
            // 900 whatever TimeUnit the caller used; a delay under a second truncates to 0.
            mDelaysSeconds.add(unit.toSeconds(delay));
            mRunnables.add(command);
            // The caller still gets a real, cancellable ScheduledFuture, but it wraps an empty
            // task a day away, so the recorded command never runs on the pool thread.
            return super.schedule(() -> { }, 1, TimeUnit.DAYS);
        }

        void runLast() {
            // Runs the newest task on the test's thread; with nothing scheduled, get(-1) throws
            // IndexOutOfBoundsException.
            mRunnables.get(mRunnables.size() - 1).run();
        }
    }

    /** Captures the answer listeners of each request instead of sending it. */
    private static class Calls<D, R> {
        /**
         * mData keeps every request's data in call order, but only the latest listeners are kept,
         * so an answer always goes to the most recent request of that kind.
         */
        final List<D> mData = new ArrayList<>();
        Response.Listener<R> mListener;
        Response.ErrorListener mErrorListener;

        void record(D data, Response.Listener<R> listener, Response.ErrorListener errorListener) {
            mData.add(data);
            mListener = listener;
            mErrorListener = errorListener;
        }
    }

    /**
     * The type arguments are the request data and the success answer: the validation sends a token
     * and answers nothing, the refresh sends the refresh info and answers the new token.
     */
    private final Calls<String, Void> mValidations = new Calls<>();
    private final Calls<TokenRefreshClient.TokenRefreshInfo, String> mRefreshes = new Calls<>();
    private final Calls<TokenRevokeClient.TokenRevokeInfo, Void> mRevokes = new Calls<>();
    private final List<LoginStatusManager.LoginStatus> mStatuses = new ArrayList<>();
    /**
     * Counts calls of the termination callback given to the manager: 1 after a refused refresh, 0
     * after a plain logout.
     */
    private int mTerminations;
    private Scheduler mScheduler;
    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        mScheduler = new Scheduler();
    }

    @After
    public void tearDown() {
        // Cancels the day-long placeholder futures so the pool thread of each test ends with it.
        mScheduler.shutdownNow();
    }

    private LoginStatusManager newManager() {
        TokenValidationClient validation = new TokenValidationClient() {
            @Override
            public Request<?> newRequest(URL url, String token, Response.Listener<Void> l, Response.ErrorListener e) {
                mValidations.record(token, l, e);
                return super.newRequest(url, token, l, e);
            }

            @Override
            protected Request<?> enqueueRequest(Request<?> request) {
                return request;
            }

            @Override
            public RequestQueue getRequestQueue() {
                return QUEUE;
            }
        };
        TokenRefreshClient refresh = new TokenRefreshClient() {
            @Override
            public Request<?> newRequest(URL url, TokenRefreshInfo info, Response.Listener<String> l, Response.ErrorListener e) {
                mRefreshes.record(info, l, e);
                return super.newRequest(url, info, l, e);
            }

            @Override
            protected Request<?> enqueueRequest(Request<?> request) {
                return request;
            }

            @Override
            public RequestQueue getRequestQueue() {
                return QUEUE;
            }
        };
        TokenRevokeClient revoke = new TokenRevokeClient() {
            @Override
            public Request<?> newRequest(URL url, TokenRevokeInfo info, Response.Listener<Void> l, Response.ErrorListener e) {
                mRevokes.record(info, l, e);
                return super.newRequest(url, info, l, e);
            }

            @Override
            protected Request<?> enqueueRequest(Request<?> request) {
                return request;
            }

            @Override
            public RequestQueue getRequestQueue() {
                return QUEUE;
            }
        };
        // The status listener drops the old status and keeps the new one, so the last entry of
        // mStatuses is the current status.
        return new LoginStatusManager(mContext, EndpointProvider.getInstance(mContext),
                (oldStatus, newStatus) -> mStatuses.add(newStatus), () -> mTerminations++,
                new CancelSafeClientWrapper<>(validation), new CancelSafeClientWrapper<>(refresh),
                new CancelSafeClientWrapper<>(revoke), mScheduler);
    }

    private static VolleyError status(int code) {
        // An error carrying a response with the given HTTP code and an empty body, so the
        // manager's error handling sees, for example, 401 or 503 as the server's answer.
        return new VolleyError(new NetworkResponse(code, new byte[0], false, 0, new ArrayList<>()));
    }

    @Test
    public void loginIsVerifiedEveryTwoHoursAndRefreshedWhenRejected() {
        LoginStatusManager manager = newManager();
        assertFalse(manager.isLoggedIn());
        manager.logInUser(new AuthData("auth1", "refresh1"));
        assertEquals(LoginStatusManager.LoginStatus.LOGGED_IN_VERIFIED, mStatuses.get(mStatuses.size() - 1));
        assertEquals(Long.valueOf(7200), mScheduler.mDelaysSeconds.get(0));

        mScheduler.runLast();
        assertEquals("auth1", mValidations.mData.get(0));
        mValidations.mErrorListener.onErrorResponse(status(401));
        assertEquals("refresh1", mRefreshes.mData.get(0).getRefreshToken());
        mRefreshes.mListener.onResponse("auth2");
        assertEquals(Long.valueOf(7200), mScheduler.mDelaysSeconds.get(1));

        // the refreshed token is the one checked next, also by a new manager
        mScheduler.runLast();
        assertEquals("auth2", mValidations.mData.get(1));
        mValidations.mErrorListener.onErrorResponse(status(503));
        assertEquals("a server error retries sooner", Long.valueOf(900), mScheduler.mDelaysSeconds.get(2));
        assertTrue(manager.isLoggedIn());
        manager.destroy();
        // A fresh manager on the same context validates at once with the token the refresh stored,
        // which is the third recorded validation.
        newManager();
        assertEquals("auth2", mValidations.mData.get(2));
    }

    @Test
    public void refusedRefreshEndsTheLoginAndRevokesTheToken() {
        LoginStatusManager manager = newManager();
        manager.logInUser(new AuthData("auth1", "refresh1"));
        mScheduler.runLast();
        mValidations.mErrorListener.onErrorResponse(status(403));
        mRefreshes.mErrorListener.onErrorResponse(status(401));

        assertFalse(manager.isLoggedIn());
        assertEquals(1, mTerminations);
        assertEquals("auth1", mRevokes.mData.get(0).getToken());
        assertEquals(LoginStatusManager.LoginStatus.LOGGED_OUT, mStatuses.get(mStatuses.size() - 1));
        // Reads the manager's preference file directly: after the logout the auth token key is
        // absent, so the default null comes back.
        assertNull(mContext.getSharedPreferences(mContext.getPackageName() + "_mqAccountLoginStore", Context.MODE_PRIVATE)
                .getString("auth_token_key", null));
    }

    @Test
    public void logOutRevokesWithoutEndingTheLoginAsAFailure() {
        LoginStatusManager manager = newManager();
        manager.logInUser(new AuthData("auth1", "refresh1"));
        manager.logOutUser();
        assertEquals("auth1", mRevokes.mData.get(0).getToken());
        assertEquals(0, mTerminations);
        manager.logOutUser();
        assertEquals("logging out twice revokes once", 1, mRevokes.mData.size());
    }
}
