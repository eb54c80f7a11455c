// Stand-in for the Google Play services Wearable data layer: a change of a data item.
package com.google.android.gms.wearable;

import com.google.android.gms.common.data.Freezable;

public interface DataEvent extends Freezable<DataEvent> {

    int TYPE_CHANGED = 1;

    int getType();

    DataItem getDataItem();
}
