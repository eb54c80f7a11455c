package com.solviren.android.ace.details;

import com.solviren.android.ace.address.Offer;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class to unmarshal the list of offers. Note that the json object passed to the unmarshal()
 * method is the parent of the offers array, not the array. It looks like this:
 * 
 * "offers": [ { "title": "46% off Golden Steer Steakhouse at Gold Spike Casino", "description":
 * "3-course meal for two, including an appetizer, salad, and 2 entrees for $39.00", "url":
 * "http://local.yahooapis.com/LocalSearchService/advert.html?cnt=37002&alt1=VPL9BUE&adId=2120"
 * 
 * 
 */
public class OffersUnmarshaller implements JsonObjectUnmarshaller<List<Offer>> {
    /**
     * Stateless singleton; the private constructor prevents other instances.
     */
    public static final OffersUnmarshaller INSTANCE = new OffersUnmarshaller();

    public static final String FIELD_OFFERS = "offers";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_DESCRIPTION = "description";
    private static final String FIELD_URL = "url";

    private OffersUnmarshaller() {
    }

    @Override
    public List<Offer> unmarshal(JSONObject jsonObject) throws UnmarshallingException {
        final List<Offer> offers = new ArrayList<Offer>();
        try {
            // A missing "offers" field gives an empty list, not an error.
            final JSONArray jsonOffers = jsonObject.optJSONArray(FIELD_OFFERS);
            if (jsonOffers != null && jsonOffers.length() > 0) {
                for (int i = 0; i < jsonOffers.length(); i++) {
                    // unmarshalOffer returns null for an offer missing a required field; the add
                    // call gets that null along with the list.
                    CollectionUtils.addIgnoreNull(offers, unmarshalOffer(jsonOffers.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            // return offers
        }
        return offers;
    }

    /**
     * Title, description and url are all required; getString throws when any one is absent.
     */
    private Offer unmarshalOffer(JSONObject offersObj) {
        Offer retVal = null;
        try {
            retVal = new Offer();
            retVal.setTitle(offersObj.getString(FIELD_TITLE));
            retVal.setDescription(offersObj.getString(FIELD_DESCRIPTION));
            retVal.setUrl(offersObj.getString(FIELD_URL));

        } catch (JSONException e) {
            StringBuilder b = new StringBuilder();
            b.append("Error parsing offer ").append(offersObj);
            retVal = null;
        }
        // Null when any field failed, even though the Offer object was already created.
        return retVal;
    }
}
