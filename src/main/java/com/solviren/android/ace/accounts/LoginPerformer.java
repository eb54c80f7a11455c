package com.solviren.android.ace.accounts;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.common.network.volley.VolleyErrorClassifier;
import com.solviren.android.commoncore.dataclient.CancelSafeClientWrapper;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Faciliates login with user accounts.  Callers can listen for success or failure via callbacks.
 */
public class LoginPerformer {

    /**
     * Receives callbacks for the login process
     */
    public interface LoginCallbacks {

        /**
         * Called when the login has succeeded.
         */
        void onLoginSucceeded(AuthData authData);

        /**
         * This event is fired when login has failed
         * @param reason Holds the reson for login failure.
         */
        void onLoginFailed(LoginFailureReason reason);
    }

    /**
     * Enumerates the possible (handled) reasons for login failure.
     */
    public enum LoginFailureReason {

        /**
         * Login failed because the user has not verified her account
         */
        ACCOUNT_NOT_VERIFIED,

        /**
         * Login failed because of some authorization failure.  This failure is generic enough that
         * it could be somewhere along the lines of specifying non-existent credentials, providing
         * invalid client information, etc.
         */
        AUTHENTICATION_FAILURE,

        /**
         * Login failed likely because the device was offline when the network request was made.
         */
        OFFLINE,
        /**
         * Used for any failure that is not classified as authentication, offline or an unverified
         * account.
         */
        OTHER_ERROR
    }

    private final EndpointProvider mEndpointProvider;
    /**
     * Requests go through the cancel-safe wrapper, so cancelLogin can stop an in-progress login.
     */
    private final CancelSafeClientWrapper<AuthEmailClient.EmailLoginInfo, AuthData, AuthEmailClient> mAuthEmailClientWrapper;

    /**
     * The given client is wrapped here, and a null endpoint provider or client is rejected.
     */
    public LoginPerformer(EndpointProvider endpointProvider, AuthEmailClient authEmailClient) {
        ParamUtil.validateParamsNotNull(endpointProvider, authEmailClient);

        mEndpointProvider = endpointProvider;
        mAuthEmailClientWrapper = new CancelSafeClientWrapper<AuthEmailClient.EmailLoginInfo, AuthData, AuthEmailClient>(authEmailClient);
    }

    /**
     * Analyzes the VolleyError argument to determine the appropriate reason for login failure.
     */
    private LoginFailureReason determineFailureReason(VolleyError error) {
        // The unverified-account error is checked before the generic classifier, which would
        // otherwise report it under a broader category.
        if (error instanceof AuthEmailClient.AccountNotVerifiedError) {
            return LoginFailureReason.ACCOUNT_NOT_VERIFIED;
        }

        VolleyErrorClassifier.RequestFailureReason reason = VolleyErrorClassifier.classifyVolleyError(error);
        // Unlike account creation, a bad request is not treated as an authentication failure here
        // and maps to OTHER_ERROR.
        switch (reason) {
            case AUTHENTICATION_FAILURE:
                return LoginFailureReason.AUTHENTICATION_FAILURE;
            case OFFLINE:
                return LoginFailureReason.OFFLINE;
            default:
                return LoginFailureReason.OTHER_ERROR;
        }
    }

    /**
     * Logs in the user with the given information.  Caller must specify implementations for the
     * login success and failure based to the provided callbacks object.
     */
    public void logIn(String email, String password, final LoginCallbacks loginCallbacks) {
        // Email and password must be non-blank, even though the fragment checks the email format
        // before calling.
        ParamUtil.validateParamsNotBlank(email, password);
        ParamUtil.validateParamNotNull(loginCallbacks);

        // The client id is read from the endpoint provider on every login.
        AuthEmailClient.EmailLoginInfo loginInfo = new AuthEmailClient.EmailLoginInfo(email, password,
                mEndpointProvider.get(ServiceUris.Property.MQ_ACCOUNTS_ACE_CLIENT_ID));

        mAuthEmailClientWrapper.makeRequest(mEndpointProvider.getUri(ServiceUris.Property.MQ_ACCOUNTS_EMAIL_AUTH_URL), loginInfo,
                new Response.Listener<AuthData>() {
                    @Override
                    public void onResponse(AuthData authData) {
                        loginCallbacks.onLoginSucceeded(authData);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every login failure reaches the caller as exactly one
                        // LoginFailureReason.
                        loginCallbacks.onLoginFailed(determineFailureReason(error));
                    }
                });
    }

    /**
     * Provides a means of cancelling any in-progress Volley requests.
     */
    public void cancelLogin() {
        mAuthEmailClientWrapper.cancelAnyInProgressRequest();
    }
}
