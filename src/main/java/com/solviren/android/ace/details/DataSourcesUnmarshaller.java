/*
 * Reads the "vendorData" array of a JSON object into a list of AddressDataSource values, each with
 * an id, an optional vendor and an optional url. Entries that fail to parse are dropped, and a
 * missing or malformed array gives an empty list, so the result is never null.
 */
package com.solviren.android.ace.details;

import com.solviren.android.ace.address.AddressDataSource;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSourcesUnmarshaller implements JsonObjectUnmarshaller<List<AddressDataSource>> {

    public static final DataSourcesUnmarshaller INSTANCE = new DataSourcesUnmarshaller();

    public static final String FIELD_DATA_SOURCES = "vendorData";

    private static final String FIELD_ID = "id";

    private static final String FIELD_URL = "url";

    private DataSourcesUnmarshaller() {}

    /**
     * Returns null when "id", or a "url" that is present, cannot be read as a string; unmarshal
     * then filters that null out.
     */
    private AddressDataSource unmarshalAddressDataSource(JSONObject dataSourceObject) {
        AddressDataSource addressDataSource = null;

        try {
            String id = dataSourceObject.getString(FIELD_ID);
            // The vendor is taken from "vendor" or "@vendor" as an integer string, or is null when
            // neither key exists.
            String vendorId = DetailsUnmarshaller.getOptionalVendor(dataSourceObject);
            String url = null;
            if(dataSourceObject.has(FIELD_URL)) {
                url = dataSourceObject.getString(FIELD_URL);
            }

            addressDataSource = new AddressDataSource(id, vendorId, url);
        } catch (JSONException je) {
            // error creating address data source, leave null
        }

        return addressDataSource;
    }

    @Override
    public List<AddressDataSource> unmarshal(JSONObject responseJson) throws UnmarshallingException {
        List<AddressDataSource> dataSources = new ArrayList<>();

        // A JSONException ends the whole loop, so entries parsed before a non-object element are
        // kept and later ones are lost; for example, [obj, 5, obj] yields at most one source.
        try {
            JSONArray dataSourceArray = responseJson.getJSONArray(FIELD_DATA_SOURCES);
            for(int i = 0; i < dataSourceArray.length(); i++) {
                JSONObject dataSourceObject = dataSourceArray.getJSONObject(i);
                AddressDataSource addressDataSource = unmarshalAddressDataSource(dataSourceObject);
                // Null results from entries that failed are skipped.
                CollectionUtils.addIgnoreNull(dataSources, addressDataSource);
            }
        } catch (JSONException je) {
            // error unmarshalling data sources, leave empty
        }

        return dataSources;
    }
}
