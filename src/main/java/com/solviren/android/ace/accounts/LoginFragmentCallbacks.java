package com.solviren.android.ace.accounts;

import com.solviren.android.ace.ui.FragmentCallbacks;

/**
 * Callback interface that must be implemented in order to use {@link LoginFragment}.
 */
public interface LoginFragmentCallbacks extends FragmentCallbacks {

    /**
     * Receives the entered email and password as typed.
     */
    void onEmailLogInClicked(String email, String password);

    void onForgotPasswordClicked();

    void onLoginCanceled();

    void onSignUpClicked();
}
