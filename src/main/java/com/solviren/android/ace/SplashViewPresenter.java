/*
 * Shows a grey splash over the activity and, unless clearSplash runs within 10 seconds, opens a
 * retry dialog that the user cannot dismiss by backing out. The constructor colors the splash and
 * status bar, builds the dialog, and posts one runnable on the main looper with a 10000 ms delay.
 * Each dialog button re-posts that same runnable, so the dialog comes back every 10 seconds until
 * the splash is cleared. clearSplash hides the splash, sets the status bar to black, removes any
 * pending post and cancels the latest dialog, while onStop only removes the pending post.
 */
package com.solviren.android.ace;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.styles.StyleKeeper;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.util.FeedbackUtil;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.MapManager;

import java.lang.ref.WeakReference;

/**
 * Handles the map loading splash and the retry dialog shown when the map takes too long to load
 */
public class SplashViewPresenter {

    /**
     * Bound to the activity's main looper, so the runnable and the dialog it shows run on the UI
     * thread.
     */
    private final Handler mHandler;
    private final Runnable mDialogRunnable;
    private final MapManager mMapManager;

    private final View mSplashView;
    /**
     * Replaced on every run of the runnable by a newly created dialog, so clearSplash can cancel
     * only the most recent one.
     */
    private Dialog mRetryDialog;

    // Activity is only weakly referenced so that a destroyed activity is not kept alive while the
    // retry runnable is still pending.
    private WeakReference<Activity> mActivity;

    public SplashViewPresenter(Activity activity, MapManager mapManager, FeedbackUtil feedbackUtil,
                               StyleKeeper styleKeeper, NightModeKeeper nightModeKeeper) {
        // Checked before any argument is used, so a null fails here instead of partway through
        // setup.
        ParamUtil.validateParamsNotNull(activity, mapManager, feedbackUtil, styleKeeper, nightModeKeeper);

        mActivity = new WeakReference<>(activity);
        mMapManager = mapManager;

        // The activity's layout must already contain R.id.splash_screen, otherwise findViewById
        // returns null and coloring the view throws.
        mSplashView = initializeDefaultSplash(activity, nightModeKeeper);
        mSplashView.setVisibility(View.VISIBLE);
        mHandler = new Handler(activity.getMainLooper());

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.load_map_error_dialog_title)
                .setMessage(R.string.load_map_error_dialog_message)
                .setPositiveButton(R.string.load_map_error_dialog_positive_button_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks the map manager to reload with the active style for the current
                        // night mode, read from NightModeKeeper.INSTANCE rather than from the
                        // constructor argument.
                        mMapManager.attemptPreInitializedStyleReload(styleKeeper.getActiveStyle(
                                NightModeKeeper.INSTANCE.isNightModeEnabled()));
                        // Re-arms the 10 second timer; the field is read at click time, after the
                        // constructor has assigned it.
                        mHandler.postDelayed(mDialogRunnable, 10000);
                    }
                })
                .setNeutralButton(R.string.load_map_error_dialog_neutral_button_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        feedbackUtil.sendGeneralFeedback();
                        mHandler.postDelayed(mDialogRunnable, 10000);
                    }
                }).setCancelable(false);

        mDialogRunnable = new Runnable() {
            @Override
            public void run() {
                // A new dialog is built from the captured builder on each run, because the buttons
                // re-post this runnable after every dismissal.
                mRetryDialog = builder.create();
                mRetryDialog.show();
                EventPublicationService.publish(new TrackingEvent(AceEventAction.PROBLEM_LOADING_MAP_DIALOG_SHOWN));
            }
        };
        // First arming: with no clearSplash call, the dialog appears 10000 ms after construction.
        mHandler.postDelayed(mDialogRunnable, 10000);
    }

    /**
     * Finds the splash view and colors it and the status bar with the splash color
     */
    private View initializeDefaultSplash(Activity activity, NightModeKeeper nightModeKeeper) {
        View view = activity.findViewById(R.id.splash_screen);
        Resources resources = activity.getResources();
        nightModeKeeper.isNightModeEnabled();
        view.setBackgroundColor(resources.getColor(R.color.splash_grey));
        Window window = activity.getWindow();
        // Clearing translucent status and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both needed
        // for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Resources statusBarResources = activity.getResources();
        nightModeKeeper.isNightModeEnabled();
        window.setStatusBarColor(statusBarResources.getColor(R.color.splash_grey));
        return view;
    }

    /**
     * Hides the splash, resets the status bar color and cancels the pending or shown retry dialog.
     */
    public void clearSplash() {
        if (mSplashView != null) {
            mSplashView.setVisibility(View.GONE);
        }
        // The activity may already have been collected, in which case only the status bar reset is
        // skipped.
        Activity activity = mActivity.get();
        if (activity != null) {
            activity.getWindow()
                    .setStatusBarColor(activity.getResources()
                            .getColor(R.color.black));
        }
        // The pending post is removed before the dialog is cancelled, so no new dialog can appear
        // after the splash is cleared.
        mHandler.removeCallbacks(mDialogRunnable);
        if (mRetryDialog != null) {
            mRetryDialog.cancel();
        }
    }

    /**
     * Only stops a pending post; a dialog that is already showing stays open.
     */
    public void onStop() {
        if (mHandler != null && mDialogRunnable != null) {
            mHandler.removeCallbacks(mDialogRunnable);
        }
    }

}
