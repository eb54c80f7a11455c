package com.solviren.android.ace.promotion;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solviren.android.commoncore.network.volley.NetworkHelper;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Retrieves the promo feature active flag properties file, delegating the result to
 * a callback upon successful retrieval.
 */
class PromotionConfigRetriever {

    public interface Callback {
        void onNewConfigRetrieved(PromoConfigData promoConfigData);
    }

    private final String mConfigFileLocation;

    public PromotionConfigRetriever(String configFileLocation) {
        ParamUtil.validateParamNotBlank(configFileLocation);
        mConfigFileLocation = configFileLocation;
    }

    void fetchPromoConfig(final Callback callback) {
        // Drops the cached answer for the config URL, so each fetch asks the service again.
        NetworkHelper.requestQueue().getCache().remove(mConfigFileLocation); // Remove old config request
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, mConfigFileLocation, null, response -> {
            PromoConfigData promoResponse = PromoConfigUnmarshaller.INSTANCE.unmarshal(response);
            callback.onNewConfigRetrieved(promoResponse);
        }, error -> {
            new StringBuilder().append("Error fetching promo data from ").append(mConfigFileLocation);
        }
        );
        NetworkHelper.requestQueue().add(request);
    }
}
