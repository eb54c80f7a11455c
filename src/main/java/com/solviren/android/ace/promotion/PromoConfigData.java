/*
 * Holds one percentage from 0 to 100 for every promotion, as read from a fetched config. The
 * Builder seeds each promotion at 0 and lets callers overwrite it, and build copies the map, so
 * later Builder calls do not change an instance already built.
 */
package com.solviren.android.ace.promotion;

import com.solviren.android.commoncore.util.ParamUtil;

import java.util.EnumMap;
import java.util.Map;

/**
 * Response data for a promotion configuration fetch.
 */
public class PromoConfigData {

    public static class Builder {
        private Map<PromotionService.Promotion, Integer> mPromoPercents = new EnumMap<>(PromotionService.Promotion.class);

        /**
         * Every promotion starts at 0, so each one has an entry even when the config never
         * mentions it.
         */
        public Builder() {
            for (PromotionService.Promotion promo : PromotionService.Promotion.values()) {
                recordInactive(promo);
            }
        }

        public Builder recordPercent(PromotionService.Promotion promo, int percent) {
            ParamUtil.validateParamNotNull(promo);
            // Bounds match the 1..100 buckets FeatureStatusStorage compares against: 0 is off for
            // every device, 100 is on for every device.
            ParamUtil.validateParamTrue("percent must be >= 0", percent >= 0);
            ParamUtil.validateParamTrue("percent must be <= 100", percent <= 100);
            mPromoPercents.put(promo, percent);
            return this;
        }

        public PromoConfigData build() {
            return new PromoConfigData(this);
        }

        public Builder recordActive(PromotionService.Promotion promoKey) {
            return recordStatus(promoKey, true);
        }

        public Builder recordInactive(PromotionService.Promotion promo) {
            return recordStatus(promo, false);
        }

        public Builder recordStatus(PromotionService.Promotion promo, boolean active) {
            // A boolean maps to the ends of the range: true becomes 100, false becomes 0.
            return recordPercent(promo, active ? 100 : 0);
        }
    }

    private final Map<PromotionService.Promotion, Integer> mPromoPercents;

    public int getPromoPercent(PromotionService.Promotion promotion) {
        ParamUtil.validateParamNotNull(promotion);
        // Never null for a Promotion constant, since the Builder seeded each one and puts only
        // overwrite entries.
        return mPromoPercents.get(promotion);
    }

    private PromoConfigData(Builder builder) {
        mPromoPercents = new EnumMap<>(builder.mPromoPercents);
    }
}
