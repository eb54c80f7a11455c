// Stand-in for the Google Play services Wearable data layer: a message another node sent.
package com.google.android.gms.wearable;

public interface MessageEvent {

    String getPath();

    byte[] getData();
}
