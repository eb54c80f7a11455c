/*
 * Reads the array at reviews.values of a JSON object into a list of Review objects. unmarshal
 * walks the array and calls unmarshalReview for each element, which fills a Review.Builder field
 * by field. The author is delegated to AuthorUnmarshaller, and the created date is parsed with a
 * formatter held in the shared instance. An element that fails to parse becomes null and is left
 * out, so the list holds only built reviews.
 */
package com.solviren.android.ace.details;

import com.solviren.android.ace.address.Review;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewsUnmarshaller implements JsonObjectUnmarshaller<List<Review>> {
    public static final ReviewsUnmarshaller INSTANCE = new ReviewsUnmarshaller();

    public static final String FIELD_REVIEWS = "reviews";
    private static final String FIELD_REVIEWS_LIST = "values";
    private static final String FIELD_RATING = "reviewRating";
    private static final String FIELD_HEADLINE = "headline";
    private static final String FIELD_BODY = "reviewBody";
    private static final String FIELD_PROS = "pros";
    private static final String FIELD_CONS = "cons";
    private static final String FIELD_RATING_DESCRIPTION = "ratingDescription";
    private static final String FIELD_URL = "reviewUrl";
    private static final String FIELD_CREATED_ON = "created";

    private static final String CREATED_ON_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Locale.ROOT keeps parsing independent of the device locale. Because the pattern has no zone
     * field, values are read as local times in the JVM's default time zone.
     */
    private final SimpleDateFormat mDateFormatter = new SimpleDateFormat(CREATED_ON_DATE_FORMAT, Locale.ROOT);

    private ReviewsUnmarshaller() {
        // use unmarshal method below
    }

    @Override
    public List<Review> unmarshal(JSONObject jsonObject) throws UnmarshallingException {
        final List<Review> reviews = new ArrayList<Review>();
        try {
            // If reviews or its values array is missing, getJSONObject or getJSONArray throws and
            // the empty list is returned. A non-object element later in the array ends the loop,
            // keeping the reviews already added.
            JSONArray jsonArray = jsonObject.getJSONObject(FIELD_REVIEWS).getJSONArray(FIELD_REVIEWS_LIST);
            for (int i = 0; i < jsonArray.length(); i++) {
                CollectionUtils.addIgnoreNull(reviews, unmarshalReview(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
        }
        return reviews;
    }

    /**
     * Returns null instead of throwing when the author or created date fails, so unmarshal can
     * drop the element with addIgnoreNull.
     */
    private Review unmarshalReview(JSONObject json) {
        Review retVal = null;
        try {
            Review.Builder b = new Review.Builder();
            addAuthor(b, json);
            // optDouble gives NaN when reviewRating is absent, and each optString gives an empty
            // string for a missing field.
            b.rating(json.optDouble(FIELD_RATING));
            b.headline(json.optString(FIELD_HEADLINE));
            b.body(json.optString(FIELD_BODY));
            b.pros(json.optString(FIELD_PROS));
            b.cons(json.optString(FIELD_CONS));
            b.ratingDescription(json.optString(FIELD_RATING_DESCRIPTION));
            b.url(json.optString(FIELD_URL));
            addCreatedOn(b, json);
            retVal = b.build();
        } catch (JSONException e) {
            // just bail out without a valid Review object
        } catch (UnmarshallingException e) {
            // just bail out without a valid Review object
        }
        return retVal;
    }

    /**
     * Passes json to AuthorUnmarshaller when it has an "author" field.
     * 
     * @param b
     *            is the builder to add the author to.
     * @param json
     *            is the JSONObject containing author data.
     */
    private void addAuthor(Review.Builder b, JSONObject json) throws UnmarshallingException {
        // only add an author when the review has one
        if (json.has("author")) {
            // The whole review object is handed over, not the value under author.
            b.author(AuthorUnmarshaller.INSTANCE.unmarshal(json));
        }
    }

    private void addCreatedOn(Review.Builder b, JSONObject reviewObj) throws JSONException, UnmarshallingException {
        if (reviewObj.has(FIELD_CREATED_ON)) {
            String date = reviewObj.getString(FIELD_CREATED_ON);

            Date parsedDate;
            try {
                parsedDate = mDateFormatter.parse(date);
            } catch (ParseException e) {
                // Wrapping the ParseException lets unmarshalReview treat a bad date like any other
                // failure and skip the review.
                throw new UnmarshallingException("Error parsing created on date: " + date, e);
            }
            b.createdOn(parsedDate);
        }
    }

}
