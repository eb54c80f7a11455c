/*
 * Reads the promotion config JSON into PromoConfigData, looking each promotion up under its config
 * key. An entry's "active" boolean wins over its "percent_active" number. A missing entry, an
 * entry with neither field, or one that fails to parse leaves the promotion at 0; a parse failure
 * is also logged, so a bad entry does not stop the rest from being read.
 */
package com.solviren.android.ace.promotion;

import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import org.json.JSONException;
import org.json.JSONObject;

enum PromoConfigUnmarshaller implements JsonObjectUnmarshaller<PromoConfigData> {
    INSTANCE;

    private static final String PROMO_ACTIVE_ENTRY = "active";
    private static final String PROMO_ACTIVE_PERCENT_ENTRY = "percent_active";

    private void addPromoInfo(PromotionService.Promotion promo, JSONObject configJson, PromoConfigData.Builder builder) {
        try {
            // For example {"urgently":{"percent_active":30}} records URGENTLY at 30, and
            // {"urgently":{"active":true}} records 100.
            if (configJson.has(promo.configKey())) {
                JSONObject promoJson = configJson.getJSONObject(promo.configKey());
                if (promoJson.has(PROMO_ACTIVE_ENTRY)) {
                    builder.recordStatus(promo, promoJson.getBoolean(PROMO_ACTIVE_ENTRY));
                } else if (promoJson.has(PROMO_ACTIVE_PERCENT_ENTRY)) {
                    int promoPercent = promoJson.getInt(PROMO_ACTIVE_PERCENT_ENTRY);
                    // Checked here so an out-of-range value goes through the logging path below
                    // rather than the builder's own parameter check.
                    if (promoPercent >= 0 && promoPercent <= 100) {
                        builder.recordPercent(promo, promoPercent);
                    } else {
                        throw new UnmarshallingException("invalid promotion percent: " + promoPercent);
                    }
                }
            } else {
                // This promotion wasn't included in the config file, record it as inactive
                builder.recordInactive(promo);
            }
        } catch (JSONException | UnmarshallingException e) {
            ErrorConditionLogger.logException(
                    new ErrorLoggingException("Error parsing promotion data for promo ", e),
                    promo.toString());
            // Set to 0 explicitly, the same result as a promotion absent from the config.
            builder.recordInactive(promo);
        }
    }

    @Override
    public PromoConfigData unmarshal(JSONObject json) {
        PromoConfigData.Builder builder = new PromoConfigData.Builder();
        for (PromotionService.Promotion promo : PromotionService.Promotion.values()) {
            addPromoInfo(promo, json, builder);
        }
        return builder.build();
    }
}
