package com.solviren.android.ace.tools;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.solviren.android.ace.R;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris.Property;
import com.solviren.android.ace.endpoints.ServiceUris.PropertyValue;
import com.solviren.android.common.util.DeprecationUtil;

/**
 * Developer tool: while custom endpoints are enabled, an ongoing notification lists the value
 * chosen for each endpoint property, so a tester sees which servers the app talks to.
 */
public class ServiceEndpointToolController {

    private static final String CHANNEL_ID = "endpoint_tool";
    private static final int NOTIFICATION_ID = 0x5e4d;

    public void showNotification(Context context) {
        // Made on each show, since notify needs the channel on Android 8 and later.
        DeprecationUtil.createLowPriorityNotificationChannel(context, CHANNEL_ID,
                context.getString(R.string.endpoint_tool_channel_name),
                context.getString(R.string.endpoint_tool_channel_description));
        EndpointProvider provider = EndpointProvider.getInstance(context);
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        for (Property property : Property.values()) {
            PropertyValue value = provider.getPropertyValue(property);
            // A property with no value shows as "= null".
            style.addLine(property.getPropertyName() + " = " + (value == null ? null : value.getName()));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(context.getString(R.string.endpoint_tool_notification_title))
                .setStyle(style)
                .setOngoing(true);
        // One fixed id, so showing again replaces the notification and cancel finds it.
        getNotificationManager(context).notify(NOTIFICATION_ID, builder.build());
    }

    public void removeNotification(Context context) {
        getNotificationManager(context).cancel(NOTIFICATION_ID);
    }

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
