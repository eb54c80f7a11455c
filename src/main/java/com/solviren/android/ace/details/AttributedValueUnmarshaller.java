/*
 * Provides three static readers, for int, double and string values. Each pulls the required value
 * field, takes the optional vendor from DetailsUnmarshaller, and wraps both in an AttributedValue.
 * A missing or wrongly typed value raises JSONException, which is rethrown as
 * UnmarshallingException.
 */
package com.solviren.android.ace.details;

import com.solviren.android.ace.address.AttributedValue;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a vendor-attributed value, {"value": ..., "vendor": id} (or "@vendor"); the vendor is
 * optional, the value is required.
 */
public final class AttributedValueUnmarshaller {

    private AttributedValueUnmarshaller() {
    }

    public static AttributedValue<Integer> unmarshal(JSONObject json) throws UnmarshallingException {
        try {
            // getInt also accepts numeric text and truncates fractions, e.g. "42" gives 42 and 4.7
            // gives 4.
            return new AttributedValue<>(json.getInt(DetailsUnmarshaller.FIELD_VALUE), DetailsUnmarshaller.getOptionalVendor(json));
        } catch (JSONException e) {
            throw new UnmarshallingException(e);
        }
    }

    public static AttributedValue<Double> unmarshalDoubleVendorData(JSONObject json) throws UnmarshallingException {
        try {
            return new AttributedValue<>(json.getDouble(DetailsUnmarshaller.FIELD_VALUE), DetailsUnmarshaller.getOptionalVendor(json));
        } catch (JSONException e) {
            throw new UnmarshallingException(e);
        }
    }

    public static AttributedValue<String> unmarshalStringVendorData(JSONObject json) throws UnmarshallingException {
        try {
            // getString turns non-text values into text, e.g. the number 12 becomes "12".
            return new AttributedValue<>(json.getString(DetailsUnmarshaller.FIELD_VALUE), DetailsUnmarshaller.getOptionalVendor(json));
        } catch (JSONException e) {
            throw new UnmarshallingException(e);
        }
    }
}
