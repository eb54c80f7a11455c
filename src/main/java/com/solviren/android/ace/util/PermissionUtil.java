package com.solviren.android.ace.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.collection.SparseArrayCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.solviren.android.commoncore.util.ApiUtil;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Utility that provides access to and requests for android runtime permissions.
 * See <a href="http://developer.android.com/guide/topics/permissions/overview.html">http://developer.android.com/guide/topics/permissions/overview.html</a>
 * <p/>
 * Background:
 * <p/>
 * Must get permission from the attached activity for permission calls.
 * <p/>
 * Request codes and listener associations are isolated based on the activity a listener
 * was invoked in. This is done because the system dialog does not belong to the request
 * invoker, but rather the activity that generated it. We need to associate listeners
 * (or try to) with the activity a request was made on (then) so the reply is properly
 * routed. To clarify, if activity A invoked the permission request, then rotated, and
 * top level activity B replied back to the borrowed activity A with the result, the reply
 * would never be delivered to activity A as it's associated with B now. All listeners are
 * now stored within the activity accordingly. This clears the listener when processed
 * which should also help mitigate memory leakage in this class.
 */
public class PermissionUtil {

    private Activity mActivity;
    /**
     * Static, so request codes are unique across all instances and activities. The first code is
     * 0.
     */
    private static final AtomicInteger sUniqueIntProvider = new AtomicInteger(0);
    /**
     * Keyed by activity instance. Entries stay until doCleanupOnActivityDestroyed removes them.
     */
    private static final Map<Activity, SparseArrayCompat<PermissionListener>> sPermissionListenersPerActivity = new HashMap();
    private static final Map<Activity, Map<String, Collection<PermissionUtil.PermissionListener>>> sGeneralPermissionListenersPerActivity = new HashMap();

    /**
     * Simple callback for activities that have requested a permission
     *
     * @see {@link #checkContactsPermission(PermissionListener)}}
     * @see {@link #checkLocationPermission(PermissionListener)}
     */
    public interface PermissionListener {

        /**
         * Invoked when a permission was granted
         */
        void onGranted();

        /**
         * Invoked when a permission was denied
         */
        void onDenied();
    }

    /**
     * Private, so every instance comes from forActivity, which creates the map entries that later
     * get(mActivity) calls expect.
     */
    private PermissionUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * Get a permission util to generate permission requests against the hosting activity. A
     * permission util can be shared across instances.
     *
     * @param activity the hosting activity
     * @return a new permission util
     */
    public static PermissionUtil forActivity(Activity activity) {
        ParamUtil.validateParamNotNull(activity);
        // Existing entries are kept, so a second instance for the same activity shares its pending
        // listeners.
        if (!sPermissionListenersPerActivity.containsKey(activity)) {
            sPermissionListenersPerActivity.put(activity, new SparseArrayCompat());
        }
        if (!sGeneralPermissionListenersPerActivity.containsKey(activity)) {
            sGeneralPermissionListenersPerActivity.put(activity, new HashMap());
        }
        return new PermissionUtil(activity);
    }

    /**
     * Performs cleanup of static resources related to listeners for the provided activity. This should
     * be called by the {@link Activity#onDestroy()} inside the activity in question.
     *
     * @param forActivity activity that issued all registered listeners
     */
    public static void doCleanupOnActivityDestroyed(Activity forActivity) {
        ParamUtil.validateParamNotNull(forActivity);
        // This drops pending listeners. Results arriving afterwards are ignored by
        // processPermission.
        sPermissionListenersPerActivity.remove(forActivity);
        sGeneralPermissionListenersPerActivity.remove(forActivity);
    }

    /**
     * Requests for a permission to access contacts. Honors the hosting activity. The provided
     * listener is specific to this request and will be removed from collaboration once a verdict
     * has been reached.
     *
     * @param permissionListener the permission this call generated
     */
    public void checkContactsPermission(PermissionListener permissionListener) {
        checkPermission(permissionListener, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Requests for a permission to access fine location. Honors the hosting activity. The provided
     * listener is specific to this request and will be removed from collaboration once a verdict
     * has been reached.
     *
     * @param permissionListener the permission this call generated
     */
    public void checkLocationPermission(PermissionListener permissionListener) {
        checkPermission(permissionListener, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * This supports checking for permission to post notifications on all API levels.
     *
     * @param permissionListener the permission this call generated
     */
    public void checkNotificationPermission(PermissionListener permissionListener) {
        // Below API 13 there is no runtime request, so the listener is answered synchronously from
        // the current notification setting.
        if (ApiUtil.has13()) {
            checkPermission(permissionListener, Manifest.permission.POST_NOTIFICATIONS);
        } else {
            if (hasNotificationPermission()) {
                permissionListener.onGranted();
            } else {
                permissionListener.onDenied();
            }
        }
    }

    private void checkPermission(PermissionListener permissionListener, String permission) {
        ParamUtil.validateParamsNotNull(permission, permissionListener);
        // When already granted, the listener is called synchronously and nothing is stored.
        if (hasPermission(permission)) {
            permissionListener.onGranted();
        } else {
            // The listener is stored under the request code before the request is issued, so the
            // result can find it.
            int uniqueId = sUniqueIntProvider.getAndIncrement();
            sPermissionListenersPerActivity.get(mActivity).put(uniqueId, permissionListener);
            ActivityCompat.requestPermissions(mActivity, new String[]{permission}, uniqueId);
        }
    }

    /**
     * Add a general permission listener. This listener will be notified when ANY permission call was made for the
     * permission specified and the HOSTING activity. This listener will never be cleared out (unless the activity is
     * destroyed). A general permission request will never be made against the activity. This invoker is responsible
     * for managing all listeners, and this class won't do anything other than dispatch permission results. Note: if
     * the hosting activity was destroyed and re-created while the dialog for this permission is showing, permission
     * results won't be received. Results must be received immediately for this utility to operate.
     *
     * @param permissionListener
     * @param permission         name of the permission in which to listen
     */
    private void addGeneralPermissionListener(PermissionUtil.PermissionListener permissionListener, String permission) {
        ParamUtil.validateParamNotNull(permissionListener);
        ParamUtil.validateParamNotBlank(permission);
        // The listener list for each permission name is created lazily.
        if (!sGeneralPermissionListenersPerActivity.get(mActivity).containsKey(permission)) {
            sGeneralPermissionListenersPerActivity.get(mActivity).put(permission, new ArrayList());
        }
        sGeneralPermissionListenersPerActivity.get(mActivity).get(permission).add(permissionListener);
    }

    /**
     * This is a convenience method for adding a general permission listener for fine location.
     *
     * @see #addGeneralPermissionListener(PermissionListener, String)
     */
    public void addGeneralLocationPermissionListener(PermissionUtil.PermissionListener permissionListener) {
        addGeneralPermissionListener(permissionListener, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public boolean hasLocationPermission() {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public boolean hasNotificationPermission() {
        return hasNotificationPermission(mActivity);
    }

    /**
     * Call this from the activity's permission result callback. Only the first permission and
     * result are read, because the requests here carry one permission.
     */
    public static void processPermission(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // ignore returns for various permissions
        if (!sPermissionListenersPerActivity.containsKey(activity)) {
            return;
        }
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                notifySpecificListener(activity, requestCode, PermissionListener::onGranted);
                // General listeners hear only non-empty results, and only for the first
                // permission.
                notifyGeneralListeners(activity, permissions[0], PermissionListener::onGranted);
            } else {
                notifySpecificListener(activity, requestCode, PermissionListener::onDenied);
                notifyGeneralListeners(activity, permissions[0], PermissionListener::onDenied);
            }
        } else {
            // empty means cancelled
            notifySpecificListener(activity, requestCode, PermissionListener::onDenied);
        }
        // The specific listener is removed after one notification, while general listeners stay.
        removeSpecificListener(activity, requestCode);
    }

    private static void notifySpecificListener(Activity activity,
                                               int requestCode,
                                               Actor actor) {
        PermissionListener permissionListener =
                sPermissionListenersPerActivity.get(activity).get(requestCode);
        // The listener is null for request codes this activity did not register.
        if (permissionListener != null) {
            actor.action(permissionListener);
        }
    }

    private static void removeSpecificListener(Activity activity,
                                               int requestCode) {
        sPermissionListenersPerActivity.get(activity).remove(requestCode);
    }

    private static void notifyGeneralListeners(Activity activity,
                                               String permission,
                                               Actor actor) {
        if (sGeneralPermissionListenersPerActivity.get(activity).containsKey(permission)) {
            for (PermissionUtil.PermissionListener
                    listener : sGeneralPermissionListenersPerActivity.get(activity).get(permission)) {
                actor.action(listener);
            }
        }
    }

    private boolean hasPermission(String permission) {
        return hasStandardPermission(mActivity, permission);
    }

    private static boolean hasStandardPermission(Activity activity,
                                                 String permission) {
        int i = ContextCompat.checkSelfPermission(activity, permission);
        return i == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean hasNotificationPermission(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /**
     * Lets grant and denial share the same dispatch code.
     */
    @FunctionalInterface
    private interface Actor {
        void action(PermissionUtil.PermissionListener permissionListener);
    }

    /**
     * The last code handed out, or -1 before any request.
     */
    static int lastRequestUniqueId() {
        return sUniqueIntProvider.get() - 1;
    }

}
