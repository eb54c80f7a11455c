package com.solviren.android.ace.accounts;

import com.solviren.android.ace.ui.FragmentCallbacks;

/**
 * Callback interface that must be implemented in order to use {@link CreateAccountFragment}.
 */
public interface CreateAccountFragmentCallbacks extends FragmentCallbacks {

    /**
     * Receives everything the form gathered in one CreateUserInfo.
     */
    void onCreateAccountClicked(CreateUserClient.CreateUserInfo userInfo);

    void onCreateAccountCanceled();

    void onCreateAccountPrivacyClicked();

    void onCreateAccountTermsClicked();

    void onLogInClicked();
}
