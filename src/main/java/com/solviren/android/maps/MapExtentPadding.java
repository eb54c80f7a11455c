package com.solviren.android.maps;

/**
 * This is a model for padding the extent, described in dip. All values have default
 * zero values. This bean is primarily used as a method argument.
 */
public class MapExtentPadding {

    /** Padding on the bottom of the extent, described in dip. */
    private int mBottomPaddingDip;

    /** Padding on the left of the extent, described in dip. */
    private int mLeftPaddingDip;

    /** Padding on the right of the extent, described in dip. */
    private int mRightPaddingDip;

    /** Padding on the top of the extent, described in dip. */
    private int mTopPaddingDip;

    /**
     * The values are copied, so changing the builder after build() does not affect instances that
     * were already built.
     */
    private MapExtentPadding(Builder builder) {
        mTopPaddingDip = builder.mTopPaddingDip;
        mBottomPaddingDip = builder.mBottomPaddingDip;
        mLeftPaddingDip = builder.mLeftPaddingDip;
        mRightPaddingDip = builder.mRightPaddingDip;
    }

    public int getBottomPaddingDip() {
        return mBottomPaddingDip;
    }

    public int getLeftPaddingDip() {
        return mLeftPaddingDip;
    }

    public int getRightPaddingDip() {
        return mRightPaddingDip;
    }

    public int getTopPaddingDip() {
        return mTopPaddingDip;
    }

    /**
     * Gestural builder for the MapExtentPadding
     */
    public static class Builder {

        /** Padding on the bottom of the extent, described in dip. */
        private int mBottomPaddingDip;

        /** Padding on the left of the extent, described in dip. */
        private int mLeftPaddingDip;

        /** Padding on the right of the extent, described in dip. */
        private int mRightPaddingDip;

        /** Padding on the top of the extent, described in dip. */
        private int mTopPaddingDip;

        /**
         * Sets the same padding for all edges.
         * @param uniformPaddingDip The length of the padding in dip.
         * @return The reference to the existing builder, for chaining builder methods.
         */
        public Builder uniformPadding(int uniformPaddingDip) {
            // This overwrites all four edges. Call the per-edge setters afterwards to override
            // single sides, for example uniformPadding(8).topPadding(48).
            return topPadding(uniformPaddingDip).bottomPadding(uniformPaddingDip).leftPadding(uniformPaddingDip)
                    .rightPadding(uniformPaddingDip);
        }

        /**
         * Sets the bottom padding gesturally.  This value is 0 by default.
         * @param bottomPaddingDip The length of the padding in dip.
         * @return The reference to this builder, for chaining builder methods.
         */
        public Builder bottomPadding(int bottomPaddingDip) {
            mBottomPaddingDip = bottomPaddingDip;
            return this;
        }

        /**
         * Builds the padding from the builder. All values have default zero values, but can be explicitly set
         * with the builder.
         * @return The build {@link com.solviren.android.maps.MapExtentPadding}.
         */
        public MapExtentPadding build() {
            // Each call returns a new instance, so one builder can produce several paddings with
            // different edits.
            return new MapExtentPadding(this);
        }

        /**
         * Sets the left padding gesturally.  This value is 0 by default.
         * @param leftPaddingDip The length of the padding in dip.
         * @return The reference to this builder, for chaining builder methods.
         */
        public Builder leftPadding(int leftPaddingDip) {
            mLeftPaddingDip = leftPaddingDip;
            return this;
        }

        /**
         * Sets the right padding gesturally.  This value is 0 by default.
         * @param rightPaddingDip The length of the padding in dip.
         * @return The reference to this builder, for chaining builder methods.
         */
        public Builder rightPadding(int rightPaddingDip) {
            mRightPaddingDip = rightPaddingDip;
            return this;
        }

        /**
         * Sets the top padding gesturally.  This value is 0 by default.
         * @param topPaddingDip The length of the padding in dip.
         * @return The reference to this builder, for chaining builder methods.
         */
        public Builder topPadding(int topPaddingDip) {
            mTopPaddingDip = topPaddingDip;
            return this;
        }
    }
}
