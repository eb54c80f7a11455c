package com.solviren.android.ace.accounts;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.common.network.volley.VolleyErrorClassifier;
import com.solviren.android.commoncore.dataclient.CancelSafeClientWrapper;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Faciliates creation of accounts.  Callers can listen for success or failure via callbacks.
 */
public class CreateUserPerformer {

    /**
     * Receives callbacks from the Create User process
     */
    public interface CreateUserCallbacks {

        /**
         * Called when the user is succesfully created.
         */
        void onCreateSucceeded();

        /**
         * This event is fired when account creation has failed
         * @param reason Holds the reson for account creation failure.
         */
        void onCreateFailed(CreateFailureReason reason);
    }

    /**
     * Enumerates the possible (handled) reasons for account creation failure.
     */
    public enum CreateFailureReason {

        /**
         * The email used for creating the account was unavailable.
         */
        EMAIL_AUTH_ERROR,

        /**
         * The password used for creating the account was invalid.
         */
        PASSWORD_AUTH_ERROR,

        /**
         * Account creation failed for some known reason related to authentication,
         * but at the time it was unclear what about the account creation info furnished
         * by the caller was invalid.
         */
        UNKNOWN_AUTH_ERROR,

        /**
         * Generally results from the device being offline.
         */
        OFFLINE,

        /**
         * A useful catch-all for the more general errors
         */
        OTHER_ERROR
    }

    /**
     * Both fields are final and set only by the package-private constructor, which rejects null
     * for either one.
     */
    private final EndpointProvider mEndpointProvider;
    private final CancelSafeClientWrapper<CreateUserClient.CreateUserRequestData, Void, CreateUserClient> mCreateUserClientWrapper;

    public CreateUserPerformer(EndpointProvider endpointProvider) {
        // Builds the production wrapper around a fresh CreateUserClient, so the null check and
        // field setup stay in a single constructor.
        this(endpointProvider, new CancelSafeClientWrapper<CreateUserClient.CreateUserRequestData, Void, CreateUserClient>(new CreateUserClient()));
    }

    /**
     * Analyzes the VoleError argument to determine the appropriate reason for account
     * creation failure.
     */
    private CreateFailureReason determineFailureReason(VolleyError error) {
        // The client's own error subtypes are checked before the generic classifier, because the
        // classifier would only report them under a broader category.
        if (error instanceof CreateUserClient.EmailUnavailableError) {
            return CreateFailureReason.EMAIL_AUTH_ERROR;
        } else if (error instanceof CreateUserClient.InvalidPasswordError) {
            return CreateFailureReason.PASSWORD_AUTH_ERROR;
        }

        // Only errors that are not one of the two specific client errors reach this point.
        VolleyErrorClassifier.RequestFailureReason reason = VolleyErrorClassifier.classifyVolleyError(error);

        switch (reason) {
            // An authentication failure and a bad request both mean the submitted account data was
            // refused without saying which field, so both map to UNKNOWN_AUTH_ERROR.
            case AUTHENTICATION_FAILURE:case BAD_REQUEST:
                return CreateFailureReason.UNKNOWN_AUTH_ERROR;
            case OFFLINE:
                return CreateFailureReason.OFFLINE;
            default:
                return CreateFailureReason.OTHER_ERROR;
        }
    }

    /**
     * Creates the user account using the given info, makes a create account call to Accounts.
     */
    public void createUser(CreateUserClient.CreateUserInfo userInfo, final CreateUserCallbacks createUserCallbacks) {
        // Both the user info and the callbacks are required, because the callbacks are invoked
        // later with no null check.
        ParamUtil.validateParamsNotNull(userInfo, createUserCallbacks);

        // The proxy authentication info is read from the endpoint provider on every call rather
        // than cached.
        CreateUserClient.CreateUserRequestData requestData = new CreateUserClient.CreateUserRequestData(userInfo, new RequestHeadersUtil.ProxyAuthenticationInfo(
                mEndpointProvider.get(ServiceUris.Property.MQ_ACCOUNTS_SERVES_NAME),
                mEndpointProvider.getUri(ServiceUris.Property.MQ_ACCOUNTS_REFERER_BASE)));

        // The request goes through the cancel-safe wrapper, so cancelCreateUser can stop it.
        mCreateUserClientWrapper.makeRequest(mEndpointProvider.getUri(ServiceUris.Property.MQ_ACCOUNTS_CREATE_USER_URL), requestData,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        createUserCallbacks.onCreateSucceeded();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure reaches the caller as exactly one CreateFailureReason, with
                // OTHER_ERROR as the fallback.
                createUserCallbacks.onCreateFailed(determineFailureReason(error));
            }
        });
    }

    /**
     * This constructor is package-private so a different client wrapper can be supplied from
     * within the package.
     */
    CreateUserPerformer(EndpointProvider endpointProvider, CancelSafeClientWrapper<CreateUserClient.CreateUserRequestData, Void, CreateUserClient> createUserClientWrapper) {
        ParamUtil.validateParamsNotNull(endpointProvider, createUserClientWrapper);

        mEndpointProvider = endpointProvider;
        mCreateUserClientWrapper = createUserClientWrapper;
    }

    /**
     * Provides a means of cancelling any in-progress Volley requests.
     */
    public void cancelCreateUser() {
        // Calling this when no request is in progress is allowed.
        mCreateUserClientWrapper.cancelAnyInProgressRequest();
    }
}
