package com.solviren.android.ace;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.util.PermissionUtil;

/**
 * Base of the app's own activities. Reports each start, stop, resume and pause to
 * {@link AppStatusKeeper}, which tells the app when it enters the foreground or background and
 * hands the activity lifecycle on to its listener. Hands the system's answers to permission
 * requests to {@link PermissionUtil}, whose listeners wait for them.
 */
public abstract class AceOfBaseActivity extends AppCompatActivity {

    /**
     * Reported after super, so the keeper only hears of a start the framework has completed;
     * onResume follows the same order.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AppStatusKeeper.get().activityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppStatusKeeper.get().activityResumed(this);
    }

    @Override
    protected void onPause() {
        // Reported before super, mirroring onResume, so the keeper hears of the pause while the
        // activity is still resumed; onStop follows the same order.
        AppStatusKeeper.get().activityPaused(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        AppStatusKeeper.get().activityStopped(this);
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passed on only after the framework has handled the result.
        PermissionUtil.processPermission(this, requestCode, permissions, grantResults);
    }
}
