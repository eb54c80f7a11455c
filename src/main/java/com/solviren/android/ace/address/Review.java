/*
 * Holds one review: author, headline, body, pros and cons, a rating with its description, a link,
 * a source name and a creation date. These are filled in through a Builder and copied once into
 * final fields by build. Fields never set stay null, except the rating, which stays 0.0.
 */
package com.solviren.android.ace.address;

import java.util.Date;

/**
 * Use Builder to create.
 */
public class Review {

    public static class Builder {

        private Author mAuthor;
        private String mBody;
        private String mCons;
        private Date mCreatedOn;
        private String mHeadline;
        private String mPros;
        private double mRating;
        private String mRatingDescription;
        private String mSourceVendor;
        private String mUrl;

        public Builder author(Author author) {
            mAuthor = author;
            return this;
        }

        public Builder body(String body) {
            mBody = body;
            return this;
        }

        public Review build() {
            return new Review(this);
        }

        public Builder cons(String cons) {
            mCons = cons;
            return this;
        }

        /**
         * Copies the Date so later changes to the caller's object don't reach the review; passing
         * null throws NullPointerException.
         */
        public Builder createdOn(Date createdOn) {
            mCreatedOn = new Date(createdOn.getTime());
            return this;
        }

        public Builder headline(String headline) {
            mHeadline = headline;
            return this;
        }

        public Builder pros(String pros) {
            mPros = pros;
            return this;
        }

        /**
         * Stored as given, with no check that it lies within 0 to 10.
         */
        public Builder rating(double ratingScaleOf10) {
            mRating = ratingScaleOf10;
            return this;
        }

        public Builder ratingDescription(String description) {
            mRatingDescription = description;
            return this;
        }

        public Builder sourceVendor(String sourceVendor) {
            mSourceVendor = sourceVendor;
            return this;
        }

        public Builder url(String url) {
            mUrl = url;
            return this;
        }
    }

    private final Author mAuthor;
    private final String mBody;
    private final String mCons;
    private final Date mCreatedOn;
    private final String mHeadline;
    private final String mPros;
    private final double mRatingScaleOf10;
    private final String mRatingDescription;
    private final String mUrl;
    private final String mSourceVendor;

    /**
     * Each builder field is read once here, so the same builder can build again and later setter
     * calls don't change reviews already built.
     */
    private Review(Builder builder) {
        mAuthor = builder.mAuthor;
        mHeadline = builder.mHeadline;
        mBody = builder.mBody;
        mPros = builder.mPros;
        mCons = builder.mCons;
        mRatingScaleOf10 = builder.mRating;
        mRatingDescription = builder.mRatingDescription;
        mUrl = builder.mUrl;
        mCreatedOn = builder.mCreatedOn;
        mSourceVendor = builder.mSourceVendor;
    }

    public Author getAuthor() {
        return mAuthor;
    }

    public String getBody() {
        return mBody;
    }

    public String getCons() {
        return mCons;
    }

    /**
     * Returns a fresh copy on each call, so callers can't change the stored date; if createdOn was
     * never set this throws NullPointerException.
     */
    public Date getCreatedDate() {
        return new Date(mCreatedOn.getTime());
    }

    public String getHeadline() {
        return mHeadline;
    }

    public String getPros() {
        return mPros;
    }

    public String getRatingDescription() {
        return mRatingDescription;
    }

    /**
     * Returns exactly the value given to rating, or 0.0 if that was never called.
     */
    public double getRatingScaleOf10() {
        return mRatingScaleOf10;
    }

    /**
     * Returns the value given to the builder's url setter.
     */
    public String getReviewUrl() {
        return mUrl;
    }

    public String getSourceVendor() {
        return mSourceVendor;
    }
}
