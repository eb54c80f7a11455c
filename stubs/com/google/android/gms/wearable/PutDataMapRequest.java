// Stand-in for the Google Play services Wearable data layer: builds a data item from a DataMap.
package com.google.android.gms.wearable;

public class PutDataMapRequest {

    private final String mPath;
    private final DataMap mDataMap = new DataMap();

    private PutDataMapRequest(String path) {
        mPath = path;
    }

    public static PutDataMapRequest create(String path) {
        // A path that starts with "//" passes this check, unlike the library, which refuses it.
        if (path == null || !path.startsWith("/")) {
            throw new IllegalArgumentException("A path must start with a single / : " + path);
        }
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return mDataMap;
    }

    /** Takes a copy, so later changes to the map do not reach the request. */
    public PutDataRequest asPutDataRequest() {
        return new PutDataRequest(mPath, mDataMap.copy());
    }
}
