/*
 * Builds one Address from JSON by reacting to parser callbacks from AbstractJsonReader: preprocess
 * resets the state, the start and end handlers keep mArrayStack and mObjectStack in step with the
 * nesting, handleFieldParsing copies each scalar into the Address, its AddressData or the current
 * GasPrice, and postprocess joins the coordinates and attaches the data. Both short field names
 * and adminArea-style names are accepted for the same Address properties. Inside a "gasPrices"
 * array each unnamed object becomes one GasPrice, created when the object starts and added to the
 * data when it ends. getResult returns the Address after postprocess.
 */
package com.solviren.android.ace.localstorage;

import com.fasterxml.jackson.core.JsonParser;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressData;
import com.solviren.android.ace.address.AddressUtil;
import com.solviren.android.ace.address.GasPrice;
import com.solviren.android.common.json.AbstractJsonReader;
import com.solviren.android.commoncore.model.LatLng;

import java.util.Date;

/**
 * Json parser that can generate an com.solviren.android.ace.address.Address from json.
 */
public class AddressJsonReader extends AbstractJsonReader {
    /**
     * Address being built, created fresh in preprocess; every field handler writes into it, so
     * preprocess has to run before any field arrives.
     */
    private Address mAddress;
    /**
     * Only created when a "data" object starts, so it stays null if the JSON has none and is
     * attached as null in postprocess.
     */
    private AddressData mData;
    /**
     * The gas price entry currently open in the "gasPrices" array, replaced each time a new
     * unnamed object starts there.
     */
    private GasPrice mGasPrice;
    /**
     * Boxed so null means "not seen"; held until postprocess, which needs both values at once.
     */
    private Float mLatitude;
    private Float mLongitude;

    @Override
    protected boolean handleEndArray(String fieldName, JsonParser parser) {
        // Popping on every array end keeps the top of the stack equal to the innermost open array,
        // which the gas price checks rely on.
        String currentArrayName = mArrayStack.pop();
        new StringBuilder().append("Ending array: ").append(currentArrayName);
        return true;  // Continue parsing
    }

    /**
     * @return true to continue parsing, false to stop.
     */
    @Override
    protected boolean handleEndObject(String field, JsonParser parser) {
        new StringBuilder().append("End Object: ").append(field);

        String currentObjectName = mObjectStack.pop();
        // An unnamed object closing directly inside "gasPrices" is a finished price entry, so the
        // mGasPrice filled by its fields is added to the data now.
        if (field == null && !mArrayStack.isEmpty() && "gasPrices".equals(mArrayStack.peek())) {
            mData.addGasPrice(mGasPrice);
        }

        return true;  // Continue parsing
    }

    @Override
    protected void handleFieldParsing(String field, JsonParser parser) {
        String meth = "handleFieldParsing";
        // Any exception while reading one field is caught here, so that field is left unset and
        // parsing carries on with the next one.
        try {
            if ("street".equals(field)) {
                mAddress.setStreet(parser.getText());
            } else if ("userInput".equals(field)) {
                mAddress.setUserInput(parser.getText());
            } else if ("adminArea3".equals(field) || "region".equals(field)) {
                mAddress.setRegionCode(parser.getText());
            } else if ("regionFullName".equals(field)) {
                mAddress.setRegionFullName(parser.getText());
            } else if ("postalCode".equals(field)) {
                mAddress.setPostalCode(parser.getText());
            } else if ("adminArea4".equals(field) || "county".equals(field)) {
                mAddress.setCounty(parser.getText());
            } else if ("adminArea5".equals(field) || "locality".equals(field)) {
                mAddress.setLocality(parser.getText());
            } else if ("adminArea1".equals(field) || "country".equals(field)) {
                mAddress.setCountryCode(parser.getText());
            } else if ("countryFullName".equals(field)) {
                mAddress.setCountryFullName(parser.getText());

            } else if ("recordType".equals(field)) {
                mAddress.setRecordType(parser.getText());

            } else if ("geoQuality".equals(field)) {
                String geoQuality = parser.getText();
                mAddress.setGeoQuality(Address.translateGeoQuality(geoQuality));

            } else if ("type".equals(field)) {
                // "type" means the fuel product inside a gas price entry and the address type
                // everywhere else; the innermost open array decides which.
                if (!mArrayStack.isEmpty() && "gasPrices".equals(mArrayStack.peek())) {
                    mGasPrice.product = parser.getText();
                } else {
                    String type = parser.getText();
                    Address.AddressType addrType = Address.AddressType.getAddressType(type);
                    if (addrType != null) {
                        mAddress.setType(addrType);
                    } else {
                        //arbitrarily fall back to STOP silently
                        mAddress.setType(Address.AddressType.STOP);
                    }
                }
            } else if ("mapUrl".equals(field)) {
                mAddress.setMapUrl(parser.getText());
            } else if ("id".equals(field)) {
                // These data fields assume a "data" object has already started and created mData.
                mData.setId(parser.getText());
            } else if ("slug".equals(field)) {
                mData.setSlug(parser.getText());
            } else if ("name".equals(field)) {
                mData.setName(parser.getText());
            } else if ("overview".equals(field)) {
                mData.setDescriptionHtml(parser.getText());
            } else if ("averageRating".equals(field)) {
                // Numeric fields are read as numbers, not text.
                mData.setAverageRating(parser.getDoubleValue());
            } else if ("numberOfRatings".equals(field)) {
                mData.setNumberOfRatings(parser.getIntValue());
            } else if ("phone".equals(field)) {
                mData.setPhone(parser.getText());
            } else if ("website".equals(field)) {
                mData.setWebsite(parser.getText());
            } else if ("lat".equals(field)) {
                // Coordinates are only stored here; they become the display point in postprocess.
                mLatitude = parser.getFloatValue();
            } else if ("lng".equals(field)) {
                mLongitude = parser.getFloatValue();
            } else if ("favType".equals(field)) {
                String favType = parser.getText();
                mAddress.setFavoriteType(AddressUtil.translateFavoriteType(favType));

            // Fuel attributes
            } else if ("amount".equals(field)) {
                mGasPrice.price = parser.getDoubleValue();
            } else if ("timestamp".equals(field)) {
                // The timestamp is taken as epoch milliseconds and also kept as a Date, e.g. 0
                // becomes the start of 1970 UTC.
                mGasPrice.timestamp = parser.getLongValue();
                mGasPrice.updatedDate = new Date(mGasPrice.timestamp);
            }

        } catch (Exception e) {
            new StringBuilder().append("Parser error in ").append(meth).append(" for field ").append(field);
        }
    }


    @Override
    protected boolean handleStartArray(String field, JsonParser parser) {
        new StringBuilder().append("Start array: ").append(field);
        try {
            // Pushed on every array start so the matching pop in handleEndArray stays balanced.
            mArrayStack.push(field);
        } catch (Exception e) {
        }
        return true;  // Continue parsing
    }

    @Override
    protected boolean handleStartObject(String field, JsonParser parser) {
        new StringBuilder().append("Start object: ").append(field);
        try {
            // Pushed on every object start, balanced by the pop in handleEndObject.
            mObjectStack.push(field);
        } catch (Exception e) {
        }

        // "latLng" contents are handled in the "lat","lng" fields.
        if ("data".equals(field)) {
            mData = new AddressData();
        } else if ("latLng".equals(field)) {

        // Gas price object
        } else if (field == null && !mArrayStack.isEmpty() && "gasPrices".equals(mArrayStack.peek())) {
            mGasPrice =  new GasPrice();
        }
        return true;  // Continue parsing
    }

    @Override
    public void postprocess() {
        // The point is set only when both coordinates were read and they are not both zero, e.g.
        // (0, 0) is dropped while (0, 10) is kept; the pair goes through LatLng.toValidClamp
        // first.
        if (mLongitude != null ) {
            if ( (mLatitude != null) && ((mLatitude != 0) || (mLongitude != 0)) )
                mAddress.setDisplayGeoPoint(LatLng.toValidClamp(mLatitude, mLongitude));
        }

        mAddress.setData(mData);
    }

    public Address getResult() {
        return mAddress;
    }


    @Override
    public void preprocess() {
        // Resets every field so a reused reader starts clean; state left from the last parse, such
        // as an old mData, would otherwise leak into this result.
        mAddress = new Address();
        mData = null;
        mGasPrice = null;
        mLatitude = null;
        mLongitude = null;
    }
}
