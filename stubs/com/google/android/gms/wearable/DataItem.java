// Stand-in for the Google Play services Wearable data layer: a data item, addressed by a
// wear://<source node>/<path> uri.
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {

    Uri getUri();
}
