/*
 * Holds a place's rating from one vendor. A new instance starts with an average of 0.0, no ratings
 * and a null vendor until the setters fill it in.
 */
package com.solviren.android.ace.address;

/**
 * Average rating and number of ratings of a place, both from one vendor.
 */
public class RatingInfo {
    private double mAverageRating;
    private int mNumberOfRatings;
    private String mSourceVendor;

    public RatingInfo() {
    }

    /**
     * Copies all three fields. The copy is independent of the original because the fields are
     * primitives or immutable strings.
     */
    public RatingInfo(RatingInfo other) {
        mAverageRating = other.mAverageRating;
        mNumberOfRatings = other.mNumberOfRatings;
        mSourceVendor = other.mSourceVendor;
    }

    public double getAverageRating() {
        return mAverageRating;
    }

    public int getNumberOfRatings() {
        return mNumberOfRatings;
    }

    public String getSourceVendor() {
        return mSourceVendor;
    }

    public void setAverageRating(double averageRating) {
        mAverageRating = averageRating;
    }

    public void setNumberOfRatings(int numberOfRatings) {
        mNumberOfRatings = numberOfRatings;
    }

    public void setSourceVendor(String sourceVendor) {
        mSourceVendor = sourceVendor;
    }
}
