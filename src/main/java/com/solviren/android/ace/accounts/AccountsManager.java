package com.solviren.android.ace.accounts;

import android.content.Context;

import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.commoncore.dataclient.CancelSafeClientWrapper;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.concurrent.Executors;

/**
 * An entry point to the accounts package, this exposes functionality for logging in and logging out as well as
 * querying the current user's login status. This is a singleton.
 */
public class AccountsManager {

    /**
     * Set by initialize and by setInstance, and cleared by onDestroy; getInstance depends on it
     * already being set.
     */
    private static AccountsManager sInstance;

    private final CreateUserPerformer mCreateUserPerformer;
    private final LoginStatusManager mLoginStatusManager;
    private final LoginPerformer mLoginPerformer;

    /**
     * Creates the manager with the various sub objects injected.
     *
     * @param loginStatusManager
     * @param loginPerformer
     * @param createUserPerform
     */
    AccountsManager(LoginStatusManager loginStatusManager, LoginPerformer loginPerformer, CreateUserPerformer createUserPerform) {
        ParamUtil.validateParamsNotNull(loginStatusManager, loginPerformer, createUserPerform);
        mLoginStatusManager = loginStatusManager;
        mLoginPerformer = loginPerformer;
        mCreateUserPerformer = createUserPerform;
    }

    /**
     * Get the singleton instance, assumes it has already been initialized.
     *
     * @return The one and only instance of this class.
     */
    public static AccountsManager getInstance() {
        // Checks both the instance and its collaborators, so a call made before initialize or
        // after onDestroy fails here and not later.
        ParamUtil.validateParamsNotNull(sInstance, sInstance.mLoginStatusManager, sInstance.mLoginPerformer, sInstance.mCreateUserPerformer);
        return sInstance;
    }

    /**
     * Initializes the AccountsManager.
     *
     * @param listener this listener will be registered to receive notifications when the user's login status has changed.
     * @return The one and only instance of this class.
     */
    public static AccountsManager initialize(Context context,
                                             LoginStatusManager.LoginStatusChangeListener listener,
                                             LoginStatusManager.LoginTerminatedListener loginTerminatedListener) {

        // Calling this again replaces the singleton without cancelling or destroying the previous
        // instance's pending work.
        ParamUtil.validateParamsNotNull(context, listener, loginTerminatedListener);
        EndpointProvider endpointProvider = EndpointProvider.getInstance(context);
        sInstance = new AccountsManager(
                new LoginStatusManager(context.getApplicationContext(),
                        EndpointProvider.getInstance(context),
                        listener, loginTerminatedListener,
                        new CancelSafeClientWrapper<>(new TokenValidationClient()),
                        new CancelSafeClientWrapper<>(new TokenRefreshClient()),
                        new CancelSafeClientWrapper<>(new TokenRevokeClient()),
                        Executors.newScheduledThreadPool(0)
                ),
                new LoginPerformer(endpointProvider, new AuthEmailClient()),
                new CreateUserPerformer(endpointProvider));
        return sInstance;
    }

    /**
     * Cancels pending operations, destroys the login status manager and clears the singleton instance.
     */
    public static void onDestroy() {
        if(sInstance == null){
            ErrorConditionLogger.logException(new ErrorLoggingException("Account manager static instance is null."));
        }else{
            // Pending operations are cancelled before the status manager is destroyed, so no late
            // result reaches a destroyed manager, and only after that is the singleton cleared.
            sInstance.mLoginPerformer.cancelLogin();
            sInstance.mCreateUserPerformer.cancelCreateUser();
            sInstance.mLoginStatusManager.destroy();
            sInstance = null;
        }
    }

    /**
     * Attempt to create a new user with the provided information, unless a user is already logged in.
     * @param userInfo The information about the user.
     * @param callbacks Callbacks to invoke after the create user call is executed.
     */
    public void performCreateUser(CreateUserClient.CreateUserInfo userInfo, CreateUserPerformer.CreateUserCallbacks callbacks){
        ParamUtil.validateParamsNotNull(userInfo, callbacks);
        // If a user is already logged in, the request is dropped and the callbacks are never
        // invoked, so callers must not wait on them in that case.
        if(!mLoginStatusManager.isLoggedIn()){
            mCreateUserPerformer.createUser(userInfo, callbacks);
        }
    }

    /**
     * Attempt to log in via MapQuest email & password authentication.
     */
    public void performLogin(String email, String password, final LoginCallbacks loginCallbacks) {
        // Blank credentials are rejected before any network work begins.
        ParamUtil.validateParamsNotBlank(email, password);
        ParamUtil.validateParamNotNull(loginCallbacks);

        // As with user creation, a login attempt while already logged in is ignored without
        // calling either callback.
        if(!mLoginStatusManager.isLoggedIn()) {
            mLoginPerformer.logIn(email, password, new LoginPerformer.LoginCallbacks() {
                @Override
                public void onLoginSucceeded(AuthData authData) {
                    // The session is stored before the caller is notified, so isLoggedIn is
                    // already true inside onLoginSucceeded.
                    mLoginStatusManager.logInUser(authData);
                    loginCallbacks.onLoginSucceeded();
                }

                @Override
                public void onLoginFailed(LoginPerformer.LoginFailureReason failureReason) {
                    loginCallbacks.onLoginFailed(failureReason);
                }
            });
        }
    }

    /*
     * Injects an alternate instance of AccountsManager.
     */
    static void setInstance(AccountsManager instance){
        // Replaces the singleton without cleaning up the instance that was held before.
        sInstance = instance;
    }

    /**
     * Lets the account manager know to stop attempting to create a user.
     */
    public void cancelCreateUser(){
        mCreateUserPerformer.cancelCreateUser();
    }

    /**
     *  Lets the account manager know to stop attempting to log in.
     */
    public void cancelLogin(){
        mLoginPerformer.cancelLogin();
    }

    /**
     * Check the login status.
     */
    public boolean isLoggedIn(){
        return mLoginStatusManager.isLoggedIn();
    }

    /**
     * Log the user out. This initiates the logout flow and sends out the appropriate callbacks for lowered login
     * status once it finishes.
     */
    public void logOut(){
        mLoginStatusManager.logOutUser();
    }

    //****************************************************
    // Callback Interfaces
    //****************************************************
    /**
     * Callbacks for listening for the results of a successful or failed login. The status of the login will also be
     * broadcast via the account status manager, but these interfaces will receive the results directly.
     */
    public interface LoginCallbacks{
        /**
         * A login successfully occurred.
         */
        void onLoginSucceeded();

        /**
         * A login failed for the specified reason.
         * @param failureReason The reason for failure.
         */
        void onLoginFailed(LoginPerformer.LoginFailureReason failureReason);
    }
}
