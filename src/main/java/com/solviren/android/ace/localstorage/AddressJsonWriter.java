/*
 * Turns an Address into JSON in two forms. toFullJson streams a string with Jackson, using the
 * field names that AddressJsonReader reads back, including the nested latLng and data objects and
 * the gasPrices array. toLightJson builds an org.json JSONObject with fewer fields and its own key
 * names (city, state, mqid). Each method writes only the properties that are set, so a missing
 * value is left out rather than written as null.
 */
package com.solviren.android.ace.localstorage;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressData;
import com.solviren.android.ace.address.GasPrice;
import com.solviren.android.common.util.ExtendedStringUtils;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;

import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marshalls an com.solviren.android.ace.address.Address to json.
 */
public class AddressJsonWriter {

    /**
     * @return true if an address has enough info to marshall to json
     */
    private boolean hasAddressInfoForMarshalling(Address address) {
        // Only street, locality, postal code, country code and region code decide this; county and
        // the full names do not count.
        return ExtendedStringUtils.areNotAllBlank(address.getStreet(), address.getLocality(),
            address.getPostalCode(), address.getCountryCode(), address.getRegionCode());
    }

    /**
     * Marshalls com.solviren.android.ace.address.Address to full json string.
     * @return string or null if error
     */
    public String toFullJson(Address a) {
        // The generator writes into the StringWriter, and the string is read only after close so
        // that all buffered output has reached it.
        JsonFactory jfactory = new JsonFactory();
        StringWriter sw = new StringWriter();

        // Stays null if any step below throws, which is how the caller sees a failure.
        String result = null;
        try {
            JsonGenerator jsonG = jfactory.createGenerator(sw);

            jsonG.writeStartObject();
            if (a.getStreet() != null) {jsonG.writeStringField("street", a.getStreet());}
            if (a.getLocality() != null) {jsonG.writeStringField("locality", a.getLocality());}
            if (a.getRegionCode() != null) {jsonG.writeStringField("region", a.getRegionCode());}
            if (a.getRegionFullName() != null) {jsonG.writeStringField("regionFullName", a.getRegionFullName());}
            if (a.getCounty() != null) {jsonG.writeStringField("county", a.getCounty());}
            if (a.getPostalCode() != null) {jsonG.writeStringField("postalCode", a.getPostalCode());}
            if (a.getCountryCode() != null) {jsonG.writeStringField("country", a.getCountryCode());}
            if (a.getCountryFullName() != null) {jsonG.writeStringField("countryFullName", a.getCountryFullName());}

            if (a.getUserInput() != null) {jsonG.writeStringField("userInput", a.getUserInput());}
            if (a.getRecordType() != null) {jsonG.writeStringField("recordType", a.getRecordType());}
            // Written with writeObjectField, so the JSON type of the value follows whatever
            // getValue returns.
            if (a.getType() != null) {jsonG.writeObjectField("type", a.getType().getValue());}
            // NONE is left out; other values are written as the enum name, which the reader passes
            // to AddressUtil.translateFavoriteType.
            if (a.getFavoriteType() !=  Address.FavoriteType.NONE) {jsonG.writeStringField("favType", a.getFavoriteType().name());}
            if (a.getGeoQuality() != null) {jsonG.writeStringField("geoQuality", a.getGeoQuality().name());}

            // Nested under "latLng" so the reader picks up lat and lng by name and rebuilds the
            // display point from them.
            if (a.getDisplayGeoPoint() != null) {
                jsonG.writeObjectFieldStart("latLng");
                jsonG.writeNumberField("lat", a.getDisplayGeoPoint().getLatitude());
                jsonG.writeNumberField("lng", a.getDisplayGeoPoint().getLongitude());
                jsonG.writeEndObject();
            }

            // Attributes
            jsonG.writeObjectFieldStart("data");

            if (a.getData().getName() != null) {jsonG.writeStringField("name", a.getData().getName());}
            AddressData d = a.getData();
            if (d.getId() != null) {jsonG.writeStringField("id", d.getId());}
            if (d.getSlug() != null) {jsonG.writeStringField("slug", d.getSlug());}
            if (d.getDescriptionHtml() != null) {jsonG.writeStringField("overview", d.getDescriptionHtml());}
            // Zero is treated as unset, so a rating of 0 or a count of 0 is left out and not
            // restored when read back.
            if (d.getAverageRating() != 0) {jsonG.writeNumberField("averageRating", d.getAverageRating());}
            if (d.getNumberOfRatings() != 0) {jsonG.writeNumberField("numberOfRatings", d.getNumberOfRatings());}
            if (d.getPhone() != null) {jsonG.writeStringField("phone", d.getPhone());}
            if (d.getWebsite() != null) {jsonG.writeStringField("website", d.getWebsite());}

            // Fuel attributes
            if (d.getGasPrices().size() > 0) {
                jsonG.writeArrayFieldStart("gasPrices");
                for (GasPrice r : d.getGasPrices()) {
                    jsonG.writeStartObject();
                    jsonG.writeStringField("type", r.product);
                    jsonG.writeNumberField("amount", r.price);
                    jsonG.writeNumberField("timestamp", r.timestamp);
                    jsonG.writeEndObject();
                }
                jsonG.writeEndArray();
            }
            // Closing flushes the generator into the StringWriter before it is read.
            jsonG.close();

            result = sw.toString();
            new StringBuilder().append("Json string: ").append(result);

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Marshalls com.solviren.android.ace.address.Address to a light json object.
     * @return the json object, empty if the address has no marshallable info
     */
    public JSONObject toLightJson(Address a)  {
        // Returned even when nothing could be written, so callers get an empty object rather than
        // null.
        JSONObject o = new JSONObject();
        try {

            // userInput is used all by itself for heterogeneous history results.
            if (a.hasOnlyUserInput()) {
                o.put("userInput", a.getUserInput());
            }

            // Light weight address storage.
            // Small poi objects are written here...
            if (a.getData().hasMqId()) {
                if (a.getData().hasMqId()) {
                    o.put("mqid", a.getData().getMqId());
                }
            }
            // The address fields are written only if at least one of the five core fields is
            // non-blank; the null checks inside skip the rest one by one.
            if (hasAddressInfoForMarshalling(a)) {
                if (a.getStreet() != null) {
                    o.put("street", a.getStreet());
                }
                if (a.getLocality() != null) {
                    o.put("city", a.getLocality());
                }
                if (a.getRegionCode() != null) {
                    o.put("state", a.getRegionCode());
                }
                if (a.getCounty() != null) {
                    o.put("county", a.getCounty());
                }
                if (a.getPostalCode() != null) {
                    o.put("postalCode", a.getPostalCode());
                }
                if (a.getCountryCode() != null) {
                    o.put("country", a.getCountryCode());
                }

                // Type is written here and again in the coordinate block; put replaces the key, so
                // either path gives the same single value.
                if (a.getType()!=null){
                    o.put("type", a.getType().getValue());
                }
            }

            if (a.getDisplayGeoPoint() != null) {
                JSONObject latLng = new JSONObject();
                latLng.put("lat", a.getDisplayGeoPoint().getLatitude());
                latLng.put("lng", a.getDisplayGeoPoint().getLongitude());
                o.put("latLng", latLng);
                if (a.getType()!=null){
                    o.put("type", a.getType().getValue());
                }
            }

            // An empty object is logged as an error but still returned.
            if (0 == o.length()) {
                ErrorConditionLogger.logException(
                        new ErrorLoggingException("Address does not contain information to marshal to json"));
            }
        } catch (JSONException jex) {
            new StringBuilder().append("Exception writing address ").append(a.toString());
        }

        return o;
    }
}
