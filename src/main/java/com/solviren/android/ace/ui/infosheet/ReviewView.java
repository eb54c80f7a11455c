/*
 * Fills one review card from a Review: headline, author attribution, star rating and HTML body.
 * update is the only public entry point, and it hands each value to a helper. Each helper hides
 * its view when the value is empty and shows and fills it otherwise. Because every update resets
 * all four views, a reused card never keeps a field visible from an earlier review.
 */
package com.solviren.android.ace.ui.infosheet;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.AddressUtil;
import com.solviren.android.ace.address.Review;
import com.solviren.android.ace.ui.StarRatingBar;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.lang3.StringUtils;

public class ReviewView extends RelativeLayout {

    AceTextView mHeadline;
    AceTextView mAttribution;
    StarRatingBar mRating;
    AceTextView mBody;

    public ReviewView(Context context) {
        this(context, null);
    }

    public ReviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.review_view, this, true);
        ButterKnife.bind(this);
    }

    private void setAuthor(String author) {
        // isBlank is true for null, empty and whitespace-only strings, so any of these hides the
        // attribution line.
        if (StringUtils.isBlank(author)) {
            mAttribution.setVisibility(View.GONE);
        } else {
            mAttribution.setVisibility(View.VISIBLE);
            mAttribution.setText(author);
        }
    }

    private void setBody(String body) {
        if (StringUtils.isBlank(body)) {
            mBody.setVisibility(View.GONE);
        } else {
            mBody.setVisibility(View.VISIBLE);
            // Parses the body as HTML, so its markup renders as styled text instead of literal
            // tags.
            mBody.setText(Html.fromHtml(body));
        }
    }

    private void setHeadline(String headline) {
        if (StringUtils.isBlank(headline)) {
            mHeadline.setVisibility(View.GONE);
        } else {
            mHeadline.setVisibility(VISIBLE);
            mHeadline.setText(headline);
        }
    }

    private void setRating(double ratingScaleOf10, boolean yelpRating) {
        // A rating of zero or below hides the bar. A positive value is passed through
        // AddressUtil.getStarRating, and the boolean picks between the two StarRatingBar rating
        // configs.
        if (ratingScaleOf10 > 0) {
            mRating.setVisibility(View.VISIBLE);
            mRating.setRating(AddressUtil.getStarRating(ratingScaleOf10),
                    yelpRating ? StarRatingBar.YelpRatingConfig.INSTANCE : StarRatingBar.GenericRatingConfig.INSTANCE);
        } else {
            mRating.setVisibility(View.GONE);
        }
    }

    public void update(Review review, boolean isYelpReview) {
        ParamUtil.validateParamsNotNull(review);
        setHeadline(review.getHeadline());
        setRating(review.getRatingScaleOf10(), isYelpReview);
        // A review with no author object passes null, which setAuthor treats as blank and hides.
        setAuthor(review.getAuthor() != null ? review.getAuthor().getName() : null);
        setBody(review.getBody());
    }
}
