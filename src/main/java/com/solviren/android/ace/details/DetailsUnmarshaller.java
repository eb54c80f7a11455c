/*
 * Fills an existing Address, and the AddressData it returns from getData, from a place-details
 * JSON object, then returns that same Address. unmarshal reads the simple fields directly and
 * hands each optional section to a dedicated unmarshaller, most of them only when their key is
 * present. Static helpers read the common shapes of the response: objects wrapping a "value"
 * string, and arrays of strings. Each instance is tied to the Address passed to its constructor.
 */
package com.solviren.android.ace.details;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressData;
import com.solviren.android.ace.address.Attributions;
import com.solviren.android.ace.address.GasPrice;
import com.solviren.android.ace.address.ImageInfo;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsUnmarshaller implements JsonObjectUnmarshaller<Address> {

    private static final String FIELD_ADDRESS = "address";

    public static final String FIELD_CONTEXT = "@context";

    private static final String FIELD_CITY_SEARCH_REFERENCE_ID = "citySearchRefId";

    private static final String FIELD_PAYMENTS_ACCEPTED = "paymentsAccepted";

    private static final String FIELD_TYPE = "@type";

    private static final String FIELD_LINEAGE = "@lineage";

    private static final String FIELD_CATEGORIES = "categories";

    private static final String FIELD_AMENITIES = "amenities";

    private static final String FIELD_PRICE_LIST_URL_URL = "priceListUrl";

    private static final String FIELD_ONLINE_ORDERING_URL = "orderOnlineUrl";

    private static final String FIELD_SERVES_CUISINE = "servesCuisine";

    private static final String FIELD_PRICE_RANGE = "priceRange";

    private static final String FIELD_LAT = "lat";

    private static final String FIELD_LONG = "lng";

    private static final String FIELD_DISPLAY_LAT_LONG = "displayLatLng";

    private static final String FIELD_STREET = "address1";

    private static final String FIELD_LOCALITY = "locality";

    private static final String FIELD_REGION = "region";

    private static final String FIELD_POSTAL_CODE = "postalCode";

    private static final String FIELD_COUNTRY = "country";

    private static final String FIELD_NAME = "name";

    private static final String FIELD_DESCRIPTION = "description";

    private static final String FIELD_PHONE = "phone";

    private static final String FIELD_WEBSITE = "url";

    public static final String FIELD_VALUES = "values";

    public static final String FIELD_VALUE = "value";

    private static final String FIELD_VENDOR = "vendor";

    private static final String FIELD_VENDOR_SUBSEQUENT = "@vendor";

    /**
     * The (?i) flag makes the match ignore case, so any casing of the old publisher pair is
     * replaced by the lower-case mobile value.
     */
    private static final String OLD_PUBLISHER_KEY_VALUE = "(?i)publisher=mapquest";

    private static final String NEW_PUBLISHER_KEY_VALUE = "publisher=mapquest_mobile";

    /**
     * Data model of the address being filled in by this unmarshaller.
     */
    private final AddressData mAddressData;

    /**
     * The Address that unmarshal returns; base address fields are set on it directly, and
     * everything else goes to mAddressData.
     */
    private final Address mAddress;

    private static final String FIELD_RESERVATION_URL = "reservationUrl";

    private static final String FIELD_REQUEST_QUOTE_URL = "quoteUrl";

    private static final String FIELD_YP_BID_TOKEN = "ypBidToken";

    /**
     * Caches address.getData() once, so every setter call in this instance targets that same data
     * object.
     */
    public DetailsUnmarshaller(Address address) {
        mAddress = address;
        mAddressData = address.getData();
    }

    public static String getOptionalVendor(final JSONObject json) {
        String vendor = null;
        if (json.has(DetailsUnmarshaller.FIELD_VENDOR)) {
            vendor = Integer.toString(json.optInt(DetailsUnmarshaller.FIELD_VENDOR));
        } else if (json.has(DetailsUnmarshaller.FIELD_VENDOR_SUBSEQUENT)) {
            vendor = Integer.toString(json.optInt(DetailsUnmarshaller.FIELD_VENDOR_SUBSEQUENT));
        }
        return vendor;
    }

    /**
     * Never returns null: a missing key or a non-array gives an empty list, and elements whose
     * optString is empty are dropped, so ["a", "", "b"] gives [a, b].
     */
    public static List<String> getStringsFromOptionalArray(final JSONObject json, final String key) {
        final List<String> value = new ArrayList<String>();
        final JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final String jsonValue = array.optString(i);
                if (!jsonValue.isEmpty()) {
                    value.add(jsonValue);
                }
            }
        }
        return value;
    }

    /**
     * Reads shapes such as {"name":{"value":"Cafe"}} and returns "Cafe". Returns null when json is
     * null or the key is not an object, and an empty string when the inner object has no "value".
     */
    public static String getValueFromOptionalObject(final JSONObject json, final String key) {
        if (json != null) {
            JSONObject value;
            value = json.optJSONObject(key);
            if (value != null) {
                return value.optString(FIELD_VALUE);
            }
        }
        return null;
    }

    /**
     * Nothing is set when "address" is missing. When it is present, each missing part is set as an
     * empty string.
     */
    private void unmarshalBaseAddressData(JSONObject json) {
        final JSONObject addressJson = json.optJSONObject(FIELD_ADDRESS);
        if (addressJson != null) {
            mAddress.setStreet(addressJson.optString(FIELD_STREET));
            mAddress.setLocality(addressJson.optString(FIELD_LOCALITY));
            mAddress.setRegionCode(addressJson.optString(FIELD_REGION));
            mAddress.setPostalCode(addressJson.optString(FIELD_POSTAL_CODE));
            mAddress.setCountryCode(addressJson.optString(FIELD_COUNTRY));
        }
    }

    /**
     * Extracts all of the bid tokens provided in the list, and picks the first one.
     */
    private void unmarshalBidToken(JSONObject json) {
        List<String> bidTokens = getStringsFromOptionalArray(json, FIELD_YP_BID_TOKEN);
        if (!bidTokens.isEmpty()) {
            mAddressData.setBidToken(bidTokens.get(0));
            if (bidTokens.size() > 1) {
                // debug data:
                int numberAdditionalTokensProvidedButNotUsed = bidTokens.size() - 1;
            }
        }
    }

    private void unmarshalContext(final JSONObject json) throws UnmarshallingException {
        if (json != null) {
            mAddressData.setReferenceId(json.optString(FIELD_CITY_SEARCH_REFERENCE_ID));
            unmarshalBidToken(json);
            final Attributions attributions = AttributionsUnmarshaller.INSTANCE.unmarshal(json);
            mAddressData.setAttributions(attributions);
            unmarshalContextLinks(json);
        }
    }

    /**
     * Guarded by contextHasLinks because ContextLinksUnmarshaller.unmarshal throws when "links" is
     * absent. A malformed link inside it still propagates UnmarshallingException out of unmarshal.
     */
    private void unmarshalContextLinks(final JSONObject json) throws UnmarshallingException {
        final ContextLinksUnmarshaller unmarshaller = ContextLinksUnmarshaller.get();
        if (unmarshaller.contextHasLinks(json)) {
            mAddressData.setContextLinks(unmarshaller.unmarshal(json));
        }
    }

    /**
     * optDouble returns NaN for a missing lat or lng, so the point then holds a float NaN in that
     * coordinate.
     */
    private void unmarshalLatLong(final JSONObject json) {
        final JSONObject latLongJson = json.optJSONObject(FIELD_DISPLAY_LAT_LONG);
        if (latLongJson != null) {
            mAddress.setDisplayGeoPoint(
                    new LatLng(
                            (float) latLongJson.optDouble(FIELD_LAT),
                            (float) latLongJson.optDouble(FIELD_LONG)));
        }
    }

    private void unmarshalOnlineOrdering(final JSONObject json) throws UnmarshallingException {
        final JSONObject data = json.optJSONObject(FIELD_ONLINE_ORDERING_URL);
        if (data != null) {
            mAddressData.setOnlineOrderingData(AttributedValueUnmarshaller.unmarshalStringVendorData(data));
        }
    }

    /**
     * Always sets a list, which is empty when "images" is missing. Elements that are not objects,
     * or that ImageInfoUnmarshaller rejects, are skipped without affecting the others.
     */
    private void unmarshallImageInfo(final JSONArray imageList) {
        final List<ImageInfo> imageInfoList = new ArrayList<ImageInfo>();

        if (imageList != null) {
            JSONObject imageJsonObject;
            for (int i = 0; i < imageList.length(); i++) {
                try {
                    imageJsonObject = imageList.getJSONObject(i);
                    final ImageInfo imageInfo = ImageInfoUnmarshaller.getUnmarshaller().unmarshal(imageJsonObject);
                    imageInfoList.add(imageInfo);
                } catch (JSONException ex) {
                    // Ignore this one, a Json error parsing it.
                } catch (UnmarshallingException ex) {
                    // Ignore this one, it could not be serialized so we cannot use it.
                }
            }
        }

        mAddressData.setImageInfoList(imageInfoList);
    }

    @Override
    public Address unmarshal(JSONObject json) throws UnmarshallingException {
        // json is checked with ParamUtil before any field is written.
        ParamUtil.validateParamNotNull(json);

        unmarshalBaseAddressData(json);

        unmarshalLatLong(json);

        mAddressData.setName(getValueFromOptionalObject(json, FIELD_NAME));

        String description = getValueFromOptionalObject(json, FIELD_DESCRIPTION);
        // trimToNull turns an empty or whitespace-only description into null.
        mAddressData.setDescriptionHtml(StringUtils.trimToNull(description));

        mAddressData.setPhone(getValueFromOptionalObject(json, FIELD_PHONE));

        String website = getValueFromOptionalObject(json, FIELD_WEBSITE);
        // The website is set only when present, unlike name or phone, which are set even when
        // null.
        if (website != null) {
            // Replace the old publisher key with the mobile one
            website = website.replaceAll(OLD_PUBLISHER_KEY_VALUE, NEW_PUBLISHER_KEY_VALUE);
            mAddressData.setWebsite(website);
        }

        mAddressData.setPaymentsAccepted(getStringsFromOptionalArray(json, FIELD_PAYMENTS_ACCEPTED));

        // optString yields an empty string when "@type" is missing.
        mAddressData.setMostSpecificModelType(json.optString(FIELD_TYPE));
        mAddressData.setCategories(getStringsFromOptionalArray(json, FIELD_CATEGORIES));
        mAddressData.setLineage(getStringsFromOptionalArray(json, FIELD_LINEAGE));
        mAddressData.setCuisine(getValueFromOptionalObject(json, FIELD_SERVES_CUISINE));
        mAddressData.setPriceRange(getValueFromOptionalObject(json, FIELD_PRICE_RANGE));

        unmarshalOnlineOrdering(json);
        mAddressData.setPriceListUrl(getValueFromOptionalObject(json, FIELD_PRICE_LIST_URL_URL));

        // From here on most sections are set only when their key exists; otherwise the setter is
        // not called and the AddressData keeps whatever value it already had.
        if (json.has(FIELD_AMENITIES)) {
            mAddressData.setHotelAmenities(HotelAmenitiesUnmarshaller.INSTANCE.unmarshal(json));
        }

        // The context is handled even when absent, because unmarshalContext treats a null object
        // as no context.
        JSONObject context = json.optJSONObject(FIELD_CONTEXT);
        unmarshalContext(context);

        if (json.has(DataSourcesUnmarshaller.FIELD_DATA_SOURCES)) {
            mAddressData.setDataSources(DataSourcesUnmarshaller.INSTANCE.unmarshal(json));
        }

        // Ratings need both keys; either one alone leaves the rating info unset.
        if (json.has("aggregateRating") && json.has("reviewCount")) {
            mAddressData.setRatingInfo(RatingInfoUnmarshaller.INSTANCE.unmarshal(json));
        }

        if (json.has("offers")) {
            mAddressData.setOffers(OffersUnmarshaller.INSTANCE.unmarshal(json));
        }

        if (json.has("reviews")) {
            mAddressData.setReviews(ReviewsUnmarshaller.INSTANCE.unmarshal(json));
        }

        if (json.has(GasPricesUnmarshaller.FIELD_GAS_PRICES)) {
            List<GasPrice> gasPrices = GasPricesUnmarshaller.INSTANCE.unmarshal(json);
            mAddressData.setGasPrices(gasPrices);
        }

        if (json.has("openingHours")) {
            mAddressData.setHours(HoursUnmarshaller.INSTANCE.unmarshal(json));
        }

        // Runs even without an "images" key, so the image list is always replaced.
        unmarshallImageInfo(json.optJSONArray("images"));

        String reservationUrl = getValueFromOptionalObject(json, FIELD_RESERVATION_URL);
        mAddressData.setReservationUrl(reservationUrl);

        String requestQuoteUrl = getValueFromOptionalObject(json, FIELD_REQUEST_QUOTE_URL);
        mAddressData.setRequestQuoteUrl(requestQuoteUrl);

        // Called unconditionally, with the whole details object.
        mAddressData.setSponsoredInfo(SponsoredInfoUnmarshaller.INSTANCE.unmarshal(json));

        // Returns the same Address given to the constructor, now filled in.
        return mAddress;
    }

}
