/*
 * Pairs a map summary with its list of items, built through Builder. Most accessors forward to the
 * summary, and equals and hashCode cover both the summary and the item list in order. The list
 * cannot be changed after build, but the items in it can, which the retriever relies on when it
 * fills in addresses.
 */
package com.solviren.android.ace.mymaps.details;

import com.solviren.android.ace.mymaps.summary.MyMapSummary;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MyMapDetails {

    private final MyMapSummary mMyMapSummary;

    private final List<MyMapItem> mMyMapItems;

    private MyMapDetails(Builder builder) {
        mMyMapSummary = builder.mMyMapSummary;
        // Copies the builder's list before wrapping it, so items added to the builder after
        // build() do not appear in this instance. A later build() call gives a new snapshot that
        // still includes the earlier items.
        mMyMapItems = Collections.unmodifiableList(new ArrayList<MyMapItem>(builder.mMyMapItems));
    }

    public String getAuthorUserId() {
        return mMyMapSummary.getAuthorUserId();
    }

    public String getId() {
        return mMyMapSummary.getId();
    }

    public Date getLastUpdatedDate() {
        return mMyMapSummary.getLastUpdatedDate();
    }

    public List<MyMapItem> getMyMapItems() {
        return mMyMapItems;
    }

    public String getNotes() {
        return mMyMapSummary.getNotes();
    }

    public MyMapSummary getSummary() {
        return mMyMapSummary;
    }

    public String getTitle() {
        return mMyMapSummary.getTitle();
    }

    public boolean hasAuthor() {
        return mMyMapSummary.hasAuthor();
    }

    public boolean hasLastUpdatedDate() {
        return mMyMapSummary.hasLastUpdatedDate();
    }

    public boolean hasNotes() {
        return mMyMapSummary.hasNotes();
    }

    public boolean hasTitle() {
        return mMyMapSummary.hasTitle();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MyMapDetails that = (MyMapDetails) o;

        // Item lists are compared element by element, so the same items in a different order are
        // not equal.
        if (!mMyMapSummary.equals(that.mMyMapSummary)) {
            return false;
        }
        return mMyMapItems.equals(that.mMyMapItems);
    }

    @Override
    public int hashCode() {
        int result = mMyMapSummary.hashCode();
        result = 31 * result + mMyMapItems.hashCode();
        return result;
    }

    /**
     * Needs a non-null summary up front and accepts items one at a time, rejecting null. Items
     * keep the order in which they were added.
     */
    public static class Builder {

        private MyMapSummary mMyMapSummary;

        private List<MyMapItem> mMyMapItems = new ArrayList<MyMapItem>();

        public Builder(MyMapSummary myMapSummary) {
            ParamUtil.validateParamNotNull(myMapSummary);
            mMyMapSummary = myMapSummary;
        }

        public Builder addItem(MyMapItem myMapItem) {
            ParamUtil.validateParamNotNull(myMapItem);
            mMyMapItems.add(myMapItem);
            return this;
        }

        public MyMapDetails build() {
            return new MyMapDetails(this);
        }
    }
}
