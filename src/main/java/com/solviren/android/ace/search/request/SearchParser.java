/*
 * Turns a search or geocode JSON response into a SearchResponse through handlers called for each
 * start and end of an array or object and for each field. The names of open arrays and objects are
 * kept on mArrayStack and mObjectStack, and most decisions look only at the innermost name. Each
 * unnamed object inside geoAddresses or results starts a fresh Address and AddressData; fields
 * fill them, and the end of that object files the address as a location or a search result. Gas
 * prices and data sources are built the same way and attached to the current AddressData.
 * preprocess clears per-response state, postprocess copies the top-level counters into the
 * response, and getResult hands it out.
 */
package com.solviren.android.ace.search.request;

import com.fasterxml.jackson.core.JsonParser;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressData;
import com.solviren.android.ace.address.AddressDataSource;
import com.solviren.android.ace.address.GasPrice;
import com.solviren.android.common.json.AbstractJsonReader;
import com.solviren.android.commoncore.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Parser for responses from the Search API endpoint
 *
 */
public class SearchParser extends AbstractJsonReader {

    private static final String ARRAY_GEOADDRESSES = "geoAddresses";
    private static final String ARRAY_RESULTS = "results";
    private static final String FIELD_STREET = "Street";
    private static final String FIELD_ADMIN_AREA3 = "AdminArea3";
    private static final String FIELD_ADMIN_AREA3_NAME = "AdminArea3Name";
    private static final String FIELD_ADMIN_AREA4 = "AdminArea4";
    private static final String FIELD_ADMIN_AREA5 = "AdminArea5";
    private static final String FIELD_ADMIN_AREA6 = "AdminArea6";
    private static final String FIELD_ADMIN_AREA1 = "AdminArea1";
    private static final String FIELD_ADMIN_AREA1_NAME = "AdminArea1Name";
    private static final String FIELD_POSTAL_CODE = "PostalCode";
    private static final String FIELD_LAT = "Lat";
    private static final String FIELD_LNG = "Lng";
    private static final String FIELD_ID_FOR_GEO_ADDRESS = "MqId";
    private static final String FIELD_ID = "id";
    private static final String FIELD_PHONE = "phone";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_AVERAGE_RATING = "averageRating";
    private static final String FIELD_NUMBER_OF_RATINGS = "numberOfRatings";
    private static final String FIELD_RESERVATION_URL = "reservationUrl";
    private static final String FIELD_RESULT_RELEVANCY_CUTOFF_INDEX = "resultRelevancyCutoffIndex";
    private static final String FIELD_WEBSITE = "website";
    private static final String FIELD_RESULT_CODE = "ResultCode";
    private static final String FIELD_MOST_POPULAR_CATEGORY = "mostPopularCategory";
    private static final String FIELD_RECOMMENDED_MAP_BEST_FIT_INDEX = "recommendedMapBestFitIndex";
    private static final String FIELD_STATUS_CODE = "statusCode";
    private static final String FIELD_GEODIFF = "geodiff";
    /**
     * Arrays and objects named in these lists are passed over with skipChildren and are not pushed
     * on their stack, so none of their fields reach the handlers.
     */
    private static final List<String> SKIP_ARRAYS = Arrays.asList(new String[]{"categories", "codes"}); // We don't currently use these;
    private static final List<String> SKIP_OBJECTS = Arrays.asList(new String[]{"information","analysis"}); // We don't currently use these;


    /**
     * Coordinates read from the current result's LatLng object; resetAddress sets them back to 0
     * for every result.
     */
    private float mLatitudeE6 = 0;
    private float mLongitudeE6 = 0;
    private Address mAddress;
    private AddressData mAddressData;
    /**
     * Coordinates from DisplayLatLng, which replace the LatLng point only when both are non-zero.
     */
    private float mDisplayLatitudeE6 = 0;
    private float mDisplayLongitudeE6 = 0;
    /**
     * These counters stay 0 unless the response carries them, and postprocess treats 0 as absent.
     */
    private int mResultRelevancyCutoffIndex;
    private int mRecommendedMapBestFitIndex;
    private int mGeodiff;
    private int mStatusCode;
    private SearchResponse mResponse;
    private GasPrice mGasPrice;
    private AddressDataSource mDataSource;

    @Override
    public void preprocess() {
        mAddress = null;
        mResultRelevancyCutoffIndex = 0;
        mRecommendedMapBestFitIndex = 0;
        mGeodiff = 0;
        mStatusCode = 0;
        // A new response per parse keeps results from one response out of the next when the parser
        // is reused.
        mResponse = new SearchResponse();
    }

    @Override
    public void postprocess() {
        if (mResultRelevancyCutoffIndex != 0) {
            mResponse.setResultRelevancyCutoffIndex(mResultRelevancyCutoffIndex);
        }
        if (mRecommendedMapBestFitIndex != 0) {
            mResponse.setRecommendedMapBestFitIndex(mRecommendedMapBestFitIndex);
        }
        if (mStatusCode != 0) {
            mResponse.setStatusCode(mStatusCode);
        }
        // A positive geodiff sets the flag true and zero sets it false; a negative value leaves
        // the response as it is.
        if(mGeodiff > 0){
            mResponse.setGeodiff(true);
        }else if(mGeodiff == 0){
            mResponse.setGeodiff(false);
        }
    }

    @Override
    protected boolean handleStartArray(String name, JsonParser jp) {
        try {

            if (SKIP_ARRAYS.contains(name)) {
                jp.skipChildren();
            } else {
                mArrayStack.push(name);

                // Fresh lists go on the current AddressData, which resetAddress must already have
                // created for the enclosing result.
                if ("opisGasPrices".equals(name)) {
                    // Start of gas pumps
                    mAddressData.setGasPrices(new ArrayList<GasPrice>());
                }
                else if ("sources".equals(name)) {
                  //Start of datasources
                  mAddressData.setDataSources(new ArrayList<AddressDataSource>());
                } 
            }
        } catch (Exception e) {
        }

        return true;
    }

    @Override
    protected boolean handleEndArray(String name, JsonParser jp) {
        mArrayStack.pop();
        return true;
    }

    @Override
    protected boolean handleStartObject(String name, JsonParser jp) {

        try {
            if (SKIP_OBJECTS.contains(name)) {
                // objects we don't currently use
                jp.skipChildren();
            } else {
                mObjectStack.push(name);
            }
        } catch (Exception e) {
        }

        // For "results": [{...}, {...}] each "{" arrives with a null name while "results" is the
        // innermost array, so every element begins a new Address.
        if (name == null && !mArrayStack.isEmpty() && (ARRAY_GEOADDRESSES.equals(mArrayStack.peek()) || ARRAY_RESULTS.equals(mArrayStack.peek()) ) ) {
            // Start of a new result
            resetAddress();
        }

        // A "geocode" object also starts an Address, so its fields have a target even outside
        // those arrays.
        if("geocode".equals(name)){
            // simply a stream of geo results
            resetAddress();
        }
        else if("search".equals(name)){
            mResponse.setSearchFlag(true);
        }
        else if (name == null && !mArrayStack.isEmpty() && "opisGasPrices".equals(mArrayStack.peek()) ) {
            // Each unnamed object in the gas price array starts a GasPrice that the amount, type
            // and timestamp fields fill in.
            mGasPrice = new GasPrice();
        }
        else if (name == null && !mArrayStack.isEmpty() && "sources".equals(mArrayStack.peek()) ) {
            mDataSource = new AddressDataSource();
        }
        
        return true;
    }

    @Override
    protected boolean handleEndObject(String name, JsonParser jp) {
      // The object stack is popped first, so the checks below rely only on the innermost array
      // name.
      mObjectStack.pop();
        try
        {
            // The end of an unnamed object directly in geoAddresses or results completes one
            // address.
            if ( name == null  && (ARRAY_GEOADDRESSES.equals(mArrayStack.peek()) || ARRAY_RESULTS.equals(mArrayStack.peek()) ) )
            {
              mAddress.setDisplayGeoPoint(LatLng.toValidClamp(mLatitudeE6, mLongitudeE6));
                if(mDisplayLatitudeE6 != 0 && mDisplayLongitudeE6 != 0){
                  // For example, a DisplayLatLng of lat 0 and lng 10 fails the check, so the
                  // LatLng point set above stays.
                  mAddress.setDisplayGeoPoint(LatLng.toValidClamp(mDisplayLatitudeE6, mDisplayLongitudeE6));
                }
                // Add address to list (if address has a geoPoint attached)
                if (mAddress.isEmpty())
                    return true;

                // Add data, if any
                Address address = mAddress;
                // Data is attached only when it holds something, so results without details carry
                // no AddressData.
                AddressData data = mAddressData;
                if (data != null && !data.isEmpty())
                  address.setData(data);

                // If no GeoQuality set, use best guess based on what's available
                if (address.getGeoQuality() == null || address.getGeoQuality() == Address.GeoQuality.UNKNOWN)
                  address.setGeoQuality();
                
                // Add to correct list
                if (ARRAY_GEOADDRESSES.equals(mArrayStack.peek())) {
                    // data in geoAddresses is for location search
                  mResponse.addLocation(address);
                }
                else
                {
                    // data in results is for search
                  mResponse.addSearchResult(address);
                }
            }

            else if ( name == null && "permutations".equals(mArrayStack.peek()) )
            {
                // Ignore these, they contain only additional search info
                return false;
            }
            else if ( name == null && "opisGasPrices".equals(mArrayStack.peek()) )
            {
              // The finished gas price or data source is added to the AddressData of the result
              // that encloses it.
              mAddressData.addGasPrice(mGasPrice);
            }
            else if ( name == null && "sources".equals(mArrayStack.peek()))
            {
              mAddressData.addDataSource(mDataSource);
            }
        }
        catch (Exception e) {

        }

        return true;
    }

    @Override
    protected void handleFieldParsing(String name, JsonParser jp) {
        try {
            // Lat counts as the result latitude only when the innermost array is geoAddresses or
            // results and the innermost object is LatLng; DisplayLatLng needs only the object
            // check.
            if (FIELD_LAT.equals(name) && !mArrayStack.isEmpty() && (ARRAY_GEOADDRESSES.equals(mArrayStack.peek()) || ARRAY_RESULTS.equals(mArrayStack.peek())) && "LatLng".equals(mObjectStack.peek())) {
                mLatitudeE6 = jp.getFloatValue();
            }
            else if(FIELD_LAT.equals(name) && "DisplayLatLng".equals(mObjectStack.peek())){
                mDisplayLatitudeE6 = jp.getFloatValue();
            }
            else if (FIELD_LNG.equals(name) && !mArrayStack.isEmpty() && (ARRAY_GEOADDRESSES.equals(mArrayStack.peek()) || ARRAY_RESULTS.equals(mArrayStack.peek()) ) && "LatLng".equals(mObjectStack.peek()))
            {
                mLongitudeE6 = jp.getFloatValue();
            }
            else if(FIELD_LNG.equals(name) && "DisplayLatLng".equals(mObjectStack.peek())){
                mDisplayLongitudeE6 = jp.getFloatValue();
            }
            else if (FIELD_STREET.equals(name))
            {
                // Address fields go into the Address made by resetAddress for the current result;
                // AdminArea1 is the country, 3 the region, 4 the county, 5 the locality and 6 the
                // neighborhood.
                mAddress.setStreet(jp.getText());
            }
            else if (FIELD_ADMIN_AREA3.equals(name))
            {
                mAddress.setRegionCode(jp.getText());
            }
            else if (FIELD_ADMIN_AREA3_NAME.equals(name))
            {
                mAddress.setRegionFullName(jp.getText());
            }
            else if (FIELD_ADMIN_AREA4.equals(name))
            {
                mAddress.setCounty(jp.getText());
            }
            else if (FIELD_ADMIN_AREA5.equals(name))
            {
                mAddress.setLocality(jp.getText());
            }
            else if (FIELD_ADMIN_AREA6.equals(name))
            {
                mAddress.setNeighborhood(jp.getText());
            }
            else if (FIELD_ADMIN_AREA1.equals(name))
            {
                mAddress.setCountryCode(jp.getText());
            }
            else if (FIELD_ADMIN_AREA1_NAME.equals(name))
            {
                mAddress.setCountryFullName(jp.getText());
            }
            else if (FIELD_RESULT_CODE.equals(name))
            {
                mAddress.setGeoQuality(jp.getText());
            }
            else if (FIELD_POSTAL_CODE.equals(name))
            {
                mAddress.setPostalCode(jp.getText());
            }
            else if (FIELD_ID.equals(name) )
            {
                // An id inside the sources array belongs to the data source; anywhere else it,
                // like MqId, becomes the AddressData id.
                if(!mArrayStack.isEmpty() && "sources".equals(mArrayStack.peek()))
                  mDataSource.setId(jp.getText());
                else
                  mAddressData.setId(jp.getText());
            }
            else if (FIELD_ID_FOR_GEO_ADDRESS.equals(name) )
            {
                mAddressData.setId(jp.getText());
            }
            else if (FIELD_PHONE.equals(name) )
            {
                mAddressData.setPhone(jp.getText());
            }
            else if (FIELD_WEBSITE.equals(name) )
            {
                mAddressData.setWebsite(jp.getText());
            }
            else if (FIELD_NAME.equals(name) )
            {
                mAddressData.setName(jp.getText());

            }
            else if (FIELD_AVERAGE_RATING.equals(name) )
            {

                String averageRating = jp.getText();
                // Empty text is skipped so parseDouble is never given an empty string; the number
                // of ratings below is checked the same way.
                if(averageRating != null && averageRating.length() > 0){
                    mAddressData.setAverageRating(Double.parseDouble(jp.getText()));
                }
            }

            else if (FIELD_NUMBER_OF_RATINGS.equals(name) ) {
                String numberOfRatings = jp.getText();
                if(numberOfRatings != null && numberOfRatings.length() > 0){
                    mAddressData.setNumberOfRatings(Integer.parseInt(jp.getText()));
                }
            }
            else if (FIELD_RESERVATION_URL.equals(name) )
            {
                mAddressData.setReservationUrl(jp.getText());
            }
            else if (FIELD_RESULT_RELEVANCY_CUTOFF_INDEX.equals(name) )
            {
                String resultRelevancyCutoffIndex = jp.getText();
                if(resultRelevancyCutoffIndex != null && !resultRelevancyCutoffIndex.isEmpty() ) {
                    mResultRelevancyCutoffIndex = Integer.parseInt(jp.getText());
                }
            }
            else if (FIELD_RECOMMENDED_MAP_BEST_FIT_INDEX.equals(name)) {
                // There is no empty check here, so non-numeric text throws into the catch below
                // and the earlier value stays.
                mRecommendedMapBestFitIndex = Integer.parseInt(jp.getText());
            }
            else if(FIELD_STATUS_CODE.equals(name))
            {
                // Read as ints and turned into response values only in postprocess.
                mStatusCode = jp.getIntValue();
            }
            else if (FIELD_GEODIFF.equals(name)) {
                mGeodiff = jp.getIntValue();
            }
            else if ("originalQuery".equals(name) )
            {
                mResponse.setOriginalQuery(jp.getText());
            }
            else if (FIELD_MOST_POPULAR_CATEGORY.equals(name) )
            {
                mResponse.setMostPopularCategory(jp.getText());
            }
            else if( "amount".equals(name) && mArrayStack.peek().equals("opisGasPrices") )
            {
                String amount = jp.getText();
                if (amount != null && amount.length() > 0)
                  
                  mGasPrice.price = Double.parseDouble(amount);
            }
            else if( "type".equals(name) && mArrayStack.peek().equals("opisGasPrices") )
            {
                mGasPrice.product = jp.getText();
            }
            else if( "timestamp".equals(name) && mArrayStack.peek().equals("opisGasPrices") )
            {
                String ts = jp.getText();
                if (ts != null && ts.length() > 0)
                {
                  mGasPrice.timestamp = Long.parseLong(ts);
                  // Date(long) reads the parsed value as milliseconds since the epoch.
                  mGasPrice.updatedDate = new Date(mGasPrice.timestamp);
                }
            }
            else if ("searchType".equals(name)) {
                String searchType = jp.getText();
                // "NONGEO" or "map" in any case makes a MAP query; any other text, null included,
                // gives LOCATION.
                if ("NONGEO".equalsIgnoreCase(searchType) || "map".equalsIgnoreCase(searchType)) {
                  mResponse.setQueryType(SearchType.MAP);
                }
                else {
                  mResponse.setQueryType(SearchType.LOCATION);
                }
            } else if ("vendor".equals(name)) {
            	// Vendor goes onto the data source created for the current element of the sources
            	// array.
            	mDataSource.setVendor(jp.getText());
            } else if ("bidToken".equals(name)) {
            	mAddressData.setBidToken(jp.getText());
            }

        }
        catch (Exception e) {
            // An exception while reading one field ends only that call; the field stays unset and
            // the method returns normally.
            new StringBuilder().append("Parser error in handleFieldParsing for field ").append(name);
        }

    }

    /**
     * Defines a new Address to read the data into.
     */
    private void resetAddress() {
        // New objects for each result keep addresses already filed in the response from being
        // changed by later fields.
        mAddress = new Address();
        mAddressData = new AddressData();

        // Clear out the coordinates
        mLatitudeE6 = 0;
        // Zeroing the coordinates keeps a result without DisplayLatLng from taking the previous
        // result's display point.
        mLongitudeE6 = 0;
        mDisplayLatitudeE6 = 0;
        mDisplayLongitudeE6 = 0;
    }

    public SearchResponse getResult() {
      // Returns the response built by the last preprocess and the events after it; it is null
      // before preprocess has run.
      return mResponse;
    }
}
