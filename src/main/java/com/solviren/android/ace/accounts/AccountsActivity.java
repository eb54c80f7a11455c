/*
 * Shows one of two account screens in the accountsFrame container and switches between them when a
 * fragment reports a sign-up or log-in click. The screen shown first depends on the boolean
 * create_account intent extra. Log-in and account creation go to the AccountsManager singleton,
 * which must already be initialized. Each success publishes a tracking event and finishes the
 * activity. Failures go back to the fragment found under the matching tag and are dropped if none
 * is registered. Terms, privacy and password-reset links open a web page.
 */
package com.solviren.android.ace.accounts;

import android.os.Bundle;
import android.widget.Toast;

import com.solviren.android.ace.AceOfBaseActivity;
import com.solviren.android.ace.R;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;

/**
 * Allows the user to create an account or log in via the CreateAccountFragment
 * or the LoginFragment. The user can go from the CreateAccountFragment to the LoginFragment and vice versa
 * with the press of the respective button.
 */
public class AccountsActivity extends AceOfBaseActivity implements LoginFragmentCallbacks, CreateAccountFragmentCallbacks {

    /**
     * The tags let the activity find its current fragments again through the fragment manager, so
     * removal and error delivery need no stored fragment references.
     */
    private static final String LOGIN_FRAGMENT_TAG = "login_fragment_tag";
    private static final String CREATE_ACCOUNT_FRAGMENT_TAG = "create_account_fragment_tag";
    private EndpointProvider mEndpointProvider;

    /**
     * Removes any existing CreateAccountFragment and inserts a new one
     */
    private void displayCreateAccountFragment() {
        // Removing first leaves only one create-account fragment under its tag after repeated
        // sign-up clicks. The login fragment is not removed here, so the new fragment is added on
        // top of it in the same frame.
        removeCreateAccountFragment();
        CreateAccountFragment createCreateAccountFragment = CreateAccountFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.accountsFrame, createCreateAccountFragment, CREATE_ACCOUNT_FRAGMENT_TAG).commit();
    }

    private void displayLoginFragment() {
        // Dropping any earlier login fragment makes findFragmentByTag return the one added here.
        removeLoginFragment();
        LoginFragment loginFragment = LoginFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.accountsFrame, loginFragment, LOGIN_FRAGMENT_TAG).commit();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is fetched in onCreate, before any click callback can run, because the
        // terms handler reads its URL from it.
        mEndpointProvider = EndpointProvider.getInstance(this);
        setContentView(R.layout.activity_accounts);

        // Missing extras, or a create_account flag that is absent or false, all lead to the login
        // screen, because getBoolean returns false for an absent key.
        if(getIntent().getExtras() != null && getIntent().getExtras().getBoolean("create_account")){
            displayCreateAccountFragment();
        }else{
            displayLoginFragment();
        }
    }

    public void onCreateAccountPrivacyClicked() {
        // Unlike the terms link, the privacy URL comes from the application's config, so the
        // application object must be the App subclass or this cast fails.
        UiUtil.launchWebsite(this, ((App) getApplication()).getConfig().getPrivacyPolicyUrl());
    }

    @Override
    public void onCreateAccountTermsClicked() {
        String url = mEndpointProvider.get(ServiceUris.Property.TERMS_AND_CONDITIONS_URL);
        UiUtil.launchWebsite(this, url);
    }

    @Override
    public void onEmailLogInClicked(String email, String password) {
        // The click event is published before the request starts. It is recorded even when
        // AccountsManager skips the login because a user is already logged in, and in that case
        // neither callback runs.
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.LOG_IN_CLICKED).data(AceEventData.AceEventParam.LOGIN_METHOD, AceEventData.LoginMethod.EMAIL));
        AccountsManager.getInstance().performLogin(email, password, createEmailLoginCallback());
    }

    public void removeCreateAccountFragment() {
        if (hasCreateAccountFragment()) {
            CreateAccountFragment fragment = (CreateAccountFragment) getSupportFragmentManager().findFragmentByTag(CREATE_ACCOUNT_FRAGMENT_TAG);
            if (fragment != null) {
                // commitAllowingStateLoss lets the removal go ahead even after the activity's
                // state has been saved.
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    public void removeLoginFragment() {
        if (hasLoginFragment()) {
            getSupportFragmentManager().beginTransaction().remove(getLoginFragment()).commitAllowingStateLoss();
        }
    }

    private AccountsManager.LoginCallbacks createEmailLoginCallback() {
        return new AccountsManager.LoginCallbacks() {
            @Override
            public void onLoginSucceeded() {
                EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.LOG_IN_SUCCESS).data(AceEventData.AceEventParam.LOGIN_METHOD, AceEventData.LoginMethod.EMAIL));
                // Finishing closes the whole accounts flow, whichever fragment is showing.
                finish();
            }

            @Override
            public void onLoginFailed(LoginPerformer.LoginFailureReason failureReason) {
                // If no fragment is registered under the login tag when the response arrives, the
                // failure is discarded rather than calling through a null reference.
                if (!hasLoginFragment()) {
                    return;
                }
                getLoginFragment().handleLoginError(failureReason);
            }
        };
    }

    private CreateAccountFragment getCreateAccountFragment() {
        return (CreateAccountFragment) getSupportFragmentManager().findFragmentByTag(CREATE_ACCOUNT_FRAGMENT_TAG);
    }

    private LoginFragment getLoginFragment() {
        return (LoginFragment) getSupportFragmentManager().findFragmentByTag(LOGIN_FRAGMENT_TAG);
    }

    private boolean hasCreateAccountFragment() {
        return getCreateAccountFragment() != null;
    }

    private boolean hasLoginFragment() {
        return getLoginFragment() != null;
    }

    @Override
    public void onCreateAccountCanceled() {
        finish();
    }

    @Override
    public void onCreateAccountClicked(CreateUserClient.CreateUserInfo userInfo) {
         // A new callback is created for each click. AccountsManager ignores the request if a user
         // is already logged in, and then neither method below runs.
         AccountsManager.getInstance().performCreateUser(userInfo, new CreateUserPerformer.CreateUserCallbacks() {
             @Override
             public void onCreateSucceeded() {
                 EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.CREATE_ACCOUNT_SUCCESS));
                 // The application context keeps the toast valid after finish() destroys this
                 // activity.
                 Toast.makeText(getApplicationContext(), R.string.create_account_success, Toast.LENGTH_LONG).show();
                 finish();
             }

             @Override
             public void onCreateFailed(CreateUserPerformer.CreateFailureReason failureReason) {
                 if (!hasCreateAccountFragment()) {
                     return;
                 }
                 getCreateAccountFragment().handleCreateAccountError(failureReason);
             }
         });

    }

    @Override
    public void onForgotPasswordClicked() {
        // The reset URL comes from a string resource, not from the endpoint provider or the app
        // config used by the other links.
        String passwordResetUrl = getResources().getString(R.string.forgot_password_url);
        UiUtil.launchWebsite(this, passwordResetUrl);
    }

    @Override
    public void onLogInClicked() {
        displayLoginFragment();
    }

    @Override
    public void onLoginCanceled() {
        finish();
    }

    @Override
    public void onSignUpClicked() {
        displayCreateAccountFragment();
    }
}
