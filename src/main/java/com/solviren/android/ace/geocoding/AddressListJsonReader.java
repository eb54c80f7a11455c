package com.solviren.android.ace.geocoding;

import com.fasterxml.jackson.core.JsonParser;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressData;
import com.solviren.android.ace.address.AddressUtil;
import com.solviren.android.ace.address.GasPrice;
import com.solviren.android.common.json.AbstractJsonReader;
import com.solviren.android.commoncore.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reader class that parses a JSON response into a list of addresses.
 */
public class AddressListJsonReader extends AbstractJsonReader {

    /**
     * Parsing state for the object currently being read; each field is replaced as the next
     * address, data block or gas price object starts.
     */
    private List<Address> mAddressList;
    private Address mAddress;
    private AddressData mData;
    /**
     * These hold whatever the "lat" and "lng" fields contained and are reset after each address,
     * so an address lacking them gets no coordinates rather than the previous address's.
     */
    private float mLatitudeE6;
    private float mLongitudeE6;
    private GasPrice mGasPrice;

    public List<Address> getResult() {
        return mAddressList;
    }

    @Override
    protected boolean handleEndObject(String fieldName, JsonParser jp) {
        // Pop the stack.
        String popped = mObjectStack.pop();
        // no field name, and stack is empty, then we are at end of top level
        // object.
        if (fieldName == null && (mObjectStack == null || mObjectStack.isEmpty())) {
            // Coordinates are clamped into the valid range before being set, so out-of-range input
            // still yields a usable point.
            mAddress.setDisplayGeoPoint(LatLng.toValidClamp(mLatitudeE6, mLongitudeE6));
            mAddress.setData(mData);
            // Cleared so that a later address without a "data" object does not share this one's
            // data.
            mData = null;
            mLatitudeE6 = 0;
            mLongitudeE6 = 0;
            mAddressList.add(mAddress);
            return true;
        }

        // this is added as soon as it's parsed because we overwrite it again when we get a new gas price object
        if (fieldName == null && !mArrayStack.isEmpty() && "gasPrices".equals(mArrayStack.peek())) {
            // A null field name while the innermost array is "gasPrices" marks the end of one
            // price element, which is appended here.
            mData.addGasPrice(mGasPrice);
        }

        return true;
    }

    @Override
    protected void handleFieldParsing(String fieldName, JsonParser jp) {
        // Determine the value of the field.
        try {
            // Parse simple fields.
            if ("street".equals(fieldName)) {
                mAddress.setStreet(jp.getText());
            } else if ("userInput".equals(fieldName)) {
                mAddress.setUserInput(jp.getText());
            } else if ("postalCode".equals(fieldName)) {
                mAddress.setPostalCode(jp.getText());
            } else if ("regionFullName".equals(fieldName)) {
                mAddress.setRegionFullName(jp.getText());
            } else if ("region".equals(fieldName) || //
                    "adminArea3".equals(fieldName)) {
                mAddress.setRegionCode(jp.getText());
            } else if ("county".equals(fieldName) || //
                    "adminArea4".equals(fieldName)) {
                mAddress.setCounty(jp.getText());
            } else if ("locality".equals(fieldName) || //
                    "adminArea5".equals(fieldName)) {
                mAddress.setLocality(jp.getText());
            } else if ("countryFullName".equals(fieldName)) {
                mAddress.setCountryFullName(jp.getText());
            } else if ("country".equals(fieldName) || //
                    "adminArea1".equals(fieldName)) {
                mAddress.setCountryCode(jp.getText());
            } else if ("recordType".equals(fieldName)) {
                mAddress.setRecordType(jp.getText());
            } else if ("geoQuality".equals(fieldName)) {
                String geoQuality = jp.getText();
                mAddress.setGeoQuality(Address.translateGeoQuality(geoQuality));
            } else if ("type".equals(fieldName)) {
                // "type" is shared by gas price products and address types, so the enclosing array
                // decides which one is meant.
                if (!mArrayStack.isEmpty() && "gasPrices".equals(mArrayStack.peek())) {
                    // this is the product of the gas price
                    mGasPrice.product = jp.getText();
                } else {
                    Address.AddressType type = Address.AddressType.getAddressType(jp.getText());
                    if (type != null) {
                        mAddress.setType(type);
                    } else {
                        // Unknown type defaults to a stop
                        mAddress.setType(Address.AddressType.STOP);
                    }
                }
            } else if ("mapUrl".equals(fieldName)) {
                mAddress.setMapUrl(jp.getText());
            } else if ("id".equals(fieldName)) {
                mData.setId(jp.getText());
            } else if ("name".equals(fieldName)) {
                mData.setName(jp.getText());
            } else if ("overview".equals(fieldName)) {
                mData.setDescriptionHtml(jp.getText());
            } else if ("averageRating".equals(fieldName)) {
                mData.setAverageRating(jp.getDoubleValue());
            } else if ("numberOfRatings".equals(fieldName)) {
                mData.setNumberOfRatings(jp.getIntValue());
            } else if ("phone".equals(fieldName)) {
                mData.setPhone(jp.getText());
            } else if ("website".equals(fieldName)) {
                mData.setWebsite(jp.getText());
            } else if ("lat".equals(fieldName)) {
                mLatitudeE6 = jp.getFloatValue();
            } else if ("lng".equals(fieldName)) {
                mLongitudeE6 = jp.getFloatValue();
            } else if ("favType".equals(fieldName)) {
                String fieldValue = jp.getText();
                mAddress.setFavoriteType(AddressUtil.translateFavoriteType(fieldValue));
            } else if ("amount".equals(fieldName)) {
                mGasPrice.price = jp.getDoubleValue();
            } else if ("timestamp".equals(fieldName)) {
                // The timestamp is used directly as epoch milliseconds for the date.
                mGasPrice.timestamp = jp.getLongValue();
                mGasPrice.updatedDate = new Date(mGasPrice.timestamp);
            }
        } catch (Exception ex) {
            // Parser error
            StringBuilder sb = new StringBuilder();
            sb.append("Parser error in handleFieldParsing for field ").append(fieldName);
        }
    }

    @Override
    protected boolean handleStartArray(String fieldName, JsonParser jp) {
        try {
            mArrayStack.push(fieldName);
        } catch (Exception ignored) {
            //
        }

        if ("gasPrices".equals(fieldName)) {
            // A fresh list is created for each "gasPrices" array, so prices from an earlier
            // address are not carried over.
            mData.setGasPrices(new ArrayList<GasPrice>());
        }

        return true; // keep processing
    }

    @Override
    protected boolean handleStartObject(String fieldName, JsonParser jp) {
        try {
            mObjectStack.push(fieldName);
        } catch (Exception ignored) {
            //
        }
        // Order matters: the gas price check must come before the plain null check, or array
        // elements would be taken as new top-level addresses.
        if ("data".equals(fieldName)) {
            // we found a data value, create a AddressData
            mData = new AddressData();
        } else if ("latLng".equals(fieldName)) {
            // ignored, as lat/lng are already captured from the 'lat' and 'lng' fields
        } else if (fieldName == null && !mArrayStack.isEmpty() && "gasPrices".equals(mArrayStack.peek())) {
            // when we parse a field within an array, the field name is null, and we check when we parsed "gasPrices"
            // initializing a new object here so we can fill it in as values are parsed
            mGasPrice = new GasPrice();
        } else if (fieldName == null) {
            // If field is null, then we are in the top level of the JSON
            // structure.
            // Time to create the new Address value object.
            mAddress = new Address();
        }
        return true; // keep processing
    }

    @Override
    public void postprocess() {
        // nothing
    }

    @Override
    public void preprocess() {
        // Create empty list.
        mAddressList = new ArrayList<>();
    }
}
