/*
 * Wraps Android calls whose signature or behavior changed across API levels, choosing the call to
 * make from the running SDK through ApiUtil checks or Build.VERSION. The only shared state is the
 * private callback field on CompatibleGpsStatusListener: addGpsStatusListener stores the
 * GnssStatus callback there and removeGpsStatusListener reads and clears it. For that reason a
 * listener must be removed with the same object that was added. Notification channel creation is
 * synchronized on the class, so concurrent callers run one at a time.
 */
package com.solviren.android.common.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.View;

import com.solviren.android.commoncore.util.ApiUtil;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.List;
import java.util.Locale;

public class DeprecationUtil {

  /**
   * Passes RECEIVER_NOT_EXPORTED whenever ApiUtil.hasOreo() is true and uses the two-argument call
   * otherwise. Unlike the methods below it does no null validation, so a null context fails with
   * the framework's own exception.
   */
  public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
    if (ApiUtil.hasOreo()) {
      return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
    return context.registerReceiver(receiver, filter);
  }

  /**
   * Checks context before anything else, then adds the not-exported flag only when ApiUtil.has13()
   * is true; on lower levels it uses the two-argument call.
   */
  @TargetApi(33)
  @SuppressLint("UnspecifiedRegisterReceiverFlag")
  public static Intent registerNonSystemBroadcastReceiver(
      Context context,
      BroadcastReceiver receiver,
      IntentFilter filter
  ) {
    ParamUtil.validateParamsNotNull(context);
    if (ApiUtil.has13()) {
      return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
    else {
      return context.registerReceiver(receiver, filter);
    }
  }

  /**
   * Always uses the two-argument call, whatever the API level; the lint suppression covers the
   * missing export flag.
   */
  @SuppressLint("UnspecifiedRegisterReceiverFlag")
  public static Intent registerSystemBroadcastReceiver(
      Context context,
      BroadcastReceiver receiver,
      IntentFilter filter
  ) {
    ParamUtil.validateParamsNotNull(context);
    return context.registerReceiver(receiver, filter);
  }

  /**
   * Wrapper for {@link LocationManager#addGpsStatusListener(GpsStatus.Listener)} that automatically uses the newer GnssStatus callback if available.
   */
  public static void addGpsStatusListener(LocationManager locationManager, final CompatibleGpsStatusListener listener) {
    // On Nougat and later each GnssStatus callback is turned into the matching legacy GpsStatus
    // event constant, so one listener handles both paths. The time to first fix and the GnssStatus
    // object are not passed on.
    if (ApiUtil.hasNougat()) {
      GnssStatus.Callback gnssCallback = new GnssStatus.Callback() {
        @Override
        public void onStarted() {
          listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
        }

        @Override
        public void onStopped() {
          listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
        }

        @Override
        public void onFirstFix(int ttffMillis) {
          listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
        }

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
          listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        }
      };
      // Stored before registering so that removeGpsStatusListener can later unregister this exact
      // callback instance.
      listener.mGnssCallbackIfNougat = gnssCallback;
      locationManager.registerGnssStatusCallback(gnssCallback);
    }
    else {
      locationManager.addGpsStatusListener(listener);
    }
  }

  public static void removeGpsStatusListener(LocationManager locationManager, CompatibleGpsStatusListener listener) {
    if (ApiUtil.hasNougat()) {
      // If nothing was stored, because add was never called or the listener was already removed,
      // this path does nothing.
      if (listener.mGnssCallbackIfNougat instanceof GnssStatus.Callback) {
        GnssStatus.Callback gnssCallback = (GnssStatus.Callback) listener.mGnssCallbackIfNougat;
        locationManager.unregisterGnssStatusCallback(gnssCallback);
        // Cleared so that a second removal is a no-op instead of a repeated unregister.
        listener.mGnssCallbackIfNougat = null;
      }
    }
    else {
      locationManager.removeGpsStatusListener(listener);
    }
  }

  /**
   * Returns 0 below Marshmallow, so callers can OR the result into PendingIntent flags without
   * their own version check.
   */
  public static int pendingIntentFlagImmutable() {
    if (ApiUtil.hasMarshmallow()) {
      return PendingIntent.FLAG_IMMUTABLE;
    }
    else {
      return 0;
    }
  }

  /**
   * Same pattern as pendingIntentFlagImmutable, but gated on API 31 (ApiUtil.has12()): the result
   * is 0 on earlier levels.
   */
  public static int pendingIntentFlagMutable() {
    if (ApiUtil.has12()) {
      return PendingIntent.FLAG_MUTABLE;
    }
    else {
      return 0;
    }
  }

  @TargetApi(29)
  public static void setSystemGestureExclusionRects(View view, List<Rect> rects) {
    ParamUtil.validateParamNotNull(view);
    // Below API 29 the call is skipped, but view must still be non-null because validation comes
    // first.
    if (ApiUtil.has(29)) {
      view.setSystemGestureExclusionRects(rects);
    }
  }

  /**
   * Implements GpsStatus.Listener, so the pre-Nougat path registers the listener object itself and
   * the Nougat path adapts GnssStatus events onto the same onGpsStatusChanged method.
   */
  public static abstract class CompatibleGpsStatusListener implements GpsStatus.Listener {

    /**
     * Typed as Object so the field's declaration names no GnssStatus type; removeGpsStatusListener
     * checks it with instanceof before casting.
     */
    private Object mGnssCallbackIfNougat;

  }

  @TargetApi(23)
  public static int getColor(Resources resources, int colorId) {
    // The two-argument getColor resolves the color with a null theme; older levels use the
    // deprecated single-argument form.
    if (ApiUtil.has(23)) {
      return resources.getColor(colorId, null);
    }
    else {
      return resources.getColor(colorId);
    }
  }

  /**
   * Creates a low priority {@link NotificationChannel} (Android O or later).
   * <p>
   * Wraps the API call to deal with API-level differences; does nothing before Android O.
   *
   * @param context must be non-null
   * @param channelId channelID must be non-null
   * @param channelNameRes channelName must be non-null
   * @param channelDescriptionRes channelDescription must be non-null
   */
  @TargetApi(26)
  synchronized public static void createLowPriorityNotificationChannel(Context context,
                                                                       String channelId,
                                                                       String channelNameRes,
                                                                       String channelDescriptionRes) {
    // All four arguments are validated before the version check, so a null argument fails even on
    // devices below O, where the method otherwise returns without doing anything.
    ParamUtil.validateParamsNotNull(context, channelId, channelNameRes, channelDescriptionRes);
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return;
    }

    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // The channel name and description are used as given strings, not looked up as resource ids,
    // despite the parameter names.
    NotificationChannel mChannel = new NotificationChannel(channelId, channelNameRes, NotificationManager.IMPORTANCE_LOW);

    mChannel.setDescription(channelDescriptionRes);

    mNotificationManager.createNotificationChannel(mChannel);
  }

  @TargetApi(24)
  public static Locale getPrimaryLocale(Resources resources) {
    ParamUtil.validateParamNotNull(resources);
    // On API 24 and later the result comes from the default LocaleList and resources is not read,
    // though it must still be non-null.
    if (ApiUtil.has(24)) {
      LocaleList localeList = LocaleList.getDefault();
      Locale primaryLocale = localeList.get(0);
      return primaryLocale;
    }
    else {
      //noinspection deprecation
      return resources.getConfiguration().locale;
    }
  }

  @SuppressLint("NewApi")
  public static <T> T getParcelable(final Bundle bundle, final String key, final Class<T> clazz) {
    // A null bundle gives null before any version check.
    if (bundle == null) {
      return null;
    }
    // clazz is used only on API 33 and later; the older path ignores it.
    if (ApiUtil.has13()) {
      return bundle.getParcelable(key, clazz);
    }
    //noinspection deprecation
    return bundle.getParcelable(key);
  }

  @TargetApi(22)
  public static Drawable getDrawable(Context context, int id) {
    // API 22 and later use Context.getDrawable; older levels go through the deprecated
    // Resources.getDrawable.
    if (ApiUtil.has(22)) {
      return context.getDrawable(id);
    }
    else {
      //noinspection deprecation
      return context.getResources().getDrawable(id);
    }
  }

}
