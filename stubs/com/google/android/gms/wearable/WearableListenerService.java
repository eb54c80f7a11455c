// Stand-in for the Google Play services Wearable data layer: a service that receives messages and
// data items from other nodes. While created it is a node of the in-process data layer stand-in
// (standing for the app on one device); callbacks come on the main thread.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        DataLayer.of(this).join(this);
    }

    @Override
    public void onDestroy() {
        DataLayer.of(this).leave(this);
        super.onDestroy();
    }

    /** Events come in-process from the data layer stand-in, not through a binder. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }
}
