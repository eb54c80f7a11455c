/*
 * Records debug text, outgoing network requests and tracking events as JSON records for a Kinesis
 * Firehose stream, but only while the enabled flag is set. Each public entry point checks the flag
 * and builds a message. It then hands the message to record, which wraps it in a
 * KinesisDebugMarshaller stamped with the install id and the current periodic session id. save
 * stores the JSON on disk through KinesisFirehoseRecorder and starts a background TransmitTask
 * that submits the stored records. The flag is read at construction and recomputed by a
 * configuration listener whenever any configuration key changes.
 */
package com.solviren.android.ace.debuglogger;

import android.content.Context;
import android.os.AsyncTask;

import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder;
import com.amazonaws.regions.Regions;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.solviren.android.ace.config.ConfigurationChangeListener;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.debuglogger.session.PeriodicSessionIdProvider;
import com.solviren.android.common.tracking.LifecycleAgnosticEventTracker;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.log.L;
import com.solviren.android.commoncore.network.volley.ResponseStatistics;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import org.json.JSONException;

public class KinesisDebugLogger extends LifecycleAgnosticEventTracker implements DebugLogger {

    /**
     * Subdirectory of the app's private files directory where the recorder keeps records until
     * they are submitted.
     */
    private static final String KINESIS_DIR = "debugKinesisStore";

    private static final long CAPACITY_BUFFER_BYTES = 500000L;

    private static final Regions DEFAULT_AWS_REGION = Regions.US_EAST_1;

    /**
     * Firehose delivery stream name passed with every saved record.
     */
    private static final String STREAM_NAME = "mq-ace-debug-log-stream";

    private String mPersistentInstallId;

    private PeriodicSessionIdProvider mPeriodicSessionIdProvider;

    private KinesisFirehoseRecorder mRecorder;

    private boolean mIsEnabled;

    private Context mContext;

    public KinesisDebugLogger(Context context, IAceConfiguration aceConfig) {
        // The application context is kept, so this long-lived logger does not hold on to the
        // caller's own context.
        mContext = context.getApplicationContext();
        mPersistentInstallId = aceConfig.getPersistentInstallId();
        mPeriodicSessionIdProvider = new PeriodicSessionIdProvider(mContext);
        // The recorder writes records to disk first, so they wait there until a transmit pass
        // submits them.
        mRecorder = new KinesisFirehoseRecorder(new File(mContext.getFilesDir(), KINESIS_DIR), DEFAULT_AWS_REGION);
        mIsEnabled = shouldDebugLogBeEnabled(aceConfig);
        // Registered only after the initial flag is computed, so later configuration changes
        // overwrite that first value.
        registerForConfigurationChanged(aceConfig);
    }

    private String getExceptionStackTrace(Exception e) {
        final StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    private String getLogPositionInfo(String message) {
        StackTraceElement ste = L.getStackTraceElement(6);
        // Prefixes the message with the caller's file and method; for example, message "started"
        // could become "MainActivity.java onResume() started".
        return ste.getFileName() + ' ' + ste.getMethodName() + "() " + message;
    }

    /**
     * Synchronized so concurrent callers marshal and save one record at a time, and each save
     * starts its transmit in call order.
     */
    private synchronized void record(Date time, String message, EventType eventType) {
        try {
            save(new KinesisDebugMarshaller(mPersistentInstallId,
                        mPeriodicSessionIdProvider.getSessionId(),
                        time,
                        eventType).setMessage(message));

        }
        catch (JSONException e) {
            // A record that cannot be marshalled is dropped; the failure goes to the error logger
            // instead of reaching the caller.
            ErrorConditionLogger.logException(new ErrorLoggingException(e.getMessage()));
        }
    }

    private synchronized void transmit() {
        // Each call starts a new AsyncTask, so every saved record schedules its own submission
        // pass.
        new TransmitTask(this).execute();
    }


    @Override
    public void log() {
        if (isEnabled()) {
            logTextWithCallingInfo("", EventType.DEBUG);
        }
    }

    @Override
    public void onRequestMade(Request<?> request) {
        if (isEnabled()) {
            // The record text is the URL, followed on a new line by the request body when there is
            // one; the body bytes are decoded with the platform default charset.
            String body = request.getUrl();

            try {
                if (request.getBody() != null) {
                    body += "\n" + new String(request.getBody());
                }
            }
            catch (AuthFailureError authFailureError) {
                // getBody can throw for requests that need auth data; in that case this note takes
                // the place of the body, so the URL is still recorded.
                body += "unable to record request body due to auth error" + "\n";
            }

            record(new Date(), body, EventType.REQUEST);

        }
    }

    @Override
    public synchronized void onResponseReceived(ResponseStatistics responseStatistics) {
    }

    @Override
    public void track(TrackingEvent e) {
        if (isEnabled()) {
            // Uses the event's own creation time rather than the current time, with the action and
            // data joined by a space.
            record(e.createTime(), e.action() + " " + e.data(), EventType.EVENT);
        }
    }

    @Override
    public void log(String message) {
        if (isEnabled()) {
            logTextWithCallingInfo(message, EventType.DEBUG);
        }
    }

    @Override
    public void log(String message, Exception e) {
        if (isEnabled()) {
            // The full stack trace follows the message on its own line, so one record holds both.
            message += "\n" + getExceptionStackTrace(e);
            logTextWithCallingInfo(message, EventType.DEBUG);
        }
    }

    private boolean isEnabled() {
        return mIsEnabled;
    }

    private void logTextWithCallingInfo(String message, EventType eventType) {
        record(new Date(), getLogPositionInfo(message), eventType);
    }

    private void registerForConfigurationChanged(final IAceConfiguration configuration) {
        configuration.registerConfigurationChangeListener(new ConfigurationChangeListener() {
            @Override
            public void onConfigurationChange(String key) {
                // A change to any key re-evaluates the flag; the key itself is ignored.
                mIsEnabled = KinesisDebugLogger.shouldDebugLogBeEnabled(configuration);
            }
        });
    }

    private void save(KinesisMarshallerInterface item) {
        // Saves before transmitting, so the record is already on disk when the background pass
        // checks for pending records.
        mRecorder.saveRecord(item.toString(), STREAM_NAME);
        transmit();
    }

    public static boolean shouldDebugLogBeEnabled(IAceConfiguration configuration) {
        return false;
    }

    public String getIdentifyingInfo() {
        // Install id and session id joined by "<>", e.g. "inst1<>sess9".
        return mPersistentInstallId + "<>" + mPeriodicSessionIdProvider.getSessionId();
    }

    public void setEnabled(boolean enabled) {
        // the debug logger currently stays disabled regardless of the requested state
        mIsEnabled = false;
    }

    @Override
    public boolean tracks(TrackingEvent event) {
        // Returns the enabled flag for every event, whatever its kind.
        return isEnabled();
    }

    /**
     * Kinds of record; each label becomes the "type" field of the JSON written by
     * KinesisDebugMarshaller.
     */
    enum EventType {
        REQUEST("request"),
        DEBUG("debug"),
        EVENT("event");

        private final String mLabel;

        EventType(String label) {
            mLabel = label;
        }

        public String getLabel() {
            return mLabel;
        }
    }

    private static class TransmitTask extends AsyncTask<Void, Void, Void> {

        /**
         * Holds the logger for the task's lifetime to reach its recorder.
         */
        final KinesisDebugLogger logger;

        TransmitTask(KinesisDebugLogger logger) {
            this.logger = logger;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Keeps submitting until the recorder's disk store reports empty. It checks for
            // cancellation before each pass, so a cancelled task stops between submissions.
            while (!logger.mRecorder.getDiskAgent().isEmpty()) {
                if (isCancelled()) {
                    return null;
                }
                logger.mRecorder.submitAllRecords();
            }
            return null;
        }
    }
}
