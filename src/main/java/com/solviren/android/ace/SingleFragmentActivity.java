/*
 * Base activity that inflates getLayout() and hosts one fragment in R.id.fragmentContainer. It
 * calls createFragment only when that container is empty, so a fragment restored after recreation
 * is reused instead of added twice.
 */
package com.solviren.android.ace;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base class for activities that consist solely of a single {@link Fragment}.
 */
public abstract class SingleFragmentActivity extends AceOfBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayout());
        Fragment fragment = getFragment();
        if (fragment == null) {
            fragment = createFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, fragment).commit();
        }
    }

    protected abstract Fragment createFragment();

    protected Fragment getFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Subclasses overriding this must still provide a view with id fragmentContainer.
     */
    protected int getLayout() {
        return R.layout.activity_fragment;
    }
}
