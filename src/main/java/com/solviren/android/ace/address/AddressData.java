/*
 * Holds optional details about an address: name, contact fields, prices, ratings, reviews, images,
 * offers, hours, data sources and model types. Callers fill it through setters and add methods and
 * then read it through getters. Classification predicates test the most specific model type, the
 * lineage list or the data sources, and several of them feed hasMoreDetails. The id value drives
 * getIdQuery, getMqId, getSicQuery and getQuery through AddressQueryUtil. The copy constructor
 * rebuilds most lists and value objects, but the ContextLinks object stays shared between the
 * original and its copy.
 */
package com.solviren.android.ace.address;

import com.solviren.android.ace.details.ContextLinks;
import com.solviren.android.ace.share.TinyUrlAddressInfo;
import com.solviren.android.ace.util.AddressQueryUtil;
import com.solviren.android.commoncore.util.ParamUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A data class that holds all of the "rich" data for an Address that's not considered a core part
 * of what defines an Address, just additional data that's nice to have.
 */
public class AddressData implements TinyUrlAddressInfo.Data {

    public static final String MODEL_TYPE_POI = "Poi";

    //Place type comes from DataSource
    public static final String DATA_SOURCE_ID_YELP = "74";
    /**
     * The DATA_SOURCE_ID constants go through hasDataSource into getDataSource, which compares
     * them with each source's getVendor() value.
     */
    public static final String DATA_SOURCE_ID_CITYSEARCH = "999";
    public static final String DATA_SOURCE_ID_YP = "70";

    public static final String DATA_SOURCE_ID_PRICELINE = "66";
    public static final String DATA_SOURCE_ID_GRUBHUB = "78";
    public static final String DATA_SOURCE_ID_YEXT_BUSINESS_CLAIMED = "25";

    //Place model types from mostSpecificModelType
    public static final String MODEL_TYPE_RESTAURANT = "Restaurant";
    /**
     * The MODEL_TYPE constants are passed to hasModelType, which tests the most specific type and
     * the lineage list.
     */
    public static final String MODEL_TYPE_LOCAL_BUSINESS = "LocalBusiness";
    public static final String MODEL_TYPE_BIZLOC_HOTEL = "BizLocHotel";
    public static final String MODEL_TYPE_PRICELINE_HOTEL = "PricelineHotel";
    public static final String MODEL_TYPE_GENERIC_HOTEL = "GenericHotel";
    public static final String MODEL_TYPE_ADMIN_AREA = "AdministrativeArea";

    private String mName;
    /**
     * Starts as "" and setId turns null into "", so the id-query methods below can hand mId to
     * AddressQueryUtil without a null check.
     */
    private String mId = "";
    private String mSlug;
    private String mReferenceId;
    private String mBidToken;
    private String mPrice;
    private String mPhone;
    private String mWebsite;
    private String mDescriptionHtml;
    private String mReservationUrl;
    private String mRequestQuoteUrl;
    private String mMostSpecificModelType;
    private String mPriceListUrl;
    private String mCuisine;
    private String mPriceRange;
    private Hours mHours;
    private AttributedValue<String> mOnlineOrderingData;
    private VenueEvents mVenueEvents;
    private HotelAmenities mHotelAmenities;
    private List<ImageInfo> mImageInfoList = new ArrayList<>();
    private List<Offer> mOffers = new ArrayList<>();
    /**
     * RatingInfo backs the average rating, the count of ratings and the star rating, so it must be
     * non-null when those methods run.
     */
    private RatingInfo mRatingInfo = new RatingInfo();
    private List<String> mPaymentsAccepted = new ArrayList<>();
    private List<String> mCategories = new ArrayList<>();
    private List<String> mModelTypeLineage = new ArrayList<>();
    private List<Review> mReviews = new ArrayList<>();
    private List<AddressDataSource> mDataSources = new ArrayList<>();
    private List<GasPrice> mGasPrices = new ArrayList<>();
    /**
     * Attributions, ContextLinks and SponsoredInfo start as empty objects so their getters and
     * has-methods can be called before anything has been set.
     */
    private Attributions mAttributions = Attributions.EMPTY;
    private ContextLinks mContextLinks = ContextLinks.EMPTY;
    private SponsoredInfo mSponsoredInfo = new SponsoredInfo.Builder().build();

    /**
     * The contains check keeps categories unique. addGasPrice and addPaymentAccepted follow the
     * same rule, but addDataSource does not.
     */
    public void addCategory(String category) {
        if (!mCategories.contains(category)) {
            mCategories.add(category);
        }
    }

    public void addGasPrice(GasPrice gasPrice) {
        if (!mGasPrices.contains(gasPrice)) {
            mGasPrices.add(gasPrice);
        }
    }

    public void addPaymentAccepted(String paymentAccepted) {
        if (!mPaymentsAccepted.contains(paymentAccepted)) {
            mPaymentsAccepted.add(paymentAccepted);
        }
    }

    /**
     * Returns the first source whose vendor equals the argument, or null if none does.
     * StringUtils.equals makes a null argument match only a null vendor.
     */
    public AddressDataSource getDataSource(String vendor) {
        for (AddressDataSource dataSource : mDataSources) {
            if (StringUtils.equals(vendor, dataSource.getVendor())) {
                return dataSource;
            }
        }
        return null;
    }

    /**
     * Get an ID query if the ID is a valid one.  Otherwise, return an empty string.
     *
     * @return an ID query if the ID is a valid one.  Otherwise, return an empty string.
     */
    public String getIdQuery() {
        // A value that is already an id query is returned unchanged, and a value that could be a
        // bare MQ id is wrapped by makeIdQuery. getMqId below does the reverse.
        if (AddressQueryUtil.isIdQuery(mId)) {
            return mId;
        } else if (AddressQueryUtil.isPotentialMqId(mId)) {
            return AddressQueryUtil.makeIdQuery(mId);
        } else {
            return "";
        }
    }

    /**
     * returns null if no gas prices are associated with this address data
     *
     * @return the lowest gas price known from any vendor.
     */
    public GasPrice getLowestGasPrice() {
        GasPrice lowestPrice;
        if (hasGasPriceData()) {
            lowestPrice = mGasPrices.get(0);
            for (GasPrice gasPrice : mGasPrices) {
                // The strict less-than keeps the earliest entry when prices tie, so with prices
                // 3.1, 2.9, 2.9 the first 2.9 is returned.
                if (gasPrice.price < lowestPrice.price) {
                    lowestPrice = gasPrice;
                }
            }
        } else {
            lowestPrice = null;
        }
        return lowestPrice;
    }

    /**
     * Get an MQ ID, if the ID is a valid one.  Otherwise, return an empty string.
     *
     * @return an MQ ID, if the ID is a valid one.  Otherwise, return an empty string.
     */
    public String getMqId() {
        // When mId is an id query, only its number part is returned, so getMqId and getIdQuery
        // give two forms of the same id.
        if (AddressQueryUtil.isIdQuery(mId)) {
            return AddressQueryUtil.extractNumberPortionFromIdQuery(mId);
        } else if (AddressQueryUtil.isPotentialMqId(mId)) {
            return mId;
        } else {
            return "";
        }
    }

    /**
     * The address counts as claimed when a data source carries the claimed-business ID as its
     * vendor.
     */
    public boolean hasBeenClaimed() {
        return hasDataSource(DATA_SOURCE_ID_YEXT_BUSINESS_CLAIMED);
    }

    /**
     * Returns true when any detail section has content. Hotel amenities count only when isHotel is
     * also true.
     */
    public boolean hasMoreDetails() {
        return hasGasPriceData() ||
                StringUtils.isNotBlank(mDescriptionHtml) ||
                CollectionUtils.isNotEmpty(mOffers) ||
                CollectionUtils.isNotEmpty(mReviews) ||
                StringUtils.isNotBlank(mCuisine) ||
                CollectionUtils.isNotEmpty(mPaymentsAccepted) ||
                hasHours() ||
                StringUtils.isNotBlank(mPriceListUrl) ||
                hasOnlineOrderingUrl() ||
                hasVenueEvents() ||
                (isHotel() && hasHotelAmenities());
    }

    public boolean hasOnlineOrderingUrl() {
        return (mOnlineOrderingData != null) && (StringUtils.isNotBlank(mOnlineOrderingData.getValue()));
    }

    public boolean isAdminArea() {
        return hasModelType(MODEL_TYPE_ADMIN_AREA);
    }

    public boolean isCitysearch() {
        return hasDataSource(DATA_SOURCE_ID_CITYSEARCH);
    }

    /**
     * Only the id, phone, website, name, reservation URL and data sources are checked. Lists such
     * as gas prices or reviews do not make the data non-empty. The id uses a blank check, while
     * the other strings must be null.
     */
    public boolean isEmpty() {
        return StringUtils.isBlank(mId) &&
                mPhone == null &&
                mWebsite == null &&
                getName() == null &&
                mReservationUrl == null &&
                mDataSources.isEmpty();
    }

    public boolean isHotel() {
        // True when any one of the three hotel model types matches.
        return hasModelType(MODEL_TYPE_PRICELINE_HOTEL) || hasModelType(MODEL_TYPE_BIZLOC_HOTEL) || hasModelType(MODEL_TYPE_GENERIC_HOTEL);
    }

    public boolean isLocalBusiness() {
        return hasModelType(MODEL_TYPE_LOCAL_BUSINESS);
    }

    public boolean isPoi() {
        return hasModelType(MODEL_TYPE_POI);
    }

    public boolean isPriceline() {
        return hasDataSource(DATA_SOURCE_ID_PRICELINE);
    }

    public boolean isRestaurant() {
        return hasModelType(MODEL_TYPE_RESTAURANT);
    }

    public boolean isYellowPages() {
        return hasDataSource(DATA_SOURCE_ID_YP);
    }

    public boolean isYelp() {
        return hasDataSource(DATA_SOURCE_ID_YELP);
    }

    public void setContextLinks(ContextLinks contextLinks) {
        // The URL getters and has-methods below call mContextLinks directly, so the field is not
        // meant to hold null.
        ParamUtil.validateParamNotNull(contextLinks);
        mContextLinks = contextLinks;
    }

    public void setId(String id) {
        // Keeps mId non-null. See its field.
        mId = (id != null) ? id : "";
    }

    private boolean hasDataSource(String dataSourceId) {
        return getDataSource(dataSourceId) != null;
    }

    private boolean hasVenueEvents() {
        return (mVenueEvents != null) && !mVenueEvents.isEmpty();
    }

    /**
     * Copy constructor. Lists are rebuilt so that adding to the copy leaves the original
     * unchanged. Data sources and gas prices also get new element objects, while the other lists
     * share their elements.
     */
    public AddressData(AddressData other) {
        mName = other.mName;
        mId = other.mId;
        mSlug = other.mSlug;
        mReferenceId = other.mReferenceId;
        mBidToken = other.mBidToken;
        mPrice = other.mPrice;
        mPhone = other.mPhone;
        mWebsite = other.mWebsite;
        mDescriptionHtml = other.mDescriptionHtml;
        // The rating object is duplicated, so rating setters on the copy do not change the
        // original. A null rating object stays null.
        mRatingInfo = other.mRatingInfo == null ? null : new RatingInfo(other.mRatingInfo);
        mReservationUrl = other.mReservationUrl;
        mRequestQuoteUrl = other.mRequestQuoteUrl;
        mMostSpecificModelType = other.mMostSpecificModelType;

        mPaymentsAccepted = new ArrayList<>(other.mPaymentsAccepted);
        mHours = (other.mHours == null) ? null : new Hours(other.mHours);
        mImageInfoList = new ArrayList<>(other.mImageInfoList);
        // mOffers may be null in the source, so it is null-checked. The other lists are copied
        // without a check.
        mOffers = (other.mOffers == null) ? null : new ArrayList<>(other.mOffers);

        mCategories = new ArrayList<>(other.mCategories);
        mModelTypeLineage = new ArrayList<>(other.mModelTypeLineage);
        mReviews = new ArrayList<>(other.mReviews);

        mDataSources = new ArrayList<>(other.mDataSources.size());
        for (AddressDataSource source : other.mDataSources) {
            // Each data source is rebuilt from its id, vendor and URL.
            AddressDataSource copy = new AddressDataSource(source.getId(), source.getVendor(), source.getUrl());
            mDataSources.add(copy);
        }

        mGasPrices = new ArrayList<>(other.mGasPrices.size());
        for (GasPrice gasPrice : other.mGasPrices) {
            mGasPrices.add(new GasPrice(gasPrice));
        }

        mAttributions = new Attributions(other.mAttributions);
        // Assigned by reference, so the copy and the original share one ContextLinks instance.
        mContextLinks = other.mContextLinks;
        mSponsoredInfo = new SponsoredInfo(other.mSponsoredInfo);

        // Online ordering data is copied only when present, so the copy keeps the field's default
        // null otherwise.
        if (other.getOnlineOrderingData() != null) {
            mOnlineOrderingData = new AttributedValue<>(other.getOnlineOrderingData());
        }
        mPriceListUrl = other.mPriceListUrl;
    }

    public AddressData() {

    }

    public void addDataSource(AddressDataSource dataSource) {
        mDataSources.add(dataSource);
    }

    /**
     * Same result as the copy constructor.
     */
    public AddressData copy() {
        return new AddressData(this);
    }

    public Attributions getAttributions() {
        return mAttributions;
    }

    public double getAverageRating() {
        return mRatingInfo.getAverageRating();
    }

    public String getBidToken() {
        return mBidToken;
    }

    public List<String> getCategories() {
        return mCategories;
    }

    public String getCuisine() {
        return mCuisine;
    }

    public List<AddressDataSource> getDataSources() {
        // The data sources and reviews are returned as read-only views. Other list getters, such
        // as getCategories, return the live list, so changes made by the caller change this
        // object.
        return Collections.unmodifiableList(mDataSources);
    }

    public String getDescriptionHtml() {
        return mDescriptionHtml;
    }

    public List<GasPrice> getGasPrices() {
        return mGasPrices;
    }

    public HotelAmenities getHotelAmenities() {
        return mHotelAmenities;
    }

    public Hours getHours() {
        return mHours;
    }

    @Override
    public String getId() {
        return mId;
    }

    public List<ImageInfo> getImageInfoList() {
        return mImageInfoList;
    }

    public String getMostSpecificModelType() {
        return mMostSpecificModelType;
    }

    @Override
    public String getName() {
        return mName;
    }

    public int getNumberOfRatings() {
        return mRatingInfo.getNumberOfRatings();
    }

    public List<Offer> getOffers() {
        return mOffers;
    }

    public AttributedValue<String> getOnlineOrderingData() {
        return mOnlineOrderingData;
    }

    public List<String> getPaymentsAccepted() {
        return mPaymentsAccepted;
    }

    @Override
    public String getPhone() {
        return mPhone;
    }

    public String getPrice() {
        return mPrice;
    }

    public int getPriceAsInt() {
        // Counts the characters of the trimmed price string. For example, " $$$ " gives 3, and a
        // null price gives 0.
        return (getPrice() != null) ? getPrice().trim().length() : 0;
    }

    public String getPriceListUrl() {
        return mPriceListUrl;
    }

    public String getPriceRange() {
        return mPriceRange;
    }

    /**
     * Gets either a SIC or ID query, depending on which is available. Prioritizes SIC > ID.
     */
    public String getQuery() {
        // A SIC query takes precedence. Otherwise an id query is used if hasMqId accepts the id,
        // and "" is returned when neither applies.
        if (hasSicQuery()) {
            return getSicQuery();
        }
        if (hasMqId()) {
            return getIdQuery();
        }
        return "";
    }

    public RatingInfo getRatingInfo() {
        return mRatingInfo;
    }

    public URL getRealTimeStatusUrl() {
        // Delegates to the ContextLinks set through setContextLinks. The venue-events and status
        // checks further down work the same way.
        return mContextLinks.getRealTimeStatusUrl();
    }

    public String getReferenceId() {
        return mReferenceId;
    }

    public String getRequestQuoteUrl() {
        return mRequestQuoteUrl;
    }

    public String getReservationUrl() {
        return mReservationUrl;
    }

    public List<Review> getReviews() {
        return Collections.unmodifiableList(mReviews);
    }

    public String getSicQuery() {
        // Returns mId unchanged when AddressQueryUtil accepts it as a SIC query, otherwise "".
        if (AddressQueryUtil.isSicQuery(mId)) {
            return mId;
        } else {
            return "";
        }
    }

    public String getSlug() {
        return mSlug;
    }

    public SponsoredInfo getSponsoredInfo() {
        return mSponsoredInfo;
    }

    /**
     * Calculate the number of stars to show given an average rating that's [0.0, 10.0] using
     * factors of 1/2 (e.g. 9.0 -> a 4.5 out of 5 stars).
     */
    public float getStarRating() {
        // AddressUtil clamps the rating to [0, 10], rounds it and halves it. For example, 7.3
        // rounds to 7 and gives 3.5 stars, and 12 is clamped to 10 and gives 5.
        return AddressUtil.getStarRating(mRatingInfo.getAverageRating());
    }

    public VenueEvents getVenueEvents() {
        return mVenueEvents;
    }

    public URL getVenueEventsUrl() {
        return mContextLinks.getVenueEventsUrl();
    }

    public String getWebsite() {
        return mWebsite;
    }

    public boolean hasAirportDelayRealTimeStatusUrl() {
        return mContextLinks.hasAirportDelayRealTimeStatusUrl();
    }

    public boolean hasAttributions() {
        return mAttributions.hasContent();
    }

    public boolean hasGasPriceData() {
        return CollectionUtils.isNotEmpty(mGasPrices);
    }

    public boolean hasHotelAmenities() {
        return (mHotelAmenities != null) && !mHotelAmenities.isEmpty();
    }

    public boolean hasHours() {
        return (mHours != null) && mHours.hasValidData();
    }

    public boolean hasModelType(String modelType) {
        // The most specific type is compared ignoring case, but the lineage lookup uses
        // List.contains, which is case-sensitive.
        return StringUtils.equalsIgnoreCase(modelType, mMostSpecificModelType) || mModelTypeLineage.contains(modelType);
    }

    public boolean hasMqId() {
        // Accepts the same two id forms that getIdQuery and getMqId handle, so getQuery calls
        // getIdQuery only when it can return a non-empty value.
        return AddressQueryUtil.isIdQuery(mId) || AddressQueryUtil.isPotentialMqId(mId);
    }

    public boolean hasPriceRange() {
        return StringUtils.isNotBlank(mPriceRange);
    }

    public boolean hasRealTimeStatusUrl() {
        return mContextLinks.hasRealTimeStatusUrl();
    }

    public boolean hasSicQuery() {
        return AddressQueryUtil.isSicQuery(mId);
    }

    public boolean hasSlug() {
        return StringUtils.isNotBlank(mSlug);
    }

    public boolean hasVenueEventsUrl() {
        return mContextLinks.hasVenueEventsUrl();
    }

    public void setAttributions(Attributions attributions) {
        // Null turns into the shared empty Attributions, so hasAttributions can always call
        // hasContent.
        mAttributions = (attributions != null) ? attributions : Attributions.EMPTY;
    }

    public void setAverageRating(double averageRating) {
        mRatingInfo.setAverageRating(averageRating);
    }

    public void setBidToken(String bidToken) {
        mBidToken = bidToken;
    }

    public void setCategories(List<String> categories) {
        // The caller's list is stored as is, not copied, so later changes made by the caller show
        // up here. Null becomes a new empty list. The other list setters follow the same rule.
        mCategories = categories != null ? categories : new ArrayList<String>();
    }

    public void setCuisine(String cuisine) {
        mCuisine = cuisine;
    }

    public void setDataSources(List<AddressDataSource> dataSources) {
        mDataSources = dataSources != null ? dataSources : new ArrayList<AddressDataSource>();
    }

    public void setDescriptionHtml(String descriptionHtml) {
        mDescriptionHtml = descriptionHtml;
    }

    public void setGasPrices(List<GasPrice> gasPrices) {
        mGasPrices = gasPrices != null ? gasPrices : new ArrayList<GasPrice>();
    }

    public void setHotelAmenities(HotelAmenities hotelAmenities) {
        mHotelAmenities = hotelAmenities;
    }

    public void setHours(Hours hours) {
        mHours = hours;
    }

    public void setImageInfoList(List<ImageInfo> imageInfoList) {
        mImageInfoList = imageInfoList != null ? imageInfoList : new ArrayList<ImageInfo>();
    }

    public void setLineage(List<String> modelTypeLineage) {
        mModelTypeLineage = modelTypeLineage != null ? modelTypeLineage : new ArrayList<String>();
    }

    public void setMostSpecificModelType(String mostSpecificModelType) {
        mMostSpecificModelType = mostSpecificModelType;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNumberOfRatings(int numberOfRatings) {
        mRatingInfo.setNumberOfRatings(numberOfRatings);
    }

    public void setOffers(List<Offer> offers) {
        mOffers = (offers != null) ? offers : new ArrayList<Offer>();
    }

    public void setOnlineOrderingData(AttributedValue<String> onlineOrderingData) {
        mOnlineOrderingData = onlineOrderingData;
    }

    public void setPaymentsAccepted(List<String> paymentsAccepted) {
        mPaymentsAccepted = paymentsAccepted != null ? paymentsAccepted : new ArrayList<String>();
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setPriceListUrl(String priceListUrl) {
        mPriceListUrl = priceListUrl;
    }

    public void setPriceRange(String priceRange) {
        mPriceRange = priceRange;
    }

    public void setRatingInfo(RatingInfo ratingInfo) {
        // Unlike most setters, this accepts null with no fallback. The rating getters and setters
        // and getStarRating then fail until a non-null RatingInfo is set.
        mRatingInfo = ratingInfo;
    }

    public void setReferenceId(String referenceId) {
        mReferenceId = referenceId;
    }

    public void setRequestQuoteUrl(String requestQuoteUrl) {
        mRequestQuoteUrl = requestQuoteUrl;
    }

    public void setReservationUrl(String reservationUrl) {
        mReservationUrl = reservationUrl;
    }

    public void setReviews(List<Review> reviews) {
        mReviews = reviews != null ? reviews : new ArrayList<Review>();
    }

    public void setSlug(String slug) {
        mSlug = slug;
    }

    public void setSponsoredInfo(SponsoredInfo sponsoredInfo) {
        // Null turns into a freshly built default SponsoredInfo, so the copy constructor can
        // always duplicate this field.
        mSponsoredInfo = (sponsoredInfo != null) ? sponsoredInfo :
                new SponsoredInfo.Builder().build();
    }

    public void setVenueEvents(VenueEvents venueEvents) {
        mVenueEvents = venueEvents;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }
}
