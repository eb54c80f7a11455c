/*
 * Holds one row of the search table: database id, creation and access times, category, display
 * name, query string and an Address. Rows are read through of(Cursor), which looks up each column
 * by name and parses the JSON column into an Address. They are written back through
 * toContentValues, which fills the same columns and serializes the address to JSON. The static
 * of(...) factories build unsaved rows with INVALID_ID and both times set to now, and setId
 * records the real id once the row is stored. isEquivalent decides whether two entries describe
 * the same place, and the display and toSearchAheadResult methods turn a row into UI text and
 * search results.
 */
package com.solviren.android.ace.localstorage;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressClassifier;
import com.solviren.android.ace.address.AddressSpecificity;
import com.solviren.android.ace.address.AddressUtil;
import com.solviren.android.ace.searchahead.SearchAheadResult;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.ace.util.AddressQueryUtil;
import com.solviren.android.ace.util.CurrentLocationHelper;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * Value object for a row of the search table in the sqlite database.
 */
public class SearchDbModel {

    /**
     * Marks a row that has not been inserted yet. isValid tests for it, and toContentValues leaves
     * the id column out so SQLite's autoincrement assigns one.
     */
    private static final int INVALID_ID = -1;

    /**
     * Not final so that setId can record the id produced by an insert.
     */
    private long mId;

    private final long mCtime;

    /**
     * Access time. setAtime can refresh it, while the creation time stays fixed.
     */
    private long mAtime;

    private final Category mCategory;

    private final String mDisplayName;

    private final String mMqid;

    private final Address mAddress;

    public SearchDbModel(long id, long ctime, long atime, Category category,
                          String displayName, String mqid, Address address) {

        mId = id;
        mCtime = ctime;
        mAtime = atime;
        mCategory = category;
        mDisplayName = displayName;
        mMqid = mqid;
        // The address is wrapped in a new Address built from the argument instead of being stored
        // directly.
        mAddress = new Address(address);
    }

    /**
     * Compares at two levels. If both addresses have any of street, locality, region or postal
     * code, all four must match exactly; StringUtils.equals treats two nulls as equal and is
     * case-sensitive. If neither has any of them, both must have the same non-blank country code.
     * If only one side has basic info, the result is false. Example: two entries with locality
     * Denver, region CO and no street or postal code match at the first level.
     */
    private boolean areAddressesTheSame(Address compareAddress) {

        boolean basicInfoExists = hasBasicAddressInfo(mAddress);
        boolean compareBasicInfoExists = hasBasicAddressInfo(compareAddress);

        // check for different 'levels' of specificity
        if (basicInfoExists && compareBasicInfoExists) {

            // specificity level one
            return StringUtils.equals(mAddress.getStreet(), compareAddress.getStreet())
                    && StringUtils.equals(mAddress.getLocality(), compareAddress.getLocality())
                    && StringUtils.equals(mAddress.getRegionCode(), compareAddress.getRegionCode())
                    && StringUtils.equals(mAddress.getPostalCode(), compareAddress.getPostalCode());
        } else if (!basicInfoExists && !compareBasicInfoExists) {

            // specificity level two
            return hasCountryInfo(mAddress) && hasCountryInfo(compareAddress)
                    && mAddress.getCountryCode().equals(compareAddress.getCountryCode());
        }

        return false;
    }

    /**
     * Fails fast on a null cursor before the name lookup.
     */
    private static int getColumnIndex(Cursor cursor, String columnName) {
        ParamUtil.validateParamNotNull(cursor);
        return cursor.getColumnIndex(columnName);
    }

    /**
     * Only reached when hasFavoriteType is true. A FAVORITE shows the text the user entered, HOME
     * and WORK show localized labels, and any other type is logged and yields an empty string.
     */
    private String getFavoriteName(Resources resources) {
        switch (mAddress.getFavoriteType()) {
            case FAVORITE:
                return mAddress.getUserInput();
            case HOME:
                return resources.getString(R.string.home);
            case WORK:
                return resources.getString(R.string.work);
        }
        ErrorConditionLogger.logException(new ErrorLoggingException("Invalid favorite type."));
        return "";
    }

    private boolean hasBasicAddressInfo(Address address) {
        return StringUtils.isNotBlank(address.getStreet()) || StringUtils.isNotBlank(address.getLocality()) ||
                StringUtils.isNotBlank(address.getRegionCode()) || StringUtils.isNotBlank(address.getPostalCode());
    }

    /**
     * Stricter than the negation of hasBasicAddressInfo, because neighborhood and country code
     * must also be blank.
     */
    private boolean hasNoAddressInfo(Address address) {
        return StringUtils.isBlank(address.getStreet()) &&
                StringUtils.isBlank(address.getNeighborhood()) &&
                StringUtils.isBlank(address.getLocality()) &&
                StringUtils.isBlank(address.getRegionCode()) &&
                StringUtils.isBlank(address.getPostalCode()) &&
                StringUtils.isBlank(address.getCountryCode());
    }

    /**
     * Parse exceptions do not propagate. The model is still built from the other columns, and the
     * address is whatever the reader returns after parsing.
     */
    public static SearchDbModel of(Cursor cursor) {
        AddressJsonReader addressJsonReader = new AddressJsonReader();
        try {
            addressJsonReader.parseJson(cursor.getString(getColumnIndex(cursor, SearchDbTable.COL_NAME_JSON)));
        } catch (Exception e) {
        }

        return new SearchDbModel(
                cursor.getLong(getColumnIndex(cursor, SearchDbTable.COL_NAME_ID)),
                cursor.getLong(getColumnIndex(cursor, SearchDbTable.COL_NAME_CTIME)),
                cursor.getLong(getColumnIndex(cursor, SearchDbTable.COL_NAME_ATIME)),
                Category.of(cursor.getInt(getColumnIndex(cursor, SearchDbTable.COL_NAME_CATEGORY))),
                cursor.getString(getColumnIndex(cursor, SearchDbTable.COL_NAME_DISPLAY_NAME)),
                cursor.getString(getColumnIndex(cursor, SearchDbTable.COL_NAME_MQID)),
                addressJsonReader.getResult());
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SearchDbModel)) {
            return false;
        }
        SearchDbModel model = (SearchDbModel) object;
        // Compares all seven fields, and the strings and address are compared null-safely.
        // hashCode combines the same fields so that equal models hash alike.
        return model.mId == mId &&
                model.mCtime == mCtime &&
                model.mAtime == mAtime &&
                model.mCategory == mCategory &&
                (model.mMqid == null ? mMqid == null : model.mMqid.equals(mMqid)) &&
                (model.mDisplayName == null ? mDisplayName == null : model.mDisplayName.equals(mDisplayName)) &&
                (model.mAddress == null ? mAddress == null : model.mAddress.equals(mAddress));
    }

    /**
     * Checks in priority order: the favorite label, then the POI name, then a string built from
     * the address fields at its specificity level, and last the stored display name.
     */
    public String getDisplayPrimary(Resources res) {

        if (mAddress.hasFavoriteType()) {
            return getFavoriteName(res);
        } else if (AddressClassifier.isPoi(mAddress)) {
            return mAddress.getData().getName();

        } else if (AddressClassifier.isPlaceOrAddress(mAddress)) {
            return SearchDbModelDisplayUtil.getPrimaryDisplayStringForPlaceAddress(mAddress);
        } else {
            return getDisplayName();
        }
    }

    /**
     * A POI gets its own descriptive secondary string. Otherwise the result is a localized label
     * for how specific the address is; for example, a locality-level address shows the city label.
     * Any other specificity yields an empty string.
     */
    public String getDisplaySecondary(Resources res) {
        if (AddressClassifier.isPoi(getAddress())) {
            return AddressDisplayUtil.getAirportLandmarkPoiSecondaryString(getAddress());
        }

        switch (AddressSpecificity.determineSpecificity(getAddress())) {
            case STREET_ADDRESS:
                return res.getString(R.string.address);
            case NEIGHBORHOOD:
                return res.getString(R.string.neighborhood);
            case POSTAL_CODE:
                return res.getString(R.string.postalcode);
            case LOCALITY:
                return res.getString(R.string.city);
            case COUNTY:
                return res.getString(R.string.county);
            case REGION:
                return res.getString(R.string.state);
            case COUNTRY:
                return res.getString(R.string.country);
        }

        return "";
    }

    @Override
    public int hashCode() {
        // The seed 527 is 17 * 31, and each following field is folded in by multiplying by 31 and
        // adding its hash.
        int hash = 527 + Long.valueOf(mId).hashCode();
        hash = hash * 31 + Long.valueOf(mCtime).hashCode();
        hash = hash * 31 + Long.valueOf(mAtime).hashCode();
        hash = hash * 31 + (mCategory == null ? 0 : mCategory.hashCode());
        hash = hash * 31 + (mDisplayName == null ? 0 : mDisplayName.hashCode());
        hash = hash * 31 + (mMqid == null ? 0 : mMqid.hashCode());
        hash = hash * 31 + (mAddress != null ? mAddress.hashCode() : 0);
        return hash;
    }

    /**
     * Because && binds tighter than ||, this reads (isValid() && same id) || content match. A
     * stored row with the same id matches at once. Otherwise, including when this row is unsaved,
     * the display name and address are compared. Only this row's id is checked against INVALID_ID.
     */
    public boolean isEquivalent(SearchDbModel model) {
        return isValid() && mId == model.mId
                || isEquivalent(model.mDisplayName, model.mAddress);
    }

    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        // Without an id the insert gets a fresh autoincrement id; with one, the row can replace or
        // update the existing record.
        if (mId != INVALID_ID) {
            contentValues.put(SearchDbTable.COL_NAME_ID, mId);
        }

        contentValues.put(SearchDbTable.COL_NAME_CTIME, mCtime);
        contentValues.put(SearchDbTable.COL_NAME_ATIME, mAtime);

        // the map provider is always stored empty
        contentValues.put(SearchDbTable.COL_NAME_MAP_PROVIDER, "");

        // The map provider column above is declared not null in SearchDbTable.create, so it needs
        // a value even though it is empty.
        contentValues.put(SearchDbTable.COL_NAME_CATEGORY, mCategory.toInt());
        contentValues.put(SearchDbTable.COL_NAME_DISPLAY_NAME, mDisplayName);
        contentValues.put(SearchDbTable.COL_NAME_MQID, mMqid);
        // The full address JSON is what of(Cursor) parses back when the row is read.
        contentValues.put(SearchDbTable.COL_NAME_JSON,
                new AddressJsonWriter().toFullJson(mAddress));
        return contentValues;
    }

    public SearchAheadResult toSearchAheadResult() {
        SearchAheadResult result = new SearchAheadResult();
        result.setTaxonomyTypes(Arrays.asList(mCategory.toTaxonomyType()));
        result.setDisplayString(mDisplayName);
        // use query string for query items, otherwise use empty string
        result.setQuery(AddressQueryUtil.isValidQuery(mMqid) ? mMqid : "");

        // fill in a missing address name from the display name
        if (StringUtils.isNotBlank(mDisplayName) && !mAddress.hasName()) {
            // This writes the name into mAddress itself, so the model keeps the name and the
            // returned result shares the same Address object.
            AddressUtil.setAddressName(mAddress, mDisplayName);
        }
        result.setAddress(mAddress);
        return result;
    }

    public boolean isEquivalent(String mqid) {
        // Returns false when this address has no mqid, and also when the argument is null, since
        // equals(null) is false.
        return mAddress.getData().hasMqId() && mAddress.getData().getMqId().equals(mqid);
    }

    /**
     * Checks run from strongest to weakest: both are current-location placeholders, then the same
     * mqid, then matching address fields. The favorite, name and display-name checks run only when
     * neither address has any street, neighborhood, locality, region, postal or country value.
     * Example: two HOME favorites with empty address fields match even if their display names
     * differ. A FAVORITE matches only when the user input is non-blank and equal, ignoring case.
     */
    public boolean isEquivalent(String displayName, Address address) {
        // special case, to allow us to consolidate multiple instances of current location
        CurrentLocationHelper currentLocationHelper = CurrentLocationHelper.get();
        if (currentLocationHelper.isCurrentLocationPlaceholder(mAddress)
                && currentLocationHelper.isCurrentLocationPlaceholder(address)) {
            return true;
        }
        // same MQID is a good indication of a duplicate
        if (isEquivalent(address.getData().getMqId())) {
            return true;
        }
        // compare the addresses in different ways
        if (areAddressesTheSame(address)) {
            return true;
        }
        // attempt to look at favorites
        if (hasNoAddressInfo(mAddress) && hasNoAddressInfo(address)) {
            if (bothHaveFavoriteType(mAddress, address, Address.FavoriteType.HOME)) {
                return true;
            } else if (bothHaveFavoriteType(mAddress, address, Address.FavoriteType.WORK)) {
                return true;
            } else if (bothHaveFavoriteType(mAddress, address, Address.FavoriteType.FAVORITE)
                    && StringUtils.isNotBlank(mAddress.getUserInput())
                    && StringUtils.equalsIgnoreCase(mAddress.getUserInput(), address.getUserInput())) {
                return true;
            }
            // compare POIs by POI name
            if (mAddress.hasName() && address.hasName()) {
                if (mAddress.getData().getName().equalsIgnoreCase(address.getData().getName())) {
                    return true;
                }
            }
            // last, see if display strings match
            if (StringUtils.equalsIgnoreCase(mDisplayName, displayName)) {
                return true;
            }
        }

        return false;
    }

    private static SearchDbModel of(Category category, String displayName, String mqid, Address address) {

        // One timestamp is used for both ctime and atime, so a new row starts with them equal.
        final long now = System.currentTimeMillis();

        // ensure there is a valid query string
        if (StringUtils.isBlank(mqid)) {
            // A blank query is replaced by the id query derived from the address; for example,
            // of(category, name, userInput) passes an empty string and lands here.
            mqid = address.getIdQuery();
        } else if (AddressQueryUtil.isIdQuery(mqid) || AddressQueryUtil.isSicQuery(mqid)) {
            // An id or SIC query is also written into the address id. The passed address is
            // changed here before the constructor wraps it.
            address.setId(mqid);
        }

        // ensure there is userinput
        if (StringUtils.isBlank(address.getUserInput())) {
            // User input is filled from the display name, so getFavoriteName and the favorite
            // comparison in isEquivalent have text to use.
            address.setUserInput(displayName);
        }

        return new SearchDbModel(INVALID_ID, now, now, category, displayName, mqid, address);
    }

    public static SearchDbModel of(Category category, String displayName, Address address) {

        // determine right query string to use for db
        String query = address.getData().getQuery();

        return of(category, displayName, query, address);
    }

    public static SearchDbModel of(Category category, AddressDisplayUtil addressDisplayUtil, Address address) {
        String displayName = addressDisplayUtil.getPrimaryStringInfoOnlyFormat(address);
        return of(category, displayName, address);
    }

    public static SearchDbModel of(AddressDisplayUtil addressDisplayUtil, Address address) {
        // An address with no favorite type is stored as Category.Address; otherwise the category
        // follows the favorite type, such as HOME.
        Category category = address.getFavoriteType() == Address.FavoriteType.NONE ?
                Category.Address : Category.of(address.getFavoriteType());
        return of(category, addressDisplayUtil, address);
    }

    public static SearchDbModel of(SearchAheadResult searchAheadResult, AddressDisplayUtil displayUtil) {
        // ensure there is an address for db
        // appropriate taxonomy type and display string are also needed
        Address address = searchAheadResult.getAddress();
        // A result without an address gets an empty one, so the JSON column and the checks in the
        // private of still have an Address to read.
        if (address == null) {
            address = new Address();
        }

        return of(Category.of(searchAheadResult.getTaxonomyType()),
                displayUtil.getDisplayString(searchAheadResult), searchAheadResult.getQuery(), address);
    }

    public static SearchDbModel of(Category category, String displayName, String userInput) {
        final Address address = new Address();
        address.setUserInput(userInput);
        return of(category, displayName, "", address);
    }

    public static SearchDbModel of(String query) {
        // The query text serves as both display name and query string, under Category.Query.
        return of(Category.Query, query, query, new Address());
    }

    private boolean bothHaveFavoriteType(Address address, Address compareAddress, Address.FavoriteType type) {
        return type.equals(address.getFavoriteType()) && type.equals(compareAddress.getFavoriteType());
    }

    private boolean hasCountryInfo(Address address) {
        return StringUtils.isNotBlank(address.getCountryCode());
    }

    public Address getAddress() {
        return mAddress;
    }

    public long getAtime() {
        return mAtime;
    }

    public Category getCategory() {
        return mCategory;
    }

    public long getCtime() {
        return mCtime;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public long getId() {
        return mId;
    }

    public String getMqid() {
        return mMqid;
    }

    public boolean isContact() {
        return mCategory == Category.Contact;
    }

    public boolean isFav() {
        return mCategory == Category.Fav;
    }

    /**
     * True for any of the three favorite-like categories: Fav, Home and Work.
     */
    public boolean isFavish() {
        return mCategory == Category.Fav
                || isHome()
                || isWork();
    }

    public boolean isHome() {
        return mCategory == Category.Home;
    }

    public boolean isPoi() {
        return mCategory == Category.Poi;
    }

    public boolean isQuery() {
        return mCategory == Category.Query;
    }

    public boolean isValid() {
        return mId != INVALID_ID;
    }

    public boolean isWork() {
        return mCategory == Category.Work;
    }

    public void setAtime() {
        // Changes only this object; the new time reaches the database only when toContentValues is
        // written again.
        mAtime = System.currentTimeMillis();
    }

    public void setId(long id) {
        // Called after an insert so that isValid and the id check in isEquivalent(SearchDbModel)
        // see the stored row.
        mId = id;
    }

    @Override
    public String toString() {
        // Returns the display name, which may be null.
        return mDisplayName;
    }
}
