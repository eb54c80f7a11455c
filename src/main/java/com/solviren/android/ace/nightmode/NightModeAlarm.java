/*
 * Schedules a one-time wall-clock alarm through AlarmManager and receives it itself as a
 * dynamically registered BroadcastReceiver, calling the listener when it fires. The constructor
 * builds a unique action string and an immutable broadcast PendingIntent for it. startAlarm
 * registers this receiver for that action and then sets the alarm; stopAlarm cancels the alarm and
 * unregisters. stopAlarm must follow startAlarm, since unregistering a receiver that is not
 * registered throws.
 */
package com.solviren.android.ace.nightmode;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Calendar;

public class NightModeAlarm extends BroadcastReceiver {
    private static final String BASE_ALARM_ACTION = "com.solviren.android.ace.util.NIGHT_MODE_ALARM";
    /**
     * Static counter shared by all instances; generateAction increments it and never resets it.
     */
    private static int GENERATED_ACTION_COUNT = 0;

    private Context mContext;
    private String mAlarmAction;
    private PendingIntent mAlarmIntent;
    private Calendar mAlarmTime;

    private NightModeAlarmListener mListener;

    public NightModeAlarm(Context context, Calendar alarmTime, NightModeAlarmListener listener) {
        // Only context and alarmTime are checked; the listener is stored as given.
        ParamUtil.validateParamsNotNull(context, alarmTime);
        mContext = context;
        mAlarmAction = generateAction(context);
        mAlarmIntent = buildPendingIntent(context, mAlarmAction);
        mAlarmTime = alarmTime;
        mListener = listener;
    }

    private static PendingIntent buildPendingIntent(Context context, String alarmAction) {
        Intent alarmBroadcastIntent = new Intent(alarmAction);
        // Every alarm uses request code 0, so their distinct actions are what keep their
        // PendingIntents apart.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
            context, 0, alarmBroadcastIntent, DeprecationUtil.pendingIntentFlagImmutable());
        return pendingIntent;
    }

    protected static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    protected void scheduleAlarm() {
        // RTC schedules by wall-clock time and does not wake the device.
        getAlarmManager(mContext).set(
            AlarmManager.RTC, mAlarmTime.getTimeInMillis(), getAlarmPendingIntent());
    }

    public void startAlarm() {
        // Registering first means a receiver is already listening by the time the alarm can fire.
        registerAlarmReceiver();
        scheduleAlarm();
    }

    public void stopAlarm() {
        cancelAlarm();
        unregisterAlarmReceiver();
    }

    private void cancelAlarm() {
        getAlarmManager(mContext).cancel(mAlarmIntent);
    }

    // each alarm gets its own action so that several alarms don't collide
    private static String generateAction(Context context) {
        // The first alarm gets "<package>/<base>/0", the next one ".../1", and so on.
        final String generatedAction = context.getPackageName() + "/" + BASE_ALARM_ACTION + "/" + GENERATED_ACTION_COUNT++;
        return generatedAction;
    }

    private void registerAlarmReceiver() {
        DeprecationUtil.registerNonSystemBroadcastReceiver(mContext, this, new IntentFilter(mAlarmAction));
    }

    private void unregisterAlarmReceiver() {
        mContext.unregisterReceiver(this);
    }

    protected PendingIntent getAlarmPendingIntent() {
        return mAlarmIntent;
    }

    public Calendar getAlarmTime() {
        return mAlarmTime;
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mListener.handleAlarm();
    }



    interface NightModeAlarmListener {
        void handleAlarm();
    }
}
