package com.solviren.android.ace.share;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;

import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ApiUtil;
import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * This class abstracts away the specifics of the implementation of sharing different formats of data. Clients of this
 * class should simply request the type of data they want to share, and the content. This class figures out how to
 * construct that data into formats that the share sheet can interpret, and handles additional metadata surrounding
 * the share.
 *
 * Instances of this class should live for the duration that its parent {@link android.app.Activity} is alive, and to
 * accomplish this the activity must instantiate these in onCreate() and then call {@link #destroy()} in
 * onDestroy().
 *
 * This class is single-threaded, and therefore cannot be called from any thread other than the main thread.  Since
 * both all of the Android APIs used herein look to be thread-safe anyway, and that the sheer volume of work here is
 * very low, this is taking the approach of keeping the lid on concurrency if we can get away with it.
 */
public class ShareController {

    /**
     * Constant identifying the action that this is broadcast on.
     */
    private static final String SHARE_BROADCAST_ACTION = "com.solviren.android.ace.share.SHARE_BROADCAST";

    /**
     * Only one share can be outstanding at a time; a new attemptShare replaces the earlier
     * callback.
     */
    private ShareSuccessCallback mHandlerForOutstandingShare;
    private final ShareBroadcastReceiver mShareReceiver = new ShareBroadcastReceiver();
    private final Activity mActivity;

    /**
     * Interface which must be implemented by any code that wants to be notified upon successfully sharing a message.
     * This will only be triggered in the case of Lollipop+ where we can tell which app is actually chosen.
     */
    public interface ShareSuccessCallback {
        /**
         * Called after the message has been shared successfully using the share-sheet.
         * @param className the class name of the chosen app
         */
        void onShareSucceeded(String className);
    }

    public ShareController(Activity activity) {
        ParamUtil.validateParamNotNull(activity);
        this.mActivity = activity;
    }

    /**
     * Initializes this instance so that {@link #attemptShare(String, String, ShareSuccessCallback)} may be invoked.
     * This method <strong>must</strong> be called once an instance has been constructed for this class to function
     * properly!
     *
     * This method must be called from the main thread, calling from somewhere else will result in undefined
     * behaviour.
     */
    public void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getShareBroadcastAction());
        // Registered with the same action that the PendingIntent broadcasts, so the chooser result
        // comes back to mShareReceiver.
        DeprecationUtil.registerNonSystemBroadcastReceiver(mActivity, mShareReceiver, intentFilter);
    }

    private String getShareBroadcastAction() {
        // The action is prefixed with the package name, e.g.
        // "<package>/com.solviren.android.ace.share.SHARE_BROADCAST", so it does not clash with
        // other apps.
        return mActivity.getPackageName() + "/" + SHARE_BROADCAST_ACTION;
    }

    /**
     * Notifies this instance that it is no longer needed and the receivers can be cleaned up. No further calls can be
     * made to this instance, a new one must be created if so.
     */
    public void destroy() {
        // Must follow init(); unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        mActivity.unregisterReceiver(mShareReceiver);
    }

    /**
     * Attempts to use {@link android.content.Intent#ACTION_SEND} to share the string contained in
     * {@code shareString}. If a proper application can be chosen, then the callback will be invoked after such a
     * selection occurs.  This will not occur if no apps can support sharing. (currently the caller has no indication
     * one way or the other if sharing was possible, if this becomes necessary then we can provide that info here)
     * @param subject optional subject for share sheet (eg, subject for Gmail, etc)
     * @param shareString the string to be shared, must not be blank
     *
     * @param callback notified upon successful sharing completing.
     */
    public void attemptShare(String subject, String shareString, ShareSuccessCallback callback) {
        ParamUtil.validateParamNotBlank(shareString);
        ParamUtil.validateParamNotNull(callback);

        // Saved before the chooser starts because the receiver may fire as soon as the user picks
        // a target.
        mHandlerForOutstandingShare = callback;

        Intent sendIntent = new Intent();
        sendIntent.setType("text/plain");
        sendIntent.setAction(Intent.ACTION_SEND);

        // optional subject
        if (StringUtils.isNotBlank(subject)) {
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        // put the text to shared into the intent
        if (StringUtils.isNotBlank(shareString)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);
        }

        Intent chooserIntent;
        // in 22+ we receive token once the user selects their share target so we wrap up our receiver in a pending
        // intent.
        if (ApiUtil.hasLollipopMr1()) {
            Intent broadcast = new Intent(getShareBroadcastAction());
            broadcast.setPackage(mActivity.getPackageName());
            // FLAG_UPDATE_CURRENT reuses the one request-code-0 PendingIntent and refreshes its
            // extras. The mutable flag lets the system add the chosen component.
            PendingIntent pi = PendingIntent.getBroadcast(mActivity, 0, broadcast,
                PendingIntent.FLAG_UPDATE_CURRENT | DeprecationUtil.pendingIntentFlagMutable());
            IntentSender sender = pi.getIntentSender();
            // The chooser sends the IntentSender once a target is picked, which carries
            // EXTRA_CHOSEN_COMPONENT to the receiver.
            chooserIntent =  Intent.createChooser(sendIntent, null, sender);
        } else {
            // Below 22 there is no callback for the chosen target, so the success callback is
            // never invoked.
            chooserIntent = Intent.createChooser(sendIntent, null);
        }

        mActivity.startActivity(chooserIntent);
    }

    /**
     * Broadcast receiver which selectively fires callbacks based on whether or not the user successfully shared data.
     */
    private class ShareBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the sending side, where this broadcast exists only on API 22 and later.
            if (ApiUtil.hasLollipopMr1()) {
                ComponentName clicked =
                    (ComponentName) intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
                // This is the class name of the chosen component, even though the variable is
                // named packageName.
                String packageName = clicked.getClassName();
                if (mHandlerForOutstandingShare != null) {
                    mHandlerForOutstandingShare.onShareSucceeded(packageName);
                } else {
                    ErrorLoggingException ex = new ErrorLoggingException("sharesheet action received but no " +
                        "listener waiting");
                    ErrorConditionLogger.logException(ex);
                }
            }
        }
    }
}
