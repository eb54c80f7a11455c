/*
 * Keeps a login session alive: the auth and refresh tokens live in a private SharedPreferences
 * file, and a state machine over LoginStatus decides whether to verify the auth token, refresh it,
 * wait for connectivity or log out. The constructor picks the starting state from the stored auth
 * token and current connectivity. A successful verify or refresh schedules the next check two
 * hours out on the injected executor, a server-side failure retries after fifteen minutes, and
 * going offline registers a connectivity receiver that restarts verification once the network is
 * back. Scheduled checks move to the main thread before touching state, and status changes after
 * construction go through updateStatus to the change listener.
 */
package com.solviren.android.ace.accounts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.common.network.volley.VolleyErrorClassifier;
import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.common.util.NetworkUtil;
import com.solviren.android.commoncore.dataclient.CancelSafeClientWrapper;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ParamUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Manages the user's login state. Contains logic that handles login verifications,
 * offline scenarios, and login/logout.
 */
public class LoginStatusManager {

    /**
     * Preference keys for the two stored tokens; logout writes null under both, and a null auth
     * token is what the constructor reads as logged out.
     */
    private static final String REFRESH_TOKEN_KEY = "refresh_token_key";
    private static final String AUTH_TOKEN_KEY = "auth_token_key";
    /**
     * Appended to the app's package name to form the preferences file name, so each package gets
     * its own store.
     */
    private static final String LOGIN_SHARED_PREFERENCES_FILE_NAME_SUFFIX = "_mqAccountLoginStore";
    /**
     * Delay after a successful verify, refresh or login: 2 hours = 7200 seconds.
     */
    private static final int TYPICAL_VERIFICATION_INTERVAL_SECONDS = (int) TimeUnit.HOURS.toSeconds(2);
    /**
     * Retry delay after a server-side failure: 15 minutes = 900 seconds.
     */
    private static final int ERROR_VERIFICATION_INTERVAL_SECONDS = (int) TimeUnit.MINUTES.toSeconds(15);
    private Context mContext;
    private EndpointProvider mEndpointProvider;
    private SharedPreferences mAccountSharedPreferences;
    private LoginTerminatedListener mLoginTerminatedListener;
    private LoginStatusChangeListener mStatusChangeListener;
    private CancelSafeClientWrapper<String, Void, TokenValidationClient> mValidateTokenClientWrapper;
    private CancelSafeClientWrapper<TokenRefreshClient.TokenRefreshInfo, String, TokenRefreshClient> mRefreshTokenClientWrapper;
    private CancelSafeClientWrapper<TokenRevokeClient.TokenRevokeInfo, Void, TokenRevokeClient> mTokenRevokeClientWrapper;
    /**
     * Assigned directly only in the constructor, so the starting state is never reported to the
     * listener; later changes go through updateStatus.
     */
    private LoginStatusManager.LoginStatus mLoginStatus;
    /**
     * Non-null only while a receiver is registered, which lets stopListeningForNetworkAvailability
     * unregister once and then skip.
     */
    private LoginStatusManager.NetworkConnectivityChangeReceiver mNetworkConnectivityChangeReceiver;
    private ScheduledExecutorService mVerificationSchedulingService;
    /**
     * Non-null means a check is pending; the runnable's main-thread step tests it, so a check that
     * was cancelled after its task already started does nothing.
     */
    private ScheduledFuture mScheduledVerification;

    protected LoginStatusManager(Context context, EndpointProvider endpointProvider, LoginStatusChangeListener statusChangeListener,
                                 LoginTerminatedListener loginTerminatedListener,
                                 CancelSafeClientWrapper<String, Void, TokenValidationClient> validateTokenClientWrapper,
                                 CancelSafeClientWrapper<TokenRefreshClient.TokenRefreshInfo, String, TokenRefreshClient> refreshTokenClientWrapper,
                                 CancelSafeClientWrapper<TokenRevokeClient.TokenRevokeInfo, Void, TokenRevokeClient> tokenRevokeClientWrapper,
                                 ScheduledExecutorService verificationSchedulingService) {
        // Every collaborator is required, and the check runs before any of them is used.
        ParamUtil.validateParamsNotNull(context, endpointProvider, statusChangeListener, loginTerminatedListener,
                validateTokenClientWrapper, refreshTokenClientWrapper, tokenRevokeClientWrapper, verificationSchedulingService);
        mContext = context;
        mEndpointProvider = endpointProvider;
        mAccountSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName() + LOGIN_SHARED_PREFERENCES_FILE_NAME_SUFFIX, Context.MODE_PRIVATE);
        mStatusChangeListener = statusChangeListener;
        mLoginTerminatedListener = loginTerminatedListener;
        mValidateTokenClientWrapper = validateTokenClientWrapper;
        mRefreshTokenClientWrapper = refreshTokenClientWrapper;
        mTokenRevokeClientWrapper = tokenRevokeClientWrapper;
        mVerificationSchedulingService = verificationSchedulingService;
        // Starting state: no stored auth token means logged out; a token but no network means
        // offline and waiting; otherwise verify now. E.g. a stored token with the network up leads
        // to LOGGED_IN_VERIFICATION_IN_PROGRESS and a validate request.
        if (getAuthToken() == null) {
            mLoginStatus = LoginStatus.LOGGED_OUT;
        } else if (!isOnline()) {
            mLoginStatus = LoginStatus.LOGGED_IN_OFFLINE;
            listenForNetworkAvailability();
        } else {
            // Set before verifyLogin, so its updateStatus to the same value fires no listener call
            // during construction.
            mLoginStatus = LoginStatus.LOGGED_IN_VERIFICATION_IN_PROGRESS;
            verifyLogin();
        }
    }

    /**
     * Only the validate and refresh requests are cancelled; the revoke wrapper is left alone, so
     * the revoke sent at the start of logout survives the cancel that follows it.
     */
    private void cancelAnyInProgressRequest() {
        mValidateTokenClientWrapper.cancelAnyInProgressRequest();
        mRefreshTokenClientWrapper.cancelAnyInProgressRequest();
    }

    /**
     * Clearing the field also makes an alarm already posted to the main thread skip its work.
     */
    private void cancelScheduledVerification() {
        if (mScheduledVerification != null) {
            mScheduledVerification.cancel(true);
            mScheduledVerification = null;
        }
    }

    private String getAuthToken() {
        return mAccountSharedPreferences.getString(AUTH_TOKEN_KEY, null);
    }

    private String getRefreshToken() {
        return mAccountSharedPreferences.getString(REFRESH_TOKEN_KEY, null);
    }

    /**
     * Runs on every connectivity broadcast; broadcasts that still find no connection are ignored
     * and the receiver stays registered.
     */
    private void handleNetworkAvailabilityChange() {
        if (isOnline()) {
            stopListeningForNetworkAvailability();
            verifyLogin();
        }
    }

    /**
     * Refresh outcome: offline waits for the network, a server error retries in 15 minutes, and
     * any other reason ends the login.
     */
    private void handleTokenRefreshFailure(VolleyErrorClassifier.RequestFailureReason reason) {
        switch (reason) {
            case OFFLINE:
                updateStatus(LoginStatus.LOGGED_IN_OFFLINE);
                listenForNetworkAvailability();
                break;
            case SERVER_ERROR:
                scheduleNextVerification(ERROR_VERIFICATION_INTERVAL_SECONDS);
                break;
            default:
                // The refresh token was rejected, so the login can't be kept
                logOutUser();
                // Called after logOutUser has already cleared the tokens and set LOGGED_OUT.
                mLoginTerminatedListener.onLoginTerminated();
        }
    }

    /**
     * Only the auth token is replaced; the stored refresh token stays as it was.
     */
    private void handleTokenRefreshed(String newToken) {
        storeAuthToken(newToken);
        updateStatus(LoginStatus.LOGGED_IN_VERIFIED);
        scheduleNextVerification(TYPICAL_VERIFICATION_INTERVAL_SECONDS);
    }

    /**
     * Verification outcome: offline waits for connectivity, an authentication failure means the
     * auth token was rejected so a refresh is tried, and any other reason retries in 15 minutes.
     */
    private void handleTokenVerificationFailed(VolleyErrorClassifier.RequestFailureReason reason) {
        switch (reason) {
            case OFFLINE:
                updateStatus(LoginStatus.LOGGED_IN_OFFLINE);
                listenForNetworkAvailability();
                break;
            case AUTHENTICATION_FAILURE:
                // The status stays LOGGED_IN_VERIFICATION_IN_PROGRESS while the refresh runs.
                makeRefreshTokenRequest();
                break;
            default:
                scheduleNextVerification(ERROR_VERIFICATION_INTERVAL_SECONDS);
                break;
        }
    }

    private void handleTokenVerified() {
        updateStatus(LoginStatus.LOGGED_IN_VERIFIED);
        scheduleNextVerification(TYPICAL_VERIFICATION_INTERVAL_SECONDS);
    }

    /**
     * Reached on the main thread from ScheduledVerificationRunnable; clearing the handle first
     * records that no check is pending any more.
     */
    private void handleVerificationAlarm() {
        mScheduledVerification = null;
        if (!isOnline()) {
            updateStatus(LoginStatus.LOGGED_IN_OFFLINE);
            listenForNetworkAvailability();
        } else {
            verifyLogin();
        }
    }

    /**
     * A connection that is still coming up counts as online.
     */
    private boolean isOnline() {
        return NetworkUtil.isNetworkConnectedOrConnecting(mContext);
    }

    /**
     * Listens for the connectivity-change broadcast and keeps the receiver so it can be
     * unregistered later.
     */
    private void listenForNetworkAvailability() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkConnectivityChangeReceiver = new NetworkConnectivityChangeReceiver();
        DeprecationUtil.registerSystemBroadcastReceiver(mContext, mNetworkConnectivityChangeReceiver, intentFilter);
    }

    /**
     * The refresh request carries the stored refresh token in its body and authenticates with the
     * app header and referer, not with a bearer auth token.
     */
    private void makeRefreshTokenRequest() {
        TokenRefreshClient.TokenRefreshInfo requestInfo = new TokenRefreshClient.TokenRefreshInfo(getRefreshToken(), new RequestHeadersUtil.ProxyAuthenticationInfo(mEndpointProvider.get(ServiceUris.Property.MQ_ACCOUNTS_SERVES_NAME), mEndpointProvider
                .getUri(ServiceUris.Property.MQ_ACCOUNTS_REFERER_BASE)));
        mRefreshTokenClientWrapper.makeRequest(mEndpointProvider.getUri(ServiceUris.Property.MQ_ACCOUNTS_REFRESH_TOKEN_URL), requestInfo, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                handleTokenRefreshed(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The Volley error is reduced to a failure reason, which decides between waiting
                // offline, retrying later or logging out.
                VolleyErrorClassifier.RequestFailureReason reason = VolleyErrorClassifier.classifyVolleyError(volleyError);
                handleTokenRefreshFailure(reason);
            }
        });
    }

    private void makeVerifyTokenRequest() {
        // Sends the stored auth token for checking; success carries no data, only the fact that
        // the call succeeded.
        mValidateTokenClientWrapper.makeRequest(mEndpointProvider.getUri(ServiceUris.Property.MQ_ACCOUNTS_VALIDATE_TOKEN_URL), getAuthToken(), new Response.Listener<Void>() {
            @Override
            public void onResponse(Void o) {
                handleTokenVerified();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
               VolleyErrorClassifier.RequestFailureReason reason = VolleyErrorClassifier.classifyVolleyError(volleyError);
               handleTokenVerificationFailed(reason);
            }
        });
    }

    /**
     * Success does nothing and failure is only logged, so logout neither waits for nor depends on
     * the revoke result. The token is used both as the body and as the JWT header.
     */
    private void revokeToken(String token) {
        mTokenRevokeClientWrapper.makeRequest(mEndpointProvider.getUri(ServiceUris.Property.MQ_ACCOUNTS_REVOKE_TOKEN_URL), new TokenRevokeClient.TokenRevokeInfo(token, new RequestHeadersUtil.JWTAuthenticationInfo(mEndpointProvider.get(ServiceUris.Property.MQ_ACCOUNTS_SERVES_NAME),
                token)), new Response.Listener<Void>() {
            @Override
            public void onResponse(Void aVoid) {
                //Successfully revoked
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ErrorConditionLogger.logException(new ErrorLoggingException("Unable to logout: " + volleyError.getMessage()));
            }
        });
    }

    /**
     * The task holds this manager only weakly; the returned handle lets
     * cancelScheduledVerification stop it.
     */
    private void scheduleNextVerification(int intervalSeconds) {
        mScheduledVerification = mVerificationSchedulingService.schedule(new LoginStatusManager.ScheduledVerificationRunnable(this), intervalSeconds, TimeUnit.SECONDS);
    }

    private void stopListeningForNetworkAvailability() {
        if (mNetworkConnectivityChangeReceiver != null) {
            mContext.unregisterReceiver(mNetworkConnectivityChangeReceiver);
            mNetworkConnectivityChangeReceiver = null;
        }
    }

    private void storeAuthData(String authToken, String refreshToken) {
        storeAuthToken(authToken);
        mAccountSharedPreferences.edit().putString(REFRESH_TOKEN_KEY, refreshToken).apply();
    }

    private void storeAuthToken(String authToken) {
        mAccountSharedPreferences.edit().putString(AUTH_TOKEN_KEY, authToken).apply();
    }

    /**
     * Only a real change reaches the listener: setting the current status again is silent, e.g.
     * LOGGED_IN_VERIFIED to LOGGED_IN_VERIFIED.
     */
    private void updateStatus(LoginStatus newStatus) {
        LoginStatus prevStatus = mLoginStatus;
        if (prevStatus != newStatus) {
            mLoginStatus = newStatus;
            mStatusChangeListener.onLoginStatusChange(prevStatus, newStatus);
        }
    }

    private void verifyLogin() {
        // Set before the request, so listeners see in-progress while it runs.
        updateStatus(LoginStatus.LOGGED_IN_VERIFICATION_IN_PROGRESS);
        makeVerifyTokenRequest();
    }

    /**
     * Call when this instance will no longer be in use. Cancels any in-progress requests, and unregisters receivers.
     */
    public void destroy() {
        // Cancels requests, the receiver and the pending check, but leaves the stored tokens, so a
        // new instance starts from the same login.
        cancelAnyInProgressRequest();
        stopListeningForNetworkAvailability();
        cancelScheduledVerification();
    }

    /**
     * Logs in the user, storing the info in shared preferences, and scheduling token verifications.
     *
     * @param data the user's auth data
     */
    public void logInUser(AuthData data) {
        // Throws in any logged-in state, including offline and in-progress.
        if (isLoggedIn()) {
            throw new IllegalStateException("Already logged in!");
        }
        storeAuthData(data.getAuthToken(), data.getRefreshToken());
        // A fresh login counts as verified at once without a validate call; the first check comes
        // two hours later.
        updateStatus(LoginStatus.LOGGED_IN_VERIFIED);
        scheduleNextVerification(TYPICAL_VERIFICATION_INTERVAL_SECONDS);
    }

    /**
     * Logs out the user, clearing stored auth data and revoking the auth token with the accounts service.
     */
    public void logOutUser() {
        // Does nothing when already logged out. The revoke goes out while the auth token is still
        // stored, before clearStoredAuthData erases it.
        if (isLoggedIn()) {
            revokeToken(getAuthToken());
            stopListeningForNetworkAvailability();
            cancelScheduledVerification();
            cancelAnyInProgressRequest();
            clearStoredAuthData();
            updateStatus(LoginStatus.LOGGED_OUT);
        }
    }

    private void clearStoredAuthData() {
        storeAuthData(null, null);
    }

    /**
     * True for all three logged-in states.
     */
    public boolean isLoggedIn() {
        return mLoginStatus != LoginStatus.LOGGED_OUT;
    }

    /**
     * Enum encapsulating the possible states of login status (see comments for specifics).
     */
    public enum LoginStatus {
        /**
         * There is no associated user with this device.
         */
        LOGGED_OUT,

        /**
         * User is logged in, and the credentials have been verified with the accounts service.
         */
        LOGGED_IN_VERIFIED,

        /**
         * User is logged in, but we can't verify it with the accounts service because we are offline.
         */
        LOGGED_IN_OFFLINE,

        /**
         * User is logged in, but we haven't verified credentials with the accounts service yet.
         */
        LOGGED_IN_VERIFICATION_IN_PROGRESS,
    }

    public interface LoginStatusChangeListener {

        /**
         * Receives the previous and the new status after each change made through updateStatus.
         */
        void onLoginStatusChange(LoginStatusManager.LoginStatus oldStatus, LoginStatusManager.LoginStatus newStatus);

    }

    /**
     * Interface used for listening for a login failure.
     */
    public interface LoginTerminatedListener {

        /**
         * Called only after a rejected refresh has already logged the user out.
         */
        void onLoginTerminated();

    }

    /**
     * Holds the manager through a WeakReference, so a pending schedule does not keep a discarded
     * manager reachable.
     */
    private static class ScheduledVerificationRunnable implements Runnable {

        private WeakReference<LoginStatusManager> mStoredLoginManager;

        public ScheduledVerificationRunnable(LoginStatusManager activeLoginManager) {
            mStoredLoginManager = new WeakReference<>(activeLoginManager);
        }

        @Override
        public void run() {
            Runnable alarm = new Runnable() {
                @Override
                public void run() {
                    // The manager may already be collected, or the verification cancelled, by the
                    // time this runs on the main thread; then nothing happens.
                    LoginStatusManager manager = mStoredLoginManager.get();
                    if (manager != null && manager.mScheduledVerification != null) {
                        manager.handleVerificationAlarm();
                    }
                }
            };
            // The executor's thread hands over to the main thread, where the other state changes
            // and the listeners run.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Already on the main thread, so the alarm runs inline.
                alarm.run();
            } else {
                // From the executor's thread, the alarm is posted to a Handler on the main looper.
                new Handler(Looper.getMainLooper()).post(alarm);
            }
        }
    }

    /**
     * An inner class, so it calls straight back into the manager that registered it.
     */
    private class NetworkConnectivityChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleNetworkAvailabilityChange();
        }
    }

}
