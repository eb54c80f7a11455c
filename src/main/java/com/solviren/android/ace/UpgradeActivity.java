/*
 * Subscription paywall screen that onCreate routes down one of two paths, chosen by a promotion
 * flag. One path launches the hosted RevenueCat paywall through PaywallActivityLauncher, and its
 * result comes back to onActivityResult. The other inflates its own layout with weekly and annual
 * cards and a free-trial switch, which set two booleans that together pick one of four packages
 * loaded asynchronously from the "subscription" offering. The purchase button publishes a tracking
 * event and then starts the purchase. On success, both paths set MainActivity.hasSubscription,
 * send an Adjust event, open WelcomeToPremiumActivity and finish. Whether the user can close the
 * screen depends on the trial not having expired and on a dismissible-paywall promotion.
 */
package com.solviren.android.ace;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.promotion.PromotionService;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData.AceEventParam;
import com.solviren.android.ace.tracking.AceEventData.SubscriptionFrequencies;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.StoreTransaction;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler;
import com.revenuecat.purchases.ui.revenuecatui.fonts.ParcelizableFontProvider;

/**
 * Implements PaywallResultHandler so that the hosted paywall's outcome is delivered to
 * onActivityResult(PaywallResult).
 */
public class UpgradeActivity extends AppCompatActivity implements PaywallResultHandler {

    private LinearLayout mWeeklyBillCard;
    private LinearLayout mAnnualBillCard;
    private ImageView mWeeklyCheckCircle;
    private ImageView mAnnualCheckCircle;
    /**
     * Set to true by default at the end of the custom setup; together with isFreeTrialSelected it
     * decides which package getSelectedPackage returns.
     */
    private boolean isWeeklySelected;
    /**
     * The card currently drawn as selected, so the next selection can restore its plain border.
     */
    private LinearLayout mSelectedLayout;
    /**
     * These four packages stay null until the offerings callback fills them, and each stays null
     * if its key is absent from the offering.
     */
    private com.revenuecat.purchases.Package mYearlyPackage;
    private com.revenuecat.purchases.Package mWeeklyPackage;
    private com.revenuecat.purchases.Package mWeeklyPackageNonFreeTrial;
    private com.revenuecat.purchases.Package mYearlyPackageNonFreeTrial;
    private SwitchCompat mFreeTrialSwitch;
    private boolean isFreeTrialSelected = false;
    private TextView mYearlyText;
    private TextView mWeeklyText;
    private ImageView mCloseX;
    private static final String requiredEntitlementIdentifier = "MY_ENTITLEMENT_ID"; // A RevenueCat entitlement

    private App mApp;
    private PaywallActivityLauncher mLauncher;

    /**
     * Checks if the trial has expired by reading a boolean value from SharedPreferences.
     *
     * @return True if the trial has expired, false otherwise.
     */
    private boolean isTrialExpired() {
        // A missing "isExpired" key yields false, so the trial counts as active until something
        // stores true.
        SharedPreferences countDownPreferences = getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);
        return countDownPreferences.getBoolean("isExpired", false); // Default value is "false" if not found
    }

    private void launchPurchaseFlow() {
        // The package depends on both selection flags at the moment the button is pressed.
        com.revenuecat.purchases.Package packageToPurchase = getSelectedPackage();

        // Purchases through the shared Purchases instance; the outcome arrives in the callback
        // built by handlePurchaseResult.
        Purchases.getSharedInstance().purchase(
                new PurchaseParams.Builder(this, packageToPurchase).build(),
                handlePurchaseResult()
        );
    }

    private PurchaseCallback handlePurchaseResult() {
        return new PurchaseCallback() {
            @Override
            public void onCompleted(@NonNull StoreTransaction storeTransaction, @NonNull CustomerInfo customerInfo) {
               //upgrade has been successful:
                MainActivity.hasSubscription = true;
                Adjust.trackEvent(new AdjustEvent("vy98ym"));
                // The four flag combinations map to a frequency plus the free-trial flag for that
                // frequency. For example, weekly with trial gives WEEKLY, weekly true and yearly
                // false, while annual without trial gives ANNUAL with both false.
                if (isWeeklySelected && !isFreeTrialSelected) {
                    EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.UPGRADE_SUCCEEDED)
                            .data(AceEventParam.SUBSCRIPTION_FREQUENCIES, SubscriptionFrequencies.WEEKLY)
                            .data(AceEventParam.FREE_TRIAL_IS_AVAILABLE_WEEKLY, false)
                            .data(AceEventParam.FREE_TRIAL_IS_AVAILABLE_YEARLY, false));
                } else if (!isWeeklySelected && !isFreeTrialSelected) {

                    EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.UPGRADE_SUCCEEDED)
                            .data(AceEventParam.SUBSCRIPTION_FREQUENCIES, SubscriptionFrequencies.ANNUAL)
                            .data(AceEventParam.FREE_TRIAL_IS_AVAILABLE_WEEKLY, false)
                            .data(AceEventParam.FREE_TRIAL_IS_AVAILABLE_YEARLY, false));
                } else if (isFreeTrialSelected && isWeeklySelected) {
                    EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.UPGRADE_SUCCEEDED)
                            .data(AceEventParam.SUBSCRIPTION_FREQUENCIES, SubscriptionFrequencies.WEEKLY)
                            .data(AceEventParam.FREE_TRIAL_IS_AVAILABLE_WEEKLY, true)
                            .data(AceEventParam.FREE_TRIAL_IS_AVAILABLE_YEARLY, false));
                } else {
                    EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.UPGRADE_SUCCEEDED)
                            .data(AceEventParam.SUBSCRIPTION_FREQUENCIES, SubscriptionFrequencies.ANNUAL)
                            .data(AceEventParam.FREE_TRIAL_IS_AVAILABLE_WEEKLY, false)
                            .data(AceEventParam.FREE_TRIAL_IS_AVAILABLE_YEARLY, true));
                }
                // Finishing after opening the welcome screen keeps the paywall off the back stack.
                Intent launchIntent = new Intent(getApplicationContext(), WelcomeToPremiumActivity.class);
                startActivity(launchIntent);
                finish();
            }

            @Override
            public void onError(@NonNull PurchasesError purchasesError, boolean b) {
                // A failure publishes the reason and both error messages; the activity stays open,
                // so the user can try again.
                EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.UPGRADE_FAILED)
                        .data(AceEventParam.UPGRADE_FAILURE_REASON, "play_billing_error")
                        .data(AceEventParam.PLAY_BILLING_ERROR_REASON, purchasesError.getMessage())
                        .data(AceEventParam.PLAY_BILLING_ERROR_DETAIL, purchasesError.getUnderlyingErrorMessage()));

            }
        };
    }

    private com.revenuecat.purchases.Package getSelectedPackage() {
        // Weekly with the switch on gives mWeeklyPackage, weekly with it off gives
        // mWeeklyPackageNonFreeTrial; the annual case follows the same pattern with the yearly
        // fields.
        if (isWeeklySelected) {
            return  isFreeTrialSelected ? mWeeklyPackage : mWeeklyPackageNonFreeTrial;
        } else {
            return  isFreeTrialSelected ? mYearlyPackage : mYearlyPackageNonFreeTrial;
        }
    }

    private void selectBillingOption(LinearLayout cardToSelect, ImageView checkCircleToSelect, int selectedBackground, int selectedImage) {
        // Reset background of previously selected card
        if (mSelectedLayout != null) {
            // Both check circles are emptied before one is re-checked, so exactly one card shows
            // as selected.
            mSelectedLayout.setBackgroundResource(R.drawable.rectanlge_with_border);
        }

        mWeeklyCheckCircle.setImageResource(R.drawable.empty_check_circle);
        mAnnualCheckCircle.setImageResource(R.drawable.empty_check_circle);
        // Update the currently selected card and set its background to selected state
        mSelectedLayout = cardToSelect;
        mSelectedLayout.setBackgroundResource(selectedBackground);
        checkCircleToSelect.setImageResource(selectedImage);
    }

    /**
     * Each price line changes only when its package is non-null; a formatted price P is shown as
     * "P/week" or "P/year".
     */
    private void updateDisplay(com.revenuecat.purchases.Package weeklyPackage, com.revenuecat.purchases.Package yearlyPackage) {
        if(weeklyPackage != null){
            String weeklyString = weeklyPackage.getProduct().getPrice().getFormatted();
            mWeeklyText.setText(String.format("%s/week", weeklyString));
        }
        if(yearlyPackage != null){
            String yearlyString = yearlyPackage.getProduct().getPrice().getFormatted();
            mYearlyText.setText(String.format("%s/year", yearlyString));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (App) getApplication();
        // Sends this Adjust event on every creation, including recreation of the activity.
        Adjust.trackEvent(new AdjustEvent("wdl3dl"));
        // Read once here; it gates the dismiss option on both paths.
        boolean isTrialExpired = isTrialExpired();

        // This promotion flag picks the hosted paywall path; otherwise the custom layout below is
        // used.
        if (mApp.getPromotionService().isPromotionActive(PromotionService.Promotion.PRIVATE_ONBOARDING_REVENUECAT_PAYWALLS_ACTIVE)) {
            try {
                // This activity serves both as the launching activity and as the result handler.
                mLauncher = new PaywallActivityLauncher(this, this);
                // The dismiss button appears only when the trial has not expired and the
                // dismissible promotion is active.
                launchPaywallActivity(!isTrialExpired &&
                                        mApp.getPromotionService().isPromotionActive(PromotionService.Promotion.PRIVATE_ONBOARDING_PAYWALL_DISMISSIBLE));
            } catch (Exception e) {
            }
        } else {
            setContentView(R.layout.view_upgrade_popup_overlay);
            mCloseX = findViewById(R.id.close_x);
            TextView mCancelAnytime = findViewById(R.id.cancel_anytime);
            // Hidden until the free-trial switch is turned on; the switch listener toggles it
            // afterwards.
            mCancelAnytime.setVisibility(View.INVISIBLE);
            CardView mCardActionButton = findViewById(R.id.card_action_button);
            mFreeTrialSwitch = findViewById(R.id.free_trial_switch);

            mCardActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These branches mirror the success tracking but carry no frequency, only
                    // which free-trial flag is set for the current selection.
                    if (isWeeklySelected && !isFreeTrialSelected) {
                        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.UPGRADE_BUTTON_CLICKED)
                                .data(AceEventParam.FREE_TRIAL_IS_AVAILABLE_WEEKLY, false)
                                .data(AceEventParam.FREE_TRIAL_IS_AVAILABLE_YEARLY, false));
                    } else if (!isWeeklySelected && !isFreeTrialSelected) {
                        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.UPGRADE_BUTTON_CLICKED)
                                .data(AceEventParam.FREE_TRIAL_IS_AVAILABLE_WEEKLY, false)
                                .data(AceEventParam.FREE_TRIAL_IS_AVAILABLE_YEARLY, false));
                    } else if (isFreeTrialSelected && isWeeklySelected) {
                        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.UPGRADE_BUTTON_CLICKED)
                                .data(AceEventParam.FREE_TRIAL_IS_AVAILABLE_WEEKLY, true)
                                .data(AceEventParam.FREE_TRIAL_IS_AVAILABLE_YEARLY, false));
                    } else {
                        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.UPGRADE_BUTTON_CLICKED)
                                .data(AceEventParam.FREE_TRIAL_IS_AVAILABLE_WEEKLY, false)
                                .data(AceEventParam.FREE_TRIAL_IS_AVAILABLE_YEARLY, true));
                    }

                    // Now, call launchPurchaseFlow
                    launchPurchaseFlow();
                }
            });

            // Same condition as the hosted path's dismiss button; when it fails, the close control
            // is removed from the layout.
            if (!isTrialExpired && mApp.getPromotionService().isPromotionActive(PromotionService.Promotion.PRIVATE_ONBOARDING_PAYWALL_DISMISSIBLE)) {
                mCloseX.setOnClickListener(view -> {
                    // Closing goes to MainActivity and finishes, so this screen is not kept behind
                    // it.
                    Intent launchIntent = new Intent(this, MainActivity.class);
                    startActivity(launchIntent);
                    finish();
                });
            } else {
                mCloseX.setVisibility(View.GONE);
            }

            mWeeklyBillCard = findViewById(R.id.weekly_bill_card);
            mAnnualBillCard = findViewById(R.id.annual_bill_card);
            mWeeklyCheckCircle = findViewById(R.id.weekly_check_circle);
            mAnnualCheckCircle = findViewById(R.id.annual_check_circle);

            mWeeklyBillCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The visual selection and the flag are updated together, so
                    // getSelectedPackage matches what the user sees.
                    selectBillingOption(mWeeklyBillCard, mWeeklyCheckCircle, R.drawable.rectangle_selected_green_border, R.drawable.circle_checked);
                    isWeeklySelected = true;
                }
            });

            mAnnualBillCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectBillingOption(mAnnualBillCard, mAnnualCheckCircle, R.drawable.rectangle_selected_green_border, R.drawable.circle_checked);
                    isWeeklySelected = false;
                }
            });

            mFreeTrialSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Update the boolean based on the switch state
                isFreeTrialSelected = isChecked;

                if (isChecked) {
                    mCancelAnytime.setVisibility(View.VISIBLE);
                } else {
                    mCancelAnytime.setVisibility(View.INVISIBLE);
                }
            });

            // Weekly is preselected, so with no tap the purchase button uses a weekly package.
            selectBillingOption(mWeeklyBillCard, mWeeklyCheckCircle, R.drawable.rectangle_selected_green_border, R.drawable.circle_checked);
            isWeeklySelected = true;

            // Offerings load asynchronously; until onReceived runs, all four package fields are
            // null.
            Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
                @Override
                public void onReceived(@NonNull Offerings offerings) {
                    // Runs only when the "subscription" offering exists; each of the four
                    // identifiers is looked up separately and may come back null.
                    if (offerings.get("subscription") != null) {
                        // The price TextViews are found only here, so updateDisplay can use them
                        // only after offerings arrive.
                        mYearlyText = findViewById(R.id.yearly_price_text);
                        mWeeklyText = findViewById(R.id.weekly_price_text);
                        mYearlyPackage = offerings.get("subscription").get("$rc_yearly_free_trial");
                        mYearlyPackageNonFreeTrial = offerings.get("subscription").get("$rc_yearly_non_free_trial");
                        mWeeklyPackage = offerings.get("subscription").get("$rc_weekly_free_trial");
                        mWeeklyPackageNonFreeTrial = offerings.get("subscription").get("$rc_weekly_non_free_trial");
                        // Prices are shown from the two free-trial packages, whatever the switch
                        // position.
                        updateDisplay(mWeeklyPackage, mYearlyPackage);
                    }
                }

                @Override
                public void onError(@NonNull PurchasesError purchasesError) {

                }
            });
        }
    }

    @Override
    public void onActivityResult(@NonNull PaywallResult result) {

        // Cancelled returns to MainActivity; Purchased and any result type not matched below count
        // as a subscription; Error leaves the activity open.
        if (result instanceof PaywallResult.Cancelled) {
            Intent launchIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(launchIntent);
            finish();
        } else if (result instanceof PaywallResult.Purchased) {

            MainActivity.hasSubscription = true;
            Adjust.trackEvent(new AdjustEvent("vy98ym"));
            Intent launchIntent = new Intent(getApplicationContext(), WelcomeToPremiumActivity.class);
            startActivity(launchIntent);
            finish();
        } else if (result instanceof PaywallResult.Error) {
            ((PaywallResult.Error) result).getError();
        } else {
            // Any result type other than the three checked above takes the same path as Purchased.
            MainActivity.hasSubscription = true;
            Adjust.trackEvent(new AdjustEvent("vy98ym"));
            Intent launchIntent = new Intent(getApplicationContext(), WelcomeToPremiumActivity.class);
            startActivity(launchIntent);
            finish();
        }
    }

    private void launchPaywallActivity(boolean shouldDisplayDismissButton) {
        try {
            // Passes no offering and no font provider; the flag only controls whether the paywall
            // shows a dismiss button.
            mLauncher.launch((Offering) null, (ParcelizableFontProvider) null, shouldDisplayDismissButton);
        } catch (Exception e) {
        }
    }
}
