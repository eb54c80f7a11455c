package com.solviren.android.ace.promotion;

import android.content.Context;
import android.content.SharedPreferences;

import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Random;

/**
 * Keeps, per promotion, a stored rollout percent and a random bucket fixed once per install, so
 * each device lands on a stable side of a partial rollout.
 */
class FeatureStatusStorage {

    private static final String BUCKET_STORAGE_SUFFIX = "_bucket";
    private static final String VALUE_STORAGE_SUFFIX = "_current_setting";

    private final SharedPreferences mPreferences;
    private final Random mRandomNumberGenerator;

    public FeatureStatusStorage(Context context, String preferencesName, Random rng) {
        this(context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE), rng);
    }

    private void chooseAndRecordBucket(PromotionService.Promotion promotion) {
        // nextInt(100) yields 0..99, so adding one gives 1..100. A percent of 100 then covers
        // every bucket and 0 covers none.
        int bucket = mRandomNumberGenerator.nextInt(100) + 1; // Bucket in the range 1..100, matching promotion percentages
        mPreferences.edit().putInt(bucketStorageKey(promotion), bucket).apply();
    }

    private int getBucketGeneratingIfNeeded(PromotionService.Promotion promotion) {
        if (!mPreferences.contains(bucketStorageKey(promotion))) {
            chooseAndRecordBucket(promotion);
        }
        // The bucket was written just above, so the default is only a fallback. If it were ever
        // used, no percent from 0 to 100 could reach it and the promotion would stay off.
        return mPreferences.getInt(bucketStorageKey(promotion), Integer.MAX_VALUE); // Set max value default for bucket, so that promotion value (0) < bucket value (2147483647) by default
    }

    /**
     * Legacy promotions previously recorded an active flag instead of the percentage value.  Note that
     * this is a one-way conversion, you will not be able to tell what the original percentage value of any
     * converted promotion was originally.
     */
    public void convertAnyLegacyDataToNewFormat() {
        for (PromotionService.Promotion promo : PromotionService.Promotion.values()) { // Iterate over all promotion key values
            // The bare storage key holds only the legacy boolean, since new data goes under the
            // suffixed keys.
            if (mPreferences.contains(promo.storageKey())) { // If the promotion key is present then assume we're dealing with old data
                recordPromotionPercent(promo, mPreferences.getBoolean(promo.storageKey(), false) ? 100 : 0); // Save the old data value as the new promotion percentage value
                mPreferences.edit().remove(promo.storageKey()).apply(); // Remove the old promotion key
            }
        }
    }

    public boolean isPromotionActive(PromotionService.Promotion promotion) {
        // Bucket 1..100 against percent 0..100. For example, a percent of 30 turns the promotion
        // on for buckets 1 through 30, about 30% of installs.
        return getBucketGeneratingIfNeeded(promotion) <= getCurrentPromoPercent(promotion);
    }

    public void recordPromotionPercent(PromotionService.Promotion promotion, int percent) {
        // Values outside 0..100 are rejected so the bucket comparison keeps its meaning.
        ParamUtil.validateParamTrue("invalid percent", percent >= 0 && percent <= 100);
        mPreferences.edit().putInt(valueStorageKey(promotion), percent).apply();
    }

    FeatureStatusStorage(SharedPreferences preferences, Random rng) {
        mPreferences = preferences;
        mRandomNumberGenerator = rng;
    }

    private String bucketStorageKey(PromotionService.Promotion promotion) {
        return promotion.storageKey() + BUCKET_STORAGE_SUFFIX;
    }

    private int getCurrentPromoPercent(PromotionService.Promotion promotion) {
        return mPreferences.getInt(valueStorageKey(promotion), 0);
    }

    private String valueStorageKey(PromotionService.Promotion promotion) {
        return promotion.storageKey() + VALUE_STORAGE_SUFFIX;
    }
}
