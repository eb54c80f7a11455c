/*
 * Draws a rating from 0 to 5 as a row of five star images, each showing a full, half or empty
 * drawable. A RatingConfig turns the rating into a RatingDisplaySetting, which supplies the three
 * drawables, and updateDisplay then picks one per star by its index. The generic config uses one
 * fixed drawable set for every rating. The level-based config swaps in a drawable set chosen by
 * the whole-star part of the rating. The star views come from a layout inflated in the constructor
 * and bound by ButterKnife.
 */
package com.solviren.android.ace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.commoncore.util.ParamUtil;

public class StarRatingBar extends RelativeLayout {

    private static final int ZERO_STAR_DRAWABLE = R.drawable.yelp_review_star_0;
    private static final int ONE_STAR_DRAWABLE = R.drawable.yelp_review_star_1;
    private static final int ONE_POINT_FIVE_STAR_DRAWABLE = R.drawable.yelp_review_star_1_5;
    private static final int TWO_STAR_DRAWABLE = R.drawable.yelp_review_star_2;
    private static final int TWO_POINT_FIVE_STAR_DRAWABLE = R.drawable.yelp_review_star_2_5;
    private static final int THREE_STAR_DRAWABLE = R.drawable.yelp_review_star_3;
    private static final int THREE_POINT_FIVE_STAR_DRAWABLE = R.drawable.yelp_review_star_3_5;
    private static final int FOUR_STAR_DRAWABLE = R.drawable.yelp_review_star_4;
    private static final int FOUR_POINT_FIVE_STAR_DRAWABLE = R.drawable.yelp_review_star_4_5;
    private static final int FIVE_STAR_DRAWABLE = R.drawable.yelp_review_star_5;

    /**
     * Bound by ButterKnife in initialize and package-visible so the generated binder can assign
     * them; they are null again after unbind.
     */
    ImageView star0;
    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;

    /**
     * Stays 0 until setRating runs. updateDisplay is not called at construction, so until then the
     * stars show whatever the inflated layout gives them.
     */
    private float mCurrentRating;

    private RatingConfig mCurrentConfig = GenericRatingConfig.INSTANCE;

    public StarRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(context, attrs);
    }

    public StarRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context, attrs);
    }

    public StarRatingBar(Context context) {
        super(context);

        initialize(context, null);
    }

    private void initialize(Context context, AttributeSet attrs) {
        int layoutResId;
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.YelpRatingBar, 0, 0);
            // Index 0 is the first attribute of the styleable; without it the default layout is
            // used, and any replacement layout must still hold star0 to star4.
            layoutResId = typedArray.getResourceId(0, R.layout.yelp_rating_bar_layout);
        } else {
            layoutResId = R.layout.yelp_rating_bar_layout;
        }

        final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(layoutResId, this, true);
        // Must follow the inflate, since binding looks the star ids up among the children just
        // added.
        ButterKnife.bind(this);
    }

    /**
     * Set rating to draw. 0-5.
     *
     * @throws IllegalArgumentException if rating is not in 0-5 range
     */
    public void setRating(float rating, RatingConfig config) {
        // NaN fails both comparisons and is rejected too; validation runs before any field
        // changes, so a rejected call leaves the previous rating and config in place.
        ParamUtil.validateParamTrue(rating + " not in [0,5]", rating >= 0 && rating <= 5);
        ParamUtil.validateParamsNotNull(config);

        mCurrentRating = rating;
        mCurrentConfig = config;

        updateDisplay();
    }

    private void updateDisplay() {
        ImageView[] stars = new ImageView[5];
        stars[0] = star0;
        stars[1] = star1;
        stars[2] = star2;
        stars[3] = star3;
        stars[4] = star4;

        // The config is asked per rating, so a level-based config can return a different drawable
        // set for 3.7 than for 4.0.
        RatingDisplaySetting displaySetting = mCurrentConfig.getRatingDisplaySetting(mCurrentRating);
        final Drawable fullStarDrawable = displaySetting.getFullStarDrawable(getContext());
        final Drawable halfStarDrawable = displaySetting.getHalfStarDrawable(getContext());
        final Drawable zeroStarDrawable = displaySetting.getZeroStarDrawable(getContext());

        for (int i = 0; i < stars.length; i++) {
            final ImageView starView = stars[i];
            final Drawable drawable = getDrawableForIndex(i, mCurrentRating, fullStarDrawable, halfStarDrawable, zeroStarDrawable);
            starView.setImageDrawable(drawable);
        }
    }

    /**
     * Star index i is full when i+1 <= rating, half when the rating exceeds i by any amount, else
     * empty. For rating 3.5, indices 0 to 2 are full, 3 is half (3.5-3 = 0.5) and 4 is empty
     * (3.5-4 < 0); rating 3.2 gives the same row, since any fraction yields a half star.
     */
    private Drawable getDrawableForIndex(int index, float rating, Drawable fullStarDrawable, Drawable halfStarDrawable, Drawable zeroStarDrawable) {
        if ((index + 1) <= rating) {
            return fullStarDrawable;
        } else if (rating - index > 0) {
            return halfStarDrawable;
        }
        return zeroStarDrawable;
    }

    public interface RatingDisplaySetting {
        Drawable getFullStarDrawable(Context context);
        Drawable getHalfStarDrawable(Context context);
        Drawable getZeroStarDrawable(Context context);
    }

    public enum YelpRatingConfig implements RatingConfig {

        INSTANCE;

        @Override
        public RatingDisplaySetting getRatingDisplaySetting(float rating) {
            // Chooses the level by the whole-star part of the rating: 3.7 passes the >= 3 test and
            // yields THREE, whose half drawable then marks star index 3.
            if (rating >= 5) return YelpStarLevel.FIVE;
            if (rating >= 4) return YelpStarLevel.FOUR;
            if (rating >= 3) return YelpStarLevel.THREE;
            if (rating >= 2) return YelpStarLevel.TWO;
            if (rating >= 1) return YelpStarLevel.ONE;
            return YelpStarLevel.ZERO;
        }
    }

    /**
     * Default config: ignores the rating and always returns the single generic star set.
     */
    public enum GenericRatingConfig implements RatingConfig {

        INSTANCE;

        @Override
        public RatingDisplaySetting getRatingDisplaySetting(float rating) {
            return GenericStarDisplay.INSTANCE;
        }
    }

    public interface RatingConfig {

        RatingDisplaySetting getRatingDisplaySetting(float rating);
    }

    /**
     * Each level carries its own full and half drawables, while the empty drawable is the same for
     * all levels. For FIVE the half drawable is never reached, since rating 5 fills all five
     * stars.
     */
    private enum YelpStarLevel implements RatingDisplaySetting {

        FIVE(FIVE_STAR_DRAWABLE, ZERO_STAR_DRAWABLE),
        FOUR(FOUR_STAR_DRAWABLE, FOUR_POINT_FIVE_STAR_DRAWABLE),
        THREE(THREE_STAR_DRAWABLE, THREE_POINT_FIVE_STAR_DRAWABLE),
        TWO(TWO_STAR_DRAWABLE, TWO_POINT_FIVE_STAR_DRAWABLE),
        ONE(ONE_STAR_DRAWABLE, ONE_POINT_FIVE_STAR_DRAWABLE),
        ZERO(ZERO_STAR_DRAWABLE, ONE_STAR_DRAWABLE);

        private final int mFullStarResourceId;
        private final int mHalfStarResourceId;

        YelpStarLevel(int fullStarResourceId, int halfStarResourceId) {
            mFullStarResourceId = fullStarResourceId;
            mHalfStarResourceId = halfStarResourceId;
        }

        @Override
        public Drawable getFullStarDrawable(Context context) {
            return DeprecationUtil.getDrawable(context, mFullStarResourceId);
        }

        @Override
        public Drawable getHalfStarDrawable(Context context) {
            return DeprecationUtil.getDrawable(context, mHalfStarResourceId);
        }

        @Override
        public Drawable getZeroStarDrawable(Context context) {
            return DeprecationUtil.getDrawable(context, ZERO_STAR_DRAWABLE);
        }
    }

    /**
     * Fixed star_full, star_half and star_none drawables, independent of the rating.
     */
    private enum GenericStarDisplay implements RatingDisplaySetting {

        INSTANCE;

        @Override
        public Drawable getFullStarDrawable(Context context) {
            return DeprecationUtil.getDrawable(context, R.drawable.star_full);
        }

        @Override
        public Drawable getHalfStarDrawable(Context context) {
            return DeprecationUtil.getDrawable(context, R.drawable.star_half);
        }

        @Override
        public Drawable getZeroStarDrawable(Context context) {
            return DeprecationUtil.getDrawable(context, R.drawable.star_none);
        }
    }
}
