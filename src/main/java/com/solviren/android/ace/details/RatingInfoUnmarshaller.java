/*
 * Builds a RatingInfo from the reviewCount and aggregateRating objects of a JSON object, reading
 * each through AttributedValueUnmarshaller as a vendor-attributed value. The two values are kept
 * only when both carry the same vendor id. Otherwise the mismatch is logged and an empty
 * RatingInfo is returned.
 */
package com.solviren.android.ace.details;

import com.solviren.android.ace.address.AttributedValue;
import com.solviren.android.ace.address.RatingInfo;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RatingInfoUnmarshaller implements JsonObjectUnmarshaller<RatingInfo> {
    public static final RatingInfoUnmarshaller INSTANCE = new RatingInfoUnmarshaller();

    public static final String FIELD_AVERAGE_RATING = "aggregateRating";
    public static final String FIELD_NUM_RATINGS = "reviewCount";

    private RatingInfoUnmarshaller() {

    }

    @Override
    public RatingInfo unmarshal(JSONObject jsonObject) throws UnmarshallingException {
        RatingInfo ratingInfo = new RatingInfo();
        try {
            AttributedValue<Integer> numberOfRatings = AttributedValueUnmarshaller.unmarshal(jsonObject.getJSONObject(FIELD_NUM_RATINGS));
            AttributedValue<Double> averageRating = AttributedValueUnmarshaller.unmarshalDoubleVendorData(jsonObject.getJSONObject(FIELD_AVERAGE_RATING));
            final String averageRatingVendorId = averageRating.getVendorId();
            final String numberOfRatingsVendorId = numberOfRatings.getVendorId();
            // StringUtils.equals treats two null vendor ids as equal, so values with no vendor on
            // either side are still accepted.
            if (StringUtils.equals(averageRatingVendorId, numberOfRatingsVendorId)) {
                ratingInfo.setSourceVendor(averageRating.getVendorId());
                ratingInfo.setAverageRating(averageRating.getValue());
                ratingInfo.setNumberOfRatings(numberOfRatings.getValue());
            } else {
                ErrorLoggingException exception = new ErrorLoggingException(
                        "Average Rating and Rating Count do not have same source, disregarding both");
                ErrorConditionLogger.logException(exception);
            }
            // Both branches reach this return, so a vendor mismatch yields a RatingInfo with no
            // fields set rather than an exception.
            return ratingInfo;
        } catch (JSONException e) {
            // If either object is missing, or is not a JSON object, getJSONObject throws and
            // control lands here.
            throw new UnmarshallingException("error unmarshalling rating info", e);
        }
    }
}
