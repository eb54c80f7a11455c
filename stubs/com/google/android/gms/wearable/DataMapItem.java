// Stand-in for the Google Play services Wearable data layer: reads a data item's DataMap.
package com.google.android.gms.wearable;

public class DataMapItem {

    private final DataMap mDataMap;

    private DataMapItem(DataMap dataMap) {
        mDataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem dataItem) {
        // This stub accepts only items made by its own in-process data layer and throws
        // ClassCastException for any other DataItem, unlike the library, which reads any item's
        // data.
        return new DataMapItem(((DataLayer.Item) dataItem).mDataMap.copy());
    }

    public DataMap getDataMap() {
        return mDataMap;
    }
}
