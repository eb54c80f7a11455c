package com.solviren.android.ace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviren.android.ace.InfoSheetListener;
import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressClassifier;
import com.solviren.android.ace.address.AddressData;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.markers.AddressDisplayable;
import com.solviren.android.ace.markers.CurrentLocationDisplayable;
import com.solviren.android.ace.markers.DroppedPinDisplayable;
import com.solviren.android.ace.markers.InfosheetDisplayable;
import com.solviren.android.ace.markers.TrafficDisplayable;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.traffic.incidents.Incident;
import com.solviren.android.ace.ui.infosheet.GasPriceView;
import com.solviren.android.ace.ui.infosheet.InfobarIconButtonsView;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.GeoUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.distance.DistanceUnits;

import org.apache.commons.lang3.StringUtils;

/**
 * Custom view that shows and interacts with the information bar that is displayed at the top of
 * the main map page. The InfoBarView is responsible for interactions with the details button,
 * the change button and the close button.
 */
public class InfoBarView extends RelativeLayout implements ThemeChangePublicationService.ThemeChangeListener {

    AceTextView mPrimaryText;
    AceTextView mSecondaryText;
    AceTextView mDistanceToText;
    ModeButtonView mModeButtonView;
    AceRoundedButton mChangeButton;
    StarRatingBar mStarRating;
    ImageView mYelpLogo;
    RatingBar mPriceRating;
    AceTextView mReviewsCount;
    RelativeLayout mRatingContainer;
    AceTextView mDetailsLink;
    GasPriceView mGasPriceView;
    LinearLayout mTextContainer;
    InfobarIconButtonsView mIconButtonsView;
    AceTextView mCloseButton;

    private final AlphaAnimation mFadeOut;
    private final AlphaAnimation mFadeIn;
    private InfoSheetListener mInfoSheetListener;
    private InfosheetDisplayable mCurrentDisplayable;
    private IAceConfiguration mConfig;

    public InfoBarView(Context context) {
        this(context, null);
    }

    public InfoBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Both fades share the platform's long animation time, so showing and hiding the details
        // link take equally long.
        int duration = getResources().getInteger(android.R.integer.config_longAnimTime);
        mFadeOut = new AlphaAnimation(1.0f, 0.0f);
        mFadeOut.setDuration(duration);
        mFadeIn = new AlphaAnimation(0.0f, 1.0f);
        mFadeIn.setDuration(duration);

        // Inflation runs last, after the fade animations exist, because it also calls applyTheme,
        // which an override could use with them.
        reinflateLayout();
    }

    /**
     * Sets the configuration used to determine the distance units.
     */
    public void init(IAceConfiguration config) {
        // Until this runs, getDistanceToString throws IllegalStateException, so any show or
        // updateCurrentLocation with a non-null location must come after init.
        ParamUtil.validateParamsNotNull(config);
        mConfig = config;
    }

    @Override
    public void applyTheme() {
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration happens only while attached and is undone in onDetachedFromWindow, so a
        // detached view gets no theme callbacks. applyTheme runs at once in case the theme changed
        // while detached.
        super.onAttachedToWindow();
        ThemeChangePublicationService.register(this);
        applyTheme();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregister before the superclass detach so no theme callback reaches a view that is
        // partway through detaching.
        ThemeChangePublicationService.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * @return The currently displayed InfosheetDisplayable
     */
    public InfosheetDisplayable getCurrentDisplayable() {
        return mCurrentDisplayable;
    }

    /**
     * @return The InfoSheetListener subscribed to this view.
     */
    public InfoSheetListener getInfoSheetListener() {
        return mInfoSheetListener;
    }

    /**
     * @return True if the change button is visible. False otherwise.
     */
    public boolean isChangeIconVisible() {
        return mChangeButton.getVisibility() == View.VISIBLE;
    }

    /**
     * @return True if the details link button is visible. False otherwise.
     */
    public boolean isDetailsLinkVisible() {
        return mDetailsLink.getVisibility() == View.VISIBLE;
    }

    /**
     * Set the resources used for the favorite button.
     *
     * @param favoriteType Favorite type to determine the correct resources to show.
     */
    public void setFavoriteIcon(Address.FavoriteType favoriteType) {
        mIconButtonsView.setFavoriteResources(favoriteType);
    }

    /**
     * Set the walk button state. Delegates the request to {@link com.solviren.android.ace.ui.ModeButtonView}.
     *
     * @param newWalkButtonState The new walk button state.
     */
    public void setWalkButtonEnabled(ModeButtonView.WalkButtonState newWalkButtonState) {
        mModeButtonView.setWalkButtonState(newWalkButtonState);
    }

    /**
     * Hide the details link
     */
    public void hideDetailsLink() {
        // The fade-out plays only if the link was visible; the link is set to GONE either way.
        if (isDetailsLinkVisible()) {
            mDetailsLink.startAnimation(mFadeOut);
        }
        mDetailsLink.setVisibility(GONE);
    }

    /**
     * Show the details link if it should be visible.
     */
    public void showDetailsLink() {
        // hasMoreDetails is false while the change button is visible, so the current-location bar
        // never shows the link from here.
        if (hasMoreDetails()) {
            mDetailsLink.startAnimation(mFadeIn);
            mDetailsLink.setVisibility(VISIBLE);
        }
    }

    /**
     * Updates this view to match the contents of the provided {@code displayable} object and
     * optionally (if not null) the distance-to text based on the current location.
     */
    public void show(InfosheetDisplayable displayable, Location currentLocation) {
        // A null displayable fails here, before the current displayable is replaced.
        ParamUtil.validateParamsNotNull(displayable);
        mCurrentDisplayable = displayable;

        // Order matters: the three specific types are tested before the generic hasAddress branch,
        // so a dropped pin or current location with an address still gets its own layout. Any
        // other displayable without an address throws.
        if (displayable instanceof CurrentLocationDisplayable) {
            updateDisplayForCurrentLocation((CurrentLocationDisplayable)displayable);
        } else if(displayable instanceof TrafficDisplayable) {
            updateDisplayForTraffic((TrafficDisplayable)displayable);
        } else if (displayable instanceof DroppedPinDisplayable) {
            updateDisplayForDroppedPin((DroppedPinDisplayable)displayable);
        } else if (displayable.hasAddress()) {
            updateDisplayForRegularAddress(displayable.getAssociatedAddress());
        } else {
            throw new RuntimeException("unhandled displayable type");
        }

        // The distance is refreshed after the type-specific update, since updateDistanceTo reads
        // the newly stored displayable.
        updateDistanceTo(currentLocation);
    }

    /**
     * Update the distance-to text shown based on the current location. The provided {@code location}
     * is considered to be the current location. If location is null, no distance-to value will be displayed.
     */
    public void updateCurrentLocation(Location location) {
        updateDistanceTo(location);
    }

    /**
     * Update the marker data
     *
     * @param displayable the InfosheetDisplayable that has the marker data to update
     */
    public void updateMarkerData(InfosheetDisplayable displayable, InfoSheetListener infoSheetListener) {
        // Only the stored displayable and listener change here. The visible texts and ratings are
        // not redrawn until show is called.
        mCurrentDisplayable = displayable;
        setInfoSheetListener(infoSheetListener);
    }

    @OnClick(R.id.change_button)
    public void onChangeIconClick() {
        if (mInfoSheetListener != null) {
            mInfoSheetListener.onChangePositionIconClicked();
        }
    }

    @OnClick(R.id.text_container)
    public void onTextContainerClick() {
        if (mInfoSheetListener != null) {
            mInfoSheetListener.nameOnClicked();
        }
    }

    @OnClick(R.id.close_button)
    public void onCloseButtonClick() {
        if (mInfoSheetListener != null) {
            mInfoSheetListener.closeInfoBar();
        }
    }

    @OnClick(R.id.details_link)
    public void onDetailsLinkClick() {
        // The visibility check ignores a click that lands while the link is GONE.
        if (mInfoSheetListener != null && isDetailsLinkVisible()) {
            mInfoSheetListener.showDetails();
        }
    }

    public void reinflateLayout() {
        // Old children are removed first, so reinflating does not stack a second copy of the
        // layout inside this view.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.info_bar, this, true);
        // Bind after inflating, so the fields point at the new children and the click handlers are
        // attached to them.
        ButterKnife.bind(this);

        requestLayout();
        invalidate();

        applyTheme();
    }

    /**
     * Method responsible for setting all necessary views back to their non-visible state. This
     * resets rating views and the details link to their gone state and cancels and resets any
     * running animations.
     */
    public void reset() {
        // Every update path calls this before setting its own state, so parts shown for the
        // previous item do not carry over. Texts and the icon buttons are not reset here.
        mStarRating.setVisibility(GONE);
        mPriceRating.setVisibility(GONE);
        mReviewsCount.setVisibility(GONE);
        mRatingContainer.setVisibility(GONE);
        mGasPriceView.setVisibility(GONE);
        mDetailsLink.setVisibility(GONE);
        mModeButtonView.setVisibility(GONE);
        mChangeButton.setVisibility(GONE);
        mYelpLogo.setVisibility(GONE);
        mFadeIn.cancel();
        mFadeIn.reset();
        mFadeOut.cancel();
        mFadeOut.reset();
        mPrimaryText.setClickable(false);
    }

    /**
     * Set the InfoSheetListener that is interested in events from the displayed Infobar
     *
     * @param infoSheetListener that wants to receive callbacks from the displayed Infobar
     */
    public void setInfoSheetListener(InfoSheetListener infoSheetListener) {
        mInfoSheetListener = infoSheetListener;
        // The same listener goes to the icon buttons and the mode buttons, so every bar event
        // reaches one receiver. It may be null, and the click handlers here check for that.
        mIconButtonsView.setInfobarIconsListener(mInfoSheetListener);
        mModeButtonView.setModeButtonListener(mInfoSheetListener);
    }

    /**
     * Interprets the displayable and determines whether or not the details link should be displayed. Displayable's
     * associated address either needs to be a poi, be branded within the context of it's associated category
     * item, or have more details available in local or server data.
     *
     * @return true if the details link should be shown.
     */
    private boolean shouldShowDetailsLinkForAddress() {
        // Without an address there is nothing to classify. This also keeps getAssociatedAddress
        // from being called when there is none.
        if (!mCurrentDisplayable.hasAddress()) {
            return false;
        }

        return isAssociatedWithBrandedCategoryItem() || AddressClassifier.isPoi(mCurrentDisplayable.getAssociatedAddress())
                || (mCurrentDisplayable.getAssociatedAddress().getData().hasMoreDetails());
    }


    /**
     * For the detailslink to show, there currently has to be data represented in the details view. for now this
     * means the displayable has to meet the shouldShowDetailsLinkForAddress() criteria OR is associated with a traffic
     * dataobject.
     *
     * @return true if details should be shown for the currently displayed infosheet item.
     */
    public boolean hasMoreDetails() {
        // A null current displayable counts as having details. The visible change button blocks
        // the link in every case.
        return !isChangeIconVisible() && (mCurrentDisplayable == null || mCurrentDisplayable instanceof TrafficDisplayable
                || shouldShowDetailsLinkForAddress());
    }

    /**
     * Returns true of the current displayable's address is associated with a category item and that item is branded.
     * False otherwise.
     */
    private boolean isAssociatedWithBrandedCategoryItem() {
        boolean associatedWithBrandedCategoryItem = false;
        // Only AddressDisplayable carries a category item; every other type counts as unbranded.
        if (mCurrentDisplayable instanceof AddressDisplayable) {
            AddressDisplayable addressDisplayable = (AddressDisplayable)mCurrentDisplayable;
            if (addressDisplayable.getAssociatedCategoryItem() != null && addressDisplayable.getAssociatedCategoryItem().isBranded()) {
                associatedWithBrandedCategoryItem = true;
            }
        }
        return associatedWithBrandedCategoryItem;
    }

    private void updateDisplayForDroppedPin(DroppedPinDisplayable droppedPinDisplayable) {
        // For a dropped pin the coordinates are the title; the reverse-geocoded address, if any,
        // goes underneath.
        mPrimaryText.setText(AddressDisplayUtil.getLatLngAsString(droppedPinDisplayable.getLatLng()));

        // use the associated address, if any to display the secondary text
        String secondaryAddressText = null;
        if (droppedPinDisplayable.hasAddress()) {
            secondaryAddressText =
                    AddressDisplayUtil.getAddressAsSingleLine(droppedPinDisplayable.getAssociatedAddress());
        }
        mSecondaryText.setText(secondaryAddressText);

        // Reset comes after the texts are set, because reset does not touch the texts.
        reset();
        if (droppedPinDisplayable.hasAddress()) {
            updateUi(droppedPinDisplayable.getAssociatedAddress(), true);
        } else {
            // With no address, every icon is off except the last flag, which is true only on this
            // path.
            mIconButtonsView.setAllIcons(false, false, false, Address.FavoriteType.NONE, true);
        }
    }

    private void updateDisplayForRegularAddress(Address address) {
        String primary = AddressDisplayUtil.forResources(getResources()).getPrimaryStringInfoOnlyFormat(address);
        String secondary = AddressDisplayUtil.getSecondaryStringInfoOnlyFormat(address);

        mPrimaryText.setText(primary);
        // The second line is cleared when it would repeat the first; the first is never null here,
        // or equals would throw.
        if (!primary.equals(secondary)) {
            mSecondaryText.setText(secondary);
        } else {
            mSecondaryText.setText(null);
        }

        reset();
        updateUi(address, false);
    }

    private void updateDisplayForCurrentLocation(CurrentLocationDisplayable displayable) {
        // Reset runs first here, then the change button is shown, because reset hides the change
        // button.
        reset();
        mPrimaryText.setText(R.string.current_location);
        mChangeButton.setVisibility(VISIBLE);
        mIconButtonsView.setVisibility(VISIBLE);

        Address address = displayable.getAssociatedAddress();
        if (address != null) {
            // With no address the previous secondary text is left as it was.
            mSecondaryText.setText(AddressDisplayUtil.getAddressAsSingleLine(address));
        }

        if (address == null || !AddressClassifier.hasSomeAddressInfo(address)) {
            mIconButtonsView.setVisibility(GONE);
        } else {
            mIconButtonsView.setVisibility(VISIBLE);
        }

        // use the associated address's favoriteType; all other icons are false for current location.
        Address.FavoriteType favoriteType = Address.FavoriteType.NONE;
        if (address != null) {
            favoriteType = address.getFavoriteType();
        }
        // The first icon is on and the favorite reflects the address, but the favorite is never
        // clickable for the current location.
        mIconButtonsView.setAllIcons(true, false, false, favoriteType, false);
        invalidate();
    }

    private void updateDisplayForTraffic(TrafficDisplayable displayable) {
        reset();
        mPrimaryText.setText(getTrafficTitle(displayable));
        // This is set directly instead of through showDetailsLink, so no fade-in plays.
        mDetailsLink.setVisibility(VISIBLE); // traffic infosheet always has details

        mIconButtonsView.setVisibility(GONE);
        mSecondaryText.setText(getTrafficSecondaryText(displayable));
        mIconButtonsView.setAllIcons(false, false, false, Address.FavoriteType.NONE, false);

        invalidate();
    }

    /**
     * Reports the details for the calculated distance to the current displayable from the provided location.
     */
    private void updateDistanceTo(Location location) {
        // No distance is shown for the user's own position, or when there is no point to measure
        // to.
        boolean needToHideDistanceToAndBail = location == null
                || mCurrentDisplayable == null
                || mCurrentDisplayable instanceof CurrentLocationDisplayable
                || !mCurrentDisplayable.hasAddress();

        if (needToHideDistanceToAndBail) {
            mDistanceToText.setVisibility(GONE);
            return;
        }

        // The distance is measured to the address's display point, not to the marker position.
        LatLng original = mCurrentDisplayable.getAssociatedAddress().getDisplayGeoPoint();
        LatLng current = new LatLng(location.getLatitude(), location.getLongitude());
        double distanceTo = GeoUtil.distanceTo(original, current);
        mDistanceToText.setText(getDistanceToString(distanceTo));
        mDistanceToText.setVisibility(VISIBLE);

    }

    /**
     * update the infobar to reflect the current state of the address
     *
     * @param allowFavorite true if the favorite is clickable.
     */
    private void updateUi(Address address, boolean allowFavorite) {
        AddressData addressData = address.getData();

        if (AddressClassifier.hasSomeAddressInfo(address)) {
            mModeButtonView.setVisibility(VISIBLE);
            mIconButtonsView.setVisibility(VISIBLE);
        } else {
            mModeButtonView.setVisibility(GONE);
            mIconButtonsView.setVisibility(GONE);
        }

        // Despite the name, this is true when at least one rating part is shown; it decides
        // whether the rating container appears.
        boolean hiddenSomething = false;
        // The phone and website icons follow whether those fields are present in the address data.
        mIconButtonsView.setAllIcons(true, StringUtils.isNotBlank(addressData.getPhone()), StringUtils.isNotBlank(addressData.getWebsite()),
                address.getFavoriteType(), allowFavorite);

        // The average rating only gates visibility. The value drawn is the star rating, styled for
        // Yelp or generic data.
        if (addressData.getAverageRating() > 0) {
            mStarRating.setVisibility(VISIBLE);
            float rating = (float) addressData.getStarRating();
            if (addressData.isYelp()) {
                mStarRating.setRating(rating, StarRatingBar.YelpRatingConfig.INSTANCE);
                mYelpLogo.setVisibility(View.VISIBLE);
            } else {
                mStarRating.setRating(rating, StarRatingBar.GenericRatingConfig.INSTANCE);
                mYelpLogo.setVisibility(View.GONE);
            }
            hiddenSomething = true;
        } else {
            mYelpLogo.setVisibility(View.GONE);
            mStarRating.setVisibility(View.GONE);
        }

        // A price of zero means none, so the price bar is hidden.
        if (addressData.getPriceAsInt() != 0) {
            mPriceRating.setVisibility(VISIBLE);
            float rating = addressData.getPriceAsInt();
            mPriceRating.setRating(rating);
            hiddenSomething = true;
        } else {
            mPriceRating.setVisibility(GONE);
        }

        int ratingCount = addressData.getNumberOfRatings();
        if (ratingCount > 0) {
            mReviewsCount.setVisibility(VISIBLE);
            // The plural form and the number both come from ratingCount, e.g. 1 gives the singular
            // string and 12 the plural.
            mReviewsCount.setText(getResources().getQuantityString(R.plurals.num_of_reviews, ratingCount, ratingCount));
            hiddenSomething = true;
        } else {
            mReviewsCount.setVisibility(GONE);
        }

        // Gas price data takes the place of the rating row. Reset has already hidden both, so only
        // the shown case needs handling.
        boolean showRatingContainer = hiddenSomething && !addressData.hasGasPriceData();
        if (showRatingContainer) {
            mRatingContainer.setVisibility(VISIBLE);
        }

        if (addressData.hasGasPriceData()) {
            mGasPriceView.setVisibility(VISIBLE);
            // The gas view shows the address's lowest gas price.
            mGasPriceView.show(address.getLowGasPrice(), true);
        }
    }

    private String getDistanceToString(double distanceMeters) {
        if (mConfig == null) {
            throw new IllegalStateException("IAceConfiguration was never set.");
        }

        double distance;
        int textId;
        // Any unit other than miles falls back to kilometres. At 100 or more a separate format
        // string is used, e.g. 150.3 miles uses large_miles_away_format and 12.4 uses
        // miles_away_format.
        if (mConfig.getUnits() == DistanceUnits.MILES) {
            distance = GeoUtil.metersToMiles(distanceMeters);
            if (distance >= 100) {
                textId = R.string.large_miles_away_format;
            } else {
                textId = R.string.miles_away_format;
            }
        } else {
            distance = GeoUtil.metersToKilometers(distanceMeters);
            if (distance >= 100) {
                textId = R.string.large_km_away_foramt;
            } else {
                textId = R.string.km_away_foramt;
            }
        }

        // String.format uses the default locale for the decimal separator.
        return String.format(getResources().getString(textId), distance);
    }


    private String getTrafficSecondaryText(TrafficDisplayable trafficDisplayable) {
        Object poiData = trafficDisplayable.getTrafficPoiData();
        if (poiData instanceof Incident) {
            return ((Incident) poiData).getShortDescription();
        } else {
            throw new RuntimeException("unhandled traffic poi type");
        }
    }

    private int getTrafficTitle(TrafficDisplayable trafficDisplayable) {
        Object poiData = trafficDisplayable.getTrafficPoiData();
        if (poiData instanceof Incident) {
            Incident incident = (Incident) poiData;
            // Only construction gets its own title; every other incident type shares the generic
            // one.
            switch (incident.getType()) {
                case CONSTRUCTION:
                    return R.string.traffic_construction;
                default:
                    return R.string.traffic_incident;
            }
        } else {
            throw new RuntimeException("unhandled traffic poi type");
        }
    }
}
