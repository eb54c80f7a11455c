/*
 * Holds one map summary with no setters, in which only the id is required and the title, notes,
 * author id and last-updated date may each be null. The has methods report which optional values
 * were supplied. Instances are made only through Builder: its constructor takes the id, its
 * chained setters fill the optional fields, and build copies them into a new summary.
 */
package com.solviren.android.ace.mymaps.summary;

import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Date;

public class MyMapSummary {
    private final String mId;
    private final String mTitle;
    private final String mNotes;
    private final Date mLastUpdatedDate;
    private String mAuthorUserId;

    /**
     * Field values are copied from the builder, so changing the builder after build does not
     * change this instance's fields.
     */
    private MyMapSummary(Builder builder) {
        this.mId = builder.mId;
        this.mTitle = builder.mTitle;
        this.mNotes = builder.mNotes;
        this.mAuthorUserId = builder.mAuthorUserId;
        this.mLastUpdatedDate = builder.mLastUpdatedDate;
    }

    public String getAuthorUserId() {
        return mAuthorUserId;
    }

    public String getId() {
        return mId;
    }

    public Date getLastUpdatedDate() {
        return mLastUpdatedDate;
    }

    public String getNotes() {
        return mNotes;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Only null counts as absent; an empty string counts as present.
     */
    public boolean hasAuthor() {
        return mAuthorUserId != null;
    }

    public boolean hasLastUpdatedDate() {
        return mLastUpdatedDate != null;
    }

    public boolean hasNotes() {
        return mNotes != null;
    }

    public boolean hasTitle() {
        return mTitle != null;
    }

    public static class Builder {
        private String mId;
        private String mTitle;
        private String mNotes;
        private String mAuthorUserId;
        private Date mLastUpdatedDate;

        /**
         * Only a null id is rejected here; blank ids pass this check.
         */
        public Builder(String id) {
            ParamUtil.validateParamNotNull(id);
            this.mId = id;
        }

        public Builder authorUserId(String authorUserId) {
            this.mAuthorUserId = authorUserId;
            return this;
        }

        /**
         * Each call returns a new instance, so one builder can produce several summaries.
         */
        public MyMapSummary build() {
            return new MyMapSummary(this);
        }

        public Builder lastUpdatedDate(Date lastUpdatedDate) {
            this.mLastUpdatedDate = lastUpdatedDate;
            return this;
        }

        public Builder notes(String notes) {
            this.mNotes = notes;
            return this;
        }

        public Builder title(String title) {
            this.mTitle = title;
            return this;
        }
    }
}
