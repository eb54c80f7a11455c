// Stand-in for the Google Play services Wearable data layer: a data item to put, made by
// PutDataMapRequest.
package com.google.android.gms.wearable;

public class PutDataRequest {

    final String mPath;
    final DataMap mDataMap;

    PutDataRequest(String path, DataMap dataMap) {
        mPath = path;
        mDataMap = dataMap;
    }
}
