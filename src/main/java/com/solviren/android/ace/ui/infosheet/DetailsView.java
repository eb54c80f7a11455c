/*
 * A scrolling ListView that shows a place's details. An inflated header holds the sections
 * (offers, hours, description, buttons, images, sponsored action, claim business), the list rows
 * are the reviews, and a footer holds the attributions. The constructor inflates the header and
 * footer, binds the fields with ButterKnife, and sets up the description and image views. Callers
 * pass a PrivateModeConfig through init and an InfoSheetListener through setInfoSheetListener.
 * They are expected to call clear before each show, because show mostly only makes sections
 * visible, and click handlers forward to the listener when one is set.
 */
package com.solviren.android.ace.ui.infosheet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.solviren.android.ace.ImageCacheHelper;
import com.solviren.android.ace.InfoSheetListener;
import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressData;
import com.solviren.android.ace.address.AddressUtil;
import com.solviren.android.ace.address.GasPrice;
import com.solviren.android.ace.address.Hours;
import com.solviren.android.ace.address.Review;
import com.solviren.android.ace.address.VenueEvents;
import com.solviren.android.ace.config.PrivateModeConfig;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.markers.TrafficDisplayable;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.traffic.TrafficPoiData;
import com.solviren.android.ace.traffic.incidents.Incident;
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.ui.InfoBarView;
import com.solviren.android.ace.ui.StarRatingBar;
import com.solviren.android.ace.ui.UrlImageGetter;
import com.solviren.android.ace.ui.infosheet.images.InfoSheetImageAdapter;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.common.util.ExtendedStringUtils;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.network.volley.NetworkHelper;
import com.solviren.android.commoncore.util.ParamUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class DetailsView
        extends ListView
        implements ThemeChangePublicationService.ThemeChangeListener {

    /**
     * A static formatter shared by all instances, with the default locale fixed when the class
     * loads. It writes month and day without padding and the full year, wrapped in parentheses,
     * because a single y formats the year as a plain number.
     */
    private static SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("(M/d/y)", Locale.getDefault());

    /**
     * These fields are assigned by DetailsView$$ViewBinder during ButterKnife.bind in init(), so
     * they are non-null from the end of construction.
     */
    LinearLayout mInfoBarCombinedContainer;
    LinearLayout mOffersSection;
    AceTextView mOffersHeader;
    AceTextView mOffersDescription;
    LinearLayout mHoursSection;
    AceTextView mHoursHeader;
    CollapsibleView mHoursView;
    TextView mGenericReservationButton;
    TextView mRequestQuoteButton;
    LinearLayout mDescriptionSection;
    AceTextView mDescription;
    AceTextView mDescriptionReadMore;
    AceTextView mCuisineTextView;
    AceTextView mPaymentMethods;
    VenueEventsView mVenueEventsView;
    AceTextView mReviewsHeader;
    AirportDelayView mAirportDelayView;
    LinearLayout mGasPricesSection;
    AceTextView mGasPricesHeader;
    LinearLayout mGasPrices;
    LinearLayout mAmenitiesSection;
    TableLayout mAmenitiesTable;
    RelativeLayout mYelpReviewsLayout;
    StarRatingBar mYelpRatingBar;
    AceTextView mYelpReviewsCountAceTextView;
    TextView mRestaurantReservationButton;
    TextView mRestaurantOrderOnlineButton;
    TextView mRestaurantViewMenuButton;
    ViewGroup mActionSection;
    AceTextView mActionButton;
    ImageView mMerchantImageView;
    AceTextView mAttributionsTextView;
    RecyclerView mImagesView;
    AceRoundedButton mFeedBackButton;
    RelativeLayout mFeedbackForm;
    RelativeLayout mClaimBusiness;
    AceRoundedButton mClaimBusinessButton;
    AceTextView mClaimBusinessText;
    AceTextView mClaimBusinessVerified;

    /**
     * Created in init() from this view's context and reused to inflate the header, footer, hours
     * table and gas price rows.
     */
    private LayoutInflater mInflater;
    private View mFooterView;
    /**
     * Loads the images embedded in the attribution HTML and calls attributionImageReceived as each
     * one arrives; its pending requests are cancelled in clear and on detach.
     */
    private UrlImageGetter mAttributionImageGetter;
    /**
     * May be null. Every click handler and the venue events callback check it before forwarding.
     */
    private InfoSheetListener mInfoSheetListener;
    /**
     * Null until init(PrivateModeConfig) is called; show skips the image strip while it is null.
     */
    private PrivateModeConfig mPrivateModeConfig;

    /**
     * An inline image arriving after the text was laid out changes the attribution's height. The
     * text is measured again at the footer's width as an unconstrained hint, and the footer
     * requests layout so the list gives it the new height.
     */
    private void attributionImageReceived() {
        mAttributionsTextView
                .measure(View.MeasureSpec.makeMeasureSpec(mFooterView.getWidth(), View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mFooterView.requestLayout();
    }

    /**
     * A branded category item with details takes priority. Otherwise a sponsored image on the
     * address data is used. The result is null when neither applies, and show then chooses the
     * non-featured action section state.
     */
    private String buildImageUrl(CategoryItem categoryItem, Address address) {
        String imageUrl = null;
        if (categoryItem != null && categoryItem.isBranded() && categoryItem.getDetails() != null) {
            imageUrl = categoryItem.getDetails().getImageUrl();
        } else if (AddressUtil.getAddressData(address) != null && AddressUtil
                .getAddressData(address).getSponsoredInfo().hasImage()) {
            imageUrl = AddressUtil.getAddressData(address).getSponsoredInfo().imageUrl();
        }
        return imageUrl;
    }

    /**
     * Reviews become the list's own rows, placed between the header and the footer. With no
     * reviews the method returns without setting an adapter, so the empty adapter from clear or
     * init stays and the reviews header stays hidden.
     */
    private void buildReviews(final AddressData addressData) {
        if (CollectionUtils.isEmpty(addressData.getReviews())) {
            return;
        }
        mReviewsHeader.setVisibility(VISIBLE);
        List<Review> reviews = addressData.getReviews();

        final int horizontalPaddingInPixels = getContext().getResources()
                .getDimensionPixelSize(R.dimen.info_sheet_reviews_horizontal_padding);
        final int bottomPaddingInPixels = getContext().getResources()
                .getDimensionPixelSize(R.dimen.info_sheet_reviews_bottom_padding);

        // The layout resource is 0 because getView builds every row itself and never uses it.
        setAdapter(new ArrayAdapter<Review>(getContext(), 0, reviews) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = new ReviewView(parent.getContext());
                }

                // The last row gets a border with a bottom edge and the others get none, so the
                // reviews read as one bordered block. Both branches set the background because a
                // recycled row may have been the last row before.
                if (position == getCount() - 1) {
                    convertView.setBackground(
                            DeprecationUtil.getDrawable(getContext(), R.drawable.details_section_border_no_top));
                } else {
                    convertView.setBackground(DeprecationUtil
                            .getDrawable(getContext(), R.drawable.details_section_border_no_top_or_bottom));
                }

                convertView.setPadding(horizontalPaddingInPixels, 0, horizontalPaddingInPixels, bottomPaddingInPixels);

                ((ReviewView)convertView).update(getItem(position), addressData.isYelp());
                return convertView;
            }
        });
    }

    /**
     * Builds one table row per key of hours.getDays(), in the map's iteration order. Each day's
     * list must hold at least one interval, as get(0) is read unguarded. At most two intervals are
     * shown: a day with three intervals shows only the first two.
     */
    private TableLayout generateHoursTableLayout(Hours hours) {
        TableLayout table = (TableLayout)mInflater.inflate(R.layout.info_sheet_hours_table, null);

        Map<String, List<Hours.Interval>> daysAndIntervals = hours.getDays();
        for (String day : daysAndIntervals.keySet()) {
            List<Hours.Interval> intervals = daysAndIntervals.get(day);

            TableRow row = (TableRow)LayoutInflater.from(getContext()).inflate(R.layout.info_sheet_hours_row, null);

            ((TextView)ButterKnife.findById(row, R.id.day_name)).setText(day);
            Hours.Interval interval1 = intervals.get(0);
            ((TextView)ButterKnife.findById(row, R.id.day_hours_start)).setText(interval1.start);
            ((TextView)ButterKnife.findById(row, R.id.day_hours_end)).setText(interval1.end);

            // The second-interval views and the separator are only made visible here and never
            // hidden, which works because every row is freshly inflated.
            if (intervals.size() > 1) {
                Hours.Interval interval2 = intervals.get(1);
                ButterKnife.findById(row, R.id.interval_separator).setVisibility(VISIBLE);
                ButterKnife.findById(row, R.id.day_hours_start_2).setVisibility(VISIBLE);
                ButterKnife.findById(row, R.id.day_hours_separator_2).setVisibility(VISIBLE);
                ButterKnife.findById(row, R.id.day_hours_end_2).setVisibility(VISIBLE);
                ((TextView)ButterKnife.findById(row, R.id.day_hours_start_2)).setText(interval2.start);
                ((TextView)ButterKnife.findById(row, R.id.day_hours_end_2)).setText(interval2.end);
            }

            table.addView(row);
        }

        return table;
    }

    /**
     * Restores the collapsed three-line, ellipsized description that handleReadMore removes, and
     * hides every part of the description section until show finds content for it.
     */
    private void resetDescriptionFormatting() {
        mDescriptionSection.setVisibility(GONE);
        mDescription.setVisibility(GONE);
        mDescriptionReadMore.setVisibility(GONE);
        mDescription.setMaxLines(3);
        mDescription.setEllipsize(TextUtils.TruncateAt.END);
        mCuisineTextView.setVisibility(GONE);
        mPaymentMethods.setVisibility(GONE);
    }

    /**
     * After each layout pass, the Read more link is shown only while the description is ellipsized
     * and reaches three lines. With maxLines at 3 the line count cannot exceed 3, so text of
     * exactly three lines also shows the link. Once handleReadMore clears the ellipsis, this check
     * keeps the link hidden.
     */
    private void setupFields() {
        mDescription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mDescription.getLineCount() >= 3 && mDescription.getEllipsize() != null) {
                    mDescriptionReadMore.setVisibility(VISIBLE);
                } else {
                    mDescriptionReadMore.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Replaces any earlier rows with one inflated row per gas price: product type, date and the
     * price view.
     */
    private void showGasPrices(AddressData data) {
        mGasPricesSection.setVisibility(VISIBLE);
        mGasPrices.removeAllViews();
        int priceListSize = data.getGasPrices().size();
        for (int i = 0; i < priceListSize; i++) {

            GasPrice price = data.getGasPrices().get(i);
            RelativeLayout baseView;

            baseView = (RelativeLayout)mInflater.inflate(R.layout.gasprice_list, null);
            GasPriceView gasPriceView = (GasPriceView)baseView.findViewById(R.id.gasPriceListPrice);
            AceTextView gasDate = (AceTextView)baseView.findViewById(R.id.gasPriceListDate);

            // If formatting the update date throws, the row keeps whatever date text the layout
            // inflated with, and the rest of the row is still filled.
            try {
                gasDate.setText(DATE_FORMATTER.format(price.updatedDate));
            } catch (Exception e) {
                //set nothing
            }
            AceTextView gasType = (AceTextView)baseView.findViewById(R.id.gasPriceListType);
            gasType.setText(price.product);
            gasPriceView.show(price, false);
            mGasPrices.addView(baseView);
        }
    }

    private void showHotelAmenities(AddressData data) {
        mAmenitiesSection.setVisibility(VISIBLE);
        HotelAmenitiesPresenter.INSTANCE.show(data.getHotelAmenities(), mAmenitiesTable);
    }

    /**
     * Builds a new table on each call from valid hours. Otherwise it hides both the collapsible
     * view and its section, so stale hours are not left showing.
     */
    private void showHours(Hours hours) {
        if (hours.hasValidData()) {
            mHoursView.show(R.string.details_title_hours, generateHoursTableLayout(hours));
            mHoursSection.setVisibility(VISIBLE);
        } else {
            mHoursView.hide();
            mHoursSection.setVisibility(GONE);
        }
    }

    /**
     * Reuses the description section for a traffic incident. The text is the full description, a
     * blank line, a start-time line, an end-time line, then the note that the times are estimated.
     */
    private void showIncidentDetails(Incident incident) {
        String description = incident.getFullDescription() + "\n\n";
        description += getString(R.string.start_time) + " " + incident.getStartTime() + "\n";
        description += getString(R.string.end_time) + " " + incident.getEndTime() + "\n";
        description += getString(R.string.times_estimated);
        mDescription.setText(description);
        mDescription.setVisibility(VISIBLE);
        mDescriptionSection.setVisibility(VISIBLE);
    }

    /**
     * The review count chooses the plural form and is also the format argument, so a count of 1
     * and a count of 12 select different resource strings.
     */
    private void showYelpReviews(AddressData data) {
        mYelpReviewsLayout.setVisibility(VISIBLE);
        mYelpRatingBar.setRating(data.getStarRating(), StarRatingBar.YelpRatingConfig.INSTANCE);
        mYelpReviewsCountAceTextView.setText(
                getResources().getQuantityString(R.plurals.num_of_reviews, data.getNumberOfRatings(),
                        Integer.valueOf(data.getNumberOfRatings())));
    }

    /**
     * The airport delay presenter fetches the real-time status from the address's URL and is given
     * the provider label to display.
     */
    private void updateAirportDelay(AddressData addressData) {
        mAirportDelayView.getPresenter().requestRealTimeStatus(addressData.getRealTimeStatusUrl(),
                getString(R.string.airport_delay_provider_the_faa));
    }

    /**
     * A reservation button appears only when there is a non-blank reservation URL and no sponsored
     * action, because the action button takes that place. A restaurant uses the restaurant button
     * and anything else uses the generic one.
     */
    private void updateReservationButtonDisplay(AddressData addressData) {
        //Only one of these will be shown when appropriate, but need to clear them both here.
        mGenericReservationButton.setVisibility(GONE);
        mRestaurantReservationButton.setVisibility(GONE);

        if (StringUtils.isNotBlank(addressData.getReservationUrl()) && !addressData.getSponsoredInfo().hasAction()) {
            TextView reservationButton = addressData.isRestaurant() ? mRestaurantReservationButton
                    : mGenericReservationButton;
            reservationButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Only the section is hidden first; the action button itself is hidden in clear. The merchant
     * image callback in show can make the section visible again.
     */
    private void updateSponsoredActionButtonDisplay(AddressData addressData) {
        mActionSection.setVisibility(GONE);

        if (addressData.getSponsoredInfo().hasAction()) {
            mActionSection.setVisibility(VISIBLE);
            mActionButton.setVisibility(VISIBLE);
            mActionButton.setText(addressData.getSponsoredInfo().actionName());
        }
    }

    private void updateViewMenuButton(AddressData addressData) {
        mRestaurantViewMenuButton.setVisibility(StringUtils.isBlank(addressData.getPriceListUrl()) ? GONE : VISIBLE);
    }

    /**
     * Puts the view back into its blank state before the next show: sections and buttons are
     * hidden, the review rows are dropped by swapping in an empty adapter, the description is
     * collapsed again, and late attribution images are stopped from measuring the footer.
     */
    public void clear() {
        mClaimBusiness.setVisibility(GONE);
        mOffersSection.setVisibility(GONE);
        mAirportDelayView.setVisibility(GONE);
        mVenueEventsView.setVisibility(GONE);
        mGasPricesSection.setVisibility(GONE);
        mAmenitiesSection.setVisibility(GONE);
        mAttributionsTextView.setVisibility(GONE);
        mReviewsHeader.setVisibility(GONE);
        mActionSection.setVisibility(GONE);
        mActionButton.setVisibility(GONE);
        mHoursSection.setVisibility(GONE);
        mHoursView.hide();
        mImagesView.setVisibility(GONE);
        mRestaurantReservationButton.setVisibility(GONE);
        mRestaurantViewMenuButton.setVisibility(GONE);
        mRestaurantOrderOnlineButton.setVisibility(GONE);
        mGenericReservationButton.setVisibility(GONE);
        mRequestQuoteButton.setVisibility(GONE);
        mYelpReviewsLayout.setVisibility(GONE);
        setAdapter(new ArrayAdapter(getContext(), 0, new ArrayList()));
        resetDescriptionFormatting();
        cancelAttributionImageRequests();
    }

    /**
     * Fetches the InfoBarView and detaches it from the details-view.
     * If the view cannot be found a null value is returned and nothing is detached.
     */
    public InfoBarView disconnectCombinedInfoBarInfoSheetContainer() {
        // The view is searched for anywhere under the container; addInfoBarCombinedContainer is
        // how a view is added back.
        InfoBarView infoBarView = (InfoBarView)mInfoBarCombinedContainer.findViewById(R.id.info_sheet_bar);
        if (infoBarView != null) {
            mInfoBarCombinedContainer.removeView(infoBarView);
        }

        return infoBarView;
    }

    /**
     * Shared by the action button and the merchant image; nothing happens when no listener is set.
     */
    @OnClick({ R.id.details_action_button, R.id.details_merchant_image })
    public void handleCustomAction() {
        if (mInfoSheetListener != null) {
            mInfoSheetListener.sponsoredActionOnClicked();
        }
    }

    /**
     * Lifts the line limit and the ellipsis so the full description shows, and hides the link
     * right away instead of waiting for the next layout pass.
     */
    @OnClick(R.id.details_description_read_more)
    public void handleReadMore() {
        mDescriptionReadMore.setVisibility(GONE);
        mDescription.setMaxLines(Integer.MAX_VALUE);
        mDescription.setEllipsize(null);
        mDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @OnClick(R.id.details_request_quote_button)
    public void handleRequestQuote() {
        if (mInfoSheetListener != null) {
            mInfoSheetListener.onRequestQuoteClicked();
        }
    }

    /**
     * Handles both reservation buttons; updateReservationButtonDisplay leaves at most one of them
     * visible.
     */
    @OnClick({ R.id.details_restaurant_reservation_button, R.id.details_generic_reservation_button })
    public void handleReservation() {
        if (this.mInfoSheetListener != null) {
            this.mInfoSheetListener.reservationOnClicked();
        }
    }

    @OnClick(R.id.info_sheet_yelp_reviews_layout)
    public void handleYelpReviewsClick() {
        if (mInfoSheetListener != null) {
            mInfoSheetListener.YelpReviewsClicked();
        }
    }

    public void addInfoBarCombinedContainer(View infoBar) {
        mInfoBarCombinedContainer.addView(infoBar);
    }

    /**
     * Empty, but still called on attach because the view registers with the theme service.
     */
    @Override
    public void applyTheme() {
        //no need to apply theme.
    }

    private void cancelAttributionImageRequests() {
        mAttributionImageGetter.cancelRequests();
    }

    private String getString(int textId) {
        return getContext().getString(textId);
    }

    /**
     * Rejects a null config through ParamUtil. Until this is called, show leaves out the image
     * strip.
     */
    public void init(PrivateModeConfig privateModeConfig) {
        ParamUtil.validateParamsNotNull(privateModeConfig);
        mPrivateModeConfig = privateModeConfig;
    }

    /**
     * The header and footer are added before ButterKnife.bind because the bound ids live in them
     * and ListView's view lookup also searches header and footer views; binding first would fail
     * on the required views. They are also added before any adapter is set, as older ListView
     * versions require.
     */
    private void init() {
        mInflater = LayoutInflater.from(getContext());
        View headerView = mInflater.inflate(R.layout.details_view_header, this, false);
        addHeaderView(headerView);
        mFooterView = mInflater.inflate(R.layout.details_view_footer, this, false);
        addFooterView(mFooterView);
        setSelector(android.R.color.transparent);
        ButterKnife.bind(this);
        // Needs the bound mDescription, so it must run after bind.
        setupFields();

        setHeaderDividersEnabled(false);
        setFooterDividersEnabled(false);
        // An empty starting adapter, so the list shows only the header and footer until
        // buildReviews replaces it.
        setAdapter(new ArrayAdapter<Object>(getContext(), 0, new ArrayList<Object>()));

        mOffersSection.setClickable(true);

        // Built after bind because it reads the attribution text's line height. Its callback
        // triggers the footer remeasure.
        mAttributionImageGetter = new UrlImageGetter(getResources(), mAttributionsTextView.getLineHeight(),
                new UrlImageGetter.ImageListener() {
                    @Override
                    public void imageReceived() {
                        attributionImageReceived();
                    }
                });

        // The images are shown as a horizontal strip whose size does not depend on its contents.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mImagesView.setLayoutManager(layoutManager);
        mImagesView.setHasFixedSize(true);

        // Makes links in the HTML description tappable.
        mDescription.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void updateOrderOnlineButton(AddressData data) {
        mRestaurantOrderOnlineButton.setVisibility(data.hasOnlineOrderingUrl() ? VISIBLE : GONE);
    }

    private void updateRequestQuoteButton(AddressData addressData) {
        mRequestQuoteButton
                .setVisibility(StringUtils.isNotBlank(addressData.getRequestQuoteUrl()) ? VISIBLE : GONE);
    }

    /**
     * The events request is asynchronous. The response is stored on the address data, and the
     * listener is asked to show a details link only when the response holds events.
     */
    private void updateVenueEvents(final AddressData data) {
        mVenueEventsView.getPresenter()
                .requestVenueEvents(data.getVenueEventsUrl(), new Response.Listener<VenueEvents>() {

            @Override
            public void onResponse(VenueEvents response) {
                data.setVenueEvents(response);
                if (response != null && !response.isEmpty() && mInfoSheetListener != null) {
                    mInfoSheetListener.showDetailsLink();
                }
            }
        });
    }

    /**
     * INVISIBLE keeps the form's space in the layout, unlike the GONE used for the sections.
     */
    public void hideFeedbackForm() {
        mFeedbackForm.setVisibility(View.INVISIBLE);
    }

    public void setInfoSheetListener(InfoSheetListener infoSheetListener) {
        this.mInfoSheetListener = infoSheetListener;
    }

    public void showFeedbackForm() {
        this.mFeedbackForm.setVisibility(VISIBLE);
    }

    @OnClick(R.id.claim_button)
    public void onClaimButtonClick(View v) {
        if (mInfoSheetListener != null) {
            mInfoSheetListener.onClaimButtonClicked();
        }
    }

    @OnClick(R.id.feedback_button)
    public void onFeedbackButtonClick(View v) {
        if (mInfoSheetListener != null) {
            mInfoSheetListener.onFeedBackClicked();
        }
    }

    @OnClick(R.id.details_restaurant_order_online_button)
    public void onOrderOnlineButtonClick() {
        if (mInfoSheetListener != null) {
            mInfoSheetListener.onOrderOnlineClicked();
        }
    }

    @OnClick(R.id.details_restaurant_view_menu_button)
    public void onViewMenuButtonClick(View v) {
        if (mInfoSheetListener != null) {
            mInfoSheetListener.onViewMenuClicked();
        }
    }

    /**
     * Returns without changing anything when the address has no data, leaving whatever the view
     * showed before. Otherwise it fills each section whose data is present. Most branches only
     * turn sections on, so the hiding is left to clear.
     */
    public void show(Address result, CategoryItem categoryItem) {
        AddressData data = result.getData();
        if (data == null) {
            return;
        }

        // Only the first offer is used. With a URL, tapping the offers section opens that URL with
        // ACTION_VIEW; without one, the earlier listener is removed so a previous address's link
        // cannot be opened.
        if (CollectionUtils.isNotEmpty(data.getOffers()) && StringUtils
                .isNotBlank(data.getOffers().get(0).getUrl())) {
            final Uri uri = Uri.parse(data.getOffers().get(0).getUrl());
            mOffersSection.setClickable(true);
            mOffersSection.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            });
        } else {
            mOffersSection.setOnClickListener(null);
            mOffersSection.setClickable(false);
        }

        // The HTML is unescaped before parsing, so entity-escaped markup such as an escaped bold
        // tag becomes a real bold span. Trimming removes the surrounding whitespace that parsing
        // can leave.
        if (StringUtils.isNotBlank(data.getDescriptionHtml())) {
            Spanned descriptionSpanned = Html.fromHtml(StringEscapeUtils.unescapeHtml4(data.getDescriptionHtml()));
            mDescription.setText(ExtendedStringUtils.trimCharSequence(descriptionSpanned));
            mDescription.setVisibility(VISIBLE);
            mDescriptionSection.setVisibility(VISIBLE);
        }

        // Description, cuisine and payment methods share one section, which becomes visible if any
        // of the three has content.
        if (StringUtils.isNotBlank(data.getCuisine())) {
            mCuisineTextView.setText(data.getCuisine());
            mCuisineTextView.setVisibility(VISIBLE);
            mDescriptionSection.setVisibility(VISIBLE);
        }

        if (CollectionUtils.isNotEmpty(data.getPaymentsAccepted())) {
            // The payment names are joined with a comma and a space, so Visa and Cash become
            // "Visa, Cash", which is then placed into the payment-methods format string.
            String paymentsText = StringUtils.join(data.getPaymentsAccepted(), ", ");
            mPaymentMethods.setText(String.format(getResources().getString(R.string.details_payment_methods_format),
                    paymentsText));
            mPaymentMethods.setVisibility(VISIBLE);
            mDescriptionSection.setVisibility(VISIBLE);
        }

        if (data.getHours() != null) {
            showHours(data.getHours());
        }

        // The image strip is skipped while the config is unset or private mode is on. Each call
        // builds a new adapter and ImageLoader over the shared request queue and image cache.
        if (mPrivateModeConfig != null && !mPrivateModeConfig.inPrivateMode() && data.getImageInfoList().size() > 0) {
            final InfoSheetImageAdapter adapter = new InfoSheetImageAdapter(data.getImageInfoList(), new ImageLoader(
                    NetworkHelper.requestQueue(), ImageCacheHelper.getImageCache()),
                    new InfoSheetImageAdapter.InfoSheetImageClickListener() {
                        @Override
                        public void onImageClicked(Intent intent) {
                            getContext().startActivity(intent);
                        }
                    }
            );

            mImagesView.setAdapter(adapter);
            mImagesView.setVisibility(VISIBLE);
        }

        updateReservationButtonDisplay(data);
        updateRequestQuoteButton(data);
        updateOrderOnlineButton(data);
        updateViewMenuButton(data);

        // The offers section is shown only when the first offer has a title. The description line
        // inside it is hidden when blank.
        if (CollectionUtils.isNotEmpty(data.getOffers()) && StringUtils
                .isNotBlank(data.getOffers().get(0).getTitle())) {

            mOffersHeader.setText(data.getOffers().get(0).getTitle());
            mOffersHeader.setVisibility(VISIBLE);
            String offerDescription = data.getOffers().get(0).getDescription();
            if (StringUtils.isNotBlank(offerDescription)) {
                mOffersDescription.setText(offerDescription);
                mOffersDescription.setVisibility(VISIBLE);
            } else {
                mOffersDescription.setVisibility(GONE);
            }
            mOffersSection.setVisibility(VISIBLE);
        }

        buildReviews(data);

        if (CollectionUtils.isNotEmpty(data.getGasPrices())) {
            showGasPrices(data);
        }

        if (data.isHotel() && data.hasHotelAmenities()) {
            showHotelAmenities(data);
        }

        // Image tags in the attribution HTML are loaded through mAttributionImageGetter; each
        // image that arrives later makes the footer measure itself again.
        if (data.hasAttributions()) {
            mAttributionsTextView.setText(
                    Html.fromHtml(data.getAttributions().asText(), mAttributionImageGetter, null));
            mAttributionsTextView.setVisibility(VISIBLE);
        } else {
            mAttributionsTextView.setVisibility(GONE);
        }

        updateSponsoredActionButtonDisplay(data);

        // The merchant image stays hidden until Picasso loads it. A successful load also shows the
        // action section, even when there is no sponsored action. A failure is only logged.
        mMerchantImageView.setVisibility(GONE);
        String imageUrl = buildImageUrl(categoryItem, result);
        // Featured means an image URL was found, and gives the section equal padding on every
        // side. Non-featured gives it no padding and a small bottom margin.
        ActionSectionViewState actionSectionViewState;
        if (imageUrl != null) {
            //featured group
            actionSectionViewState = new ActionSectionViewFeaturedState();
            actionSectionViewState.update();
            Picasso.get().load(imageUrl)
                    .into(mMerchantImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            mActionSection.setVisibility(VISIBLE);
                            mMerchantImageView.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {
                            ErrorConditionLogger.logException(
                                    new ErrorLoggingException("failed to download merchant image", e));
                        }
                    });
        } else {
            //non featured group
            actionSectionViewState = new ActionSectionViewNonfeaturedState();
            actionSectionViewState.update();
        }

        if (data.hasAirportDelayRealTimeStatusUrl()) {
            updateAirportDelay(data);
        }

        if (data.hasVenueEventsUrl()) {
            updateVenueEvents(data);
        }

        if (data.isYelp()) {
            showYelpReviews(data);
        }

        // Only local businesses show the claim block. A claimed business shows the verified badge
        // and the claimed text without the button; an unclaimed one shows the button and the claim
        // prompt.
        if (data.isLocalBusiness()) {
            if (data.hasBeenClaimed()) {
                mClaimBusinessVerified.setVisibility(VISIBLE);
                mClaimBusinessText.setText(getResources().getString(R.string.business_claimed));
                mClaimBusinessButton.setVisibility(GONE);
            } else {
                mClaimBusinessButton.setVisibility(VISIBLE);
                mClaimBusinessText.setText(getResources().getString(R.string.claim_this_business));
                mClaimBusinessVerified.setVisibility(GONE);
            }
            mClaimBusiness.setVisibility(VISIBLE);
        } else {
            mClaimBusiness.setVisibility(GONE);
        }
    }

    /**
     * Only incidents are displayed. Any other traffic data is logged and leaves the view
     * unchanged.
     */
    public void showTraffic(TrafficDisplayable trafficDisplayable) {
        TrafficPoiData trafficPoiData = trafficDisplayable.getTrafficPoiData();

        if (trafficPoiData instanceof Incident) {
            showIncidentDetails((Incident)trafficPoiData);
        } else {
            ErrorConditionLogger
                    .logException(new ErrorLoggingException("traffic poi is something other than incident: "
                            + trafficPoiData));
        }
    }

    public DetailsView(Context context) {
        this(context, null);
    }

    public DetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so init() runs for every way the view is created.
     */
    public DetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The view is registered with the theme service only while attached, and unregistered on
     * detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeChangePublicationService.register(this);
        applyTheme();
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeChangePublicationService.unregister(this);
        mDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Stops attribution image loads so none of them calls back into the detached view.
        cancelAttributionImageRequests();
        super.onDetachedFromWindow();
    }

    private class ActionSectionViewFeaturedState extends ActionSectionViewState {
        @Override
        public int getPadding() {
            return getResources().getDimensionPixelSize(R.dimen.info_sheet_section_padding);
        }
    }


    private class ActionSectionViewNonfeaturedState extends ActionSectionViewState {
        @Override
        public int getMarginBottom() {
            return getResources().getDimensionPixelSize(R.dimen.info_sheet_small_padding);
        }
    }


    /**
     * update() applies the subclass's padding to all four sides and its bottom margin. The cast
     * requires mActionSection's parent to be a LinearLayout. setMargins changes the existing
     * layout params in place, so requestLayout is needed for the change to take effect.
     */
    private abstract class ActionSectionViewState {
        public void update() {
            mActionSection.setPadding(getPadding(), getPadding(), getPadding(), getPadding());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mActionSection.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, getMarginBottom());
            mActionSection.requestLayout();
        }

        protected int getPadding() {
            return 0;
        }

        protected int getMarginBottom() {
            return 0;
        }
    }
}
