// Stand-in for the Google Play services Wearable data layer: the data events handed to
// onDataChanged. Its entries become invalid once the buffer is released; frozen copies stay valid.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Only iteration is offered here, unlike the library's DataEventBuffer, which also has getCount(),
 * get(int) and getStatus().
 */
public class DataEventBuffer implements Iterable<DataEvent>, Result {

    private final List<DataEvent> mEvents = new ArrayList<>();
    private boolean mReleased;

    DataEventBuffer(List<DataLayer.Item> changedItems) {
        for (DataLayer.Item item : changedItems) {
            mEvents.add(new Entry(item));
        }
    }

    public void release() {
        mReleased = true;
    }

    @Override
    public Iterator<DataEvent> iterator() {
        checkNotReleased();
        return mEvents.iterator();
    }

    private void checkNotReleased() {
        if (mReleased) {
            throw new IllegalStateException("DataEventBuffer was released");
        }
    }

    private final class Entry implements DataEvent {

        private final DataLayer.Item mItem;

        Entry(DataLayer.Item item) {
            mItem = item;
        }

        @Override
        public int getType() {
            checkNotReleased();
            return TYPE_CHANGED;
        }

        @Override
        public DataItem getDataItem() {
            checkNotReleased();
            return mItem;
        }

        @Override
        public DataEvent freeze() {
            checkNotReleased();
            final DataLayer.Item item = mItem;
            return new DataEvent() {
                @Override
                public int getType() {
                    return TYPE_CHANGED;
                }

                @Override
                public DataItem getDataItem() {
                    return item;
                }

                @Override
                public DataEvent freeze() {
                    return this;
                }
            };
        }
    }
}
