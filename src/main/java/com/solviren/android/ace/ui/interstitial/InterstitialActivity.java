/*
 * Hosts one InterstitialFragment whose layout resource id comes from the launching intent's
 * EXTRA_LAYOUT_ID extra, and locks the screen to user-controlled portrait. It reports its app
 * state as the full-page ad component. Back presses go to the fragment's decline, so leaving this
 * way finishes the activity with a cancelled result.
 */
package com.solviren.android.ace.ui.interstitial;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solviren.android.ace.R;
import com.solviren.android.ace.SingleFragmentActivity;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ApplicationState;

public class InterstitialActivity extends SingleFragmentActivity implements AppStatusKeeper.AppStateProvider {

    /**
     * Serves as both the intent extra key read here and the fragment argument key used by
     * InterstitialFragment.
     */
    public static String EXTRA_LAYOUT_ID = InterstitialActivity.class.getCanonicalName() + ".layoutId";

    @Override
    protected Fragment createFragment() {
        // With no extra the id defaults to 0 and is passed on unchanged to be inflated as the
        // layout.
        int layoutId = getIntent().getIntExtra(EXTRA_LAYOUT_ID, 0);
        return InterstitialFragment.newInstance(layoutId);
    }

    @Override
    public void onBackPressed() {
        final InterstitialFragment fragment =
                (InterstitialFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The default back handling is not called. Finishing happens inside decline, and the cast
        // requires the container to hold an InterstitialFragment.
        fragment.decline();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    @Override
    public ApplicationState getAppState() {
        return ApplicationState.of(ApplicationState.Component.FULL_PAGE_AD);
    }
}
