/*
 * Reads gas prices from the "values" array inside a JSON object's "gasPrices" object, building one
 * GasPrice per element. Each field of a price is read on its own, so a missing product, price or
 * timestamp leaves only that field unset. Any failure while reading the array returns the prices
 * collected so far.
 */
package com.solviren.android.ace.details;

import com.solviren.android.ace.address.GasPrice;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GasPricesUnmarshaller implements JsonObjectUnmarshaller<List<GasPrice>> {

    public static final GasPricesUnmarshaller INSTANCE = new GasPricesUnmarshaller();

    public static final String FIELD_GAS_PRICES = "gasPrices";

    private static final String FIELD_PRODUCT = "product";

    private static final String FIELD_PRICE = "price";

    private static final String FIELD_TIMESTAMP = "timestamp";

    /**
     * The pattern has no zone, so parsing uses the default time zone. parse(String) stops after
     * the seconds, so trailing text such as fractional seconds is ignored.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    private GasPricesUnmarshaller() {
    }

    private GasPrice unmarshalGasPrice(JSONObject gasPriceObject) {
        GasPrice gasPrice = new GasPrice();

        try {
            gasPrice.product = gasPriceObject.getString(FIELD_PRODUCT);
        } catch (JSONException je) {
            // error creating product, leave as null
        }

        try {
            gasPrice.price = gasPriceObject.getDouble(FIELD_PRICE);
        } catch (JSONException je) {
            // error creating price, leave unset
        }

        // Reading the text apart from parsing it means a missing timestamp and an unparseable one
        // both leave the date unset.
        String priceDateStr = null;
        try {
            priceDateStr = gasPriceObject.getString(FIELD_TIMESTAMP);
        } catch(JSONException je) {
            // error creating price date, leave as null
        }

        if(StringUtils.isNotBlank(priceDateStr)) {
            try {
                gasPrice.updatedDate = DATE_FORMAT.parse(priceDateStr);
                // timestamp is set only together with updatedDate, as the epoch milliseconds of
                // the parsed date.
                gasPrice.timestamp = gasPrice.updatedDate.getTime();
            } catch (ParseException pe) {
                // unparseable price date, leave unset
            }
        }

        return gasPrice;
    }

    @Override
    public List<GasPrice> unmarshal(JSONObject json) throws UnmarshallingException {
        List<GasPrice> gasPrices = new ArrayList<GasPrice>();

        try {
            // A missing or non-object "gasPrices" yields an empty list.
            JSONObject gasPricesObject = json.optJSONObject(FIELD_GAS_PRICES);
            if (gasPricesObject != null) {
                JSONArray values = gasPricesObject.optJSONArray(DetailsUnmarshaller.FIELD_VALUES);
                if (values != null && values.length() > 0) {
                    for (int i = 0; i < values.length(); i++) {
                        // getJSONObject throws on a non-object element, which ends the loop;
                        // prices already added are still returned.
                        JSONObject valueObject = values.getJSONObject(i);
                        GasPrice gasPrice = unmarshalGasPrice(valueObject);
                        gasPrices.add(gasPrice);
                    }
                }
            }
        } catch (JSONException je) {
            // error creating gas prices, return empty
        }

        return gasPrices;
    }
}
