/*
 * Parses a layers-category configuration JSON string into a LayersCategoriesConfiguration, turning
 * each carousel entry into a CategoryItem. unmarshal reads the top-level version and the
 * "carouselConfg" object. It then passes that object's "brandedCarouselItems" and
 * "genericCarouselItems" arrays to loops that build one item per element, in order. Branded items
 * carry selected-state icons, merchant details and many tracking string lists, while generic items
 * carry only a key, search term, label, colour and two icons. Any JSONException raised during the
 * walk aborts the whole parse and reaches the caller as an UnmarshallingException.
 */
package com.solviren.android.ace.categories;

import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.layers.Icon;
import com.solviren.android.ace.layers.MerchantDetails;
import com.solviren.android.ace.util.JsonUtil;
import com.solviren.android.commoncore.marshalling.StringUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state, so one shared instance can serve every parse.
 */
public class CategoriesConfigurationUnmarshaller implements StringUnmarshaller<LayersCategoriesConfiguration> {
    private static CategoriesConfigurationUnmarshaller sInstance;

    private CategoriesConfigurationUnmarshaller() {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static CategoriesConfigurationUnmarshaller getInstance() {
        if (sInstance == null) {
            sInstance = new CategoriesConfigurationUnmarshaller();
        }
        return sInstance;
    }

    /**
     * Builds one branded item. "key" is mandatory, and getString throws JSONException when it is
     * absent; every other field is optional. String fields use optString with a null fallback, so
     * a missing key leaves the field null rather than empty, and optBoolean yields false when
     * absent. A missing icon object becomes a null Icon, and a missing tracking array becomes an
     * empty list.
     */
    private CategoryItem unmarshalBrandedCarouselItem(JSONObject carouselItemJson) throws JSONException {
        CategoryItem carouselItem = new CategoryItem();
        carouselItem.setKey(carouselItemJson.getString("key"));
        carouselItem.setBranded(carouselItemJson.optBoolean("branded"));
        carouselItem.setGroup(JsonUtil.getOptionalInteger(carouselItemJson, "group"));
        carouselItem.setUseCustomUrlForWebsite(carouselItemJson.optBoolean("useCustomUrlForWebsite"));
        carouselItem.setSearchTerm(carouselItemJson.optString("searchTerm", null));
        carouselItem.setLayersLabel(carouselItemJson.optString("carouselLabel", null));
        carouselItem.setSelectedColor(carouselItemJson.optString("selectedColor", null));
        carouselItem.setStartDate(carouselItemJson.optString("startDate", null));
        carouselItem.setEndDate(carouselItemJson.optString("endDate", null));
        carouselItem.setLayersIcon(unmarshalIcon(carouselItemJson.optJSONObject("layersIcon")));
        carouselItem.setSelectedLayersIcon(unmarshalIcon(carouselItemJson.optJSONObject("selectedLayersIcon")));
        carouselItem.setPoiIcon(unmarshalIcon(carouselItemJson.optJSONObject("poiIcon")));
        carouselItem.setSelectedPoiIcon(unmarshalIcon(carouselItemJson.optJSONObject("selectedPoiIcon")));
        carouselItem.setDetails(unmarshalMerchantDetails(carouselItemJson.optJSONObject("merchantDetailsPage")));
        // The JSON names differ in case and suffix from the setters, for example
        // "trackPOIOnMapImpression" and "trackDetailsPhoneButton"; renaming a key here changes
        // which JSON field is read.
        carouselItem.setTrackLayerCategoryImpression(unmarshalStringList(carouselItemJson.optJSONArray("trackLayerCategoryImpression")));
        carouselItem.setTrackLayerCategorySelect(unmarshalStringList(carouselItemJson.optJSONArray("trackLayerCategorySelect")));
        carouselItem.setTrackPoiOnMapImpression(unmarshalStringList(carouselItemJson.optJSONArray("trackPOIOnMapImpression")));
        carouselItem.setTrackPoiImpression(unmarshalStringList(carouselItemJson.optJSONArray("trackPOIImpression")));
        carouselItem.setTrackPoiSelect(unmarshalStringList(carouselItemJson.optJSONArray("trackPOISelect")));
        carouselItem.setTrackPoiGo(unmarshalStringList(carouselItemJson.optJSONArray("trackPOIGo")));
        carouselItem.setTrackDetailsCustomButton(unmarshalStringList(carouselItemJson.optJSONArray("trackDetailsCustomButton")));
        carouselItem.setTrackDetailsPhone(unmarshalStringList(carouselItemJson.optJSONArray("trackDetailsPhoneButton")));
        carouselItem.setTrackDetailsWebsite(unmarshalStringList(carouselItemJson.optJSONArray("trackDetailsWebsiteButton")));
        carouselItem.setTrackDetailsFavorite(unmarshalStringList(carouselItemJson.optJSONArray("trackDetailsFavoriteButton")));
        carouselItem.setTrackDetailsShare(unmarshalStringList(carouselItemJson.optJSONArray("trackDetailsShareButton")));
        return carouselItem;
    }

    /**
     * Returns an empty list when "brandedCarouselItems" is absent. Otherwise each element is
     * mapped in order, and an element that is not an object throws, which fails the whole
     * configuration.
     */
    private List<CategoryItem> unmarshalBrandedCarouselItems(JSONObject json) throws JSONException {
        JSONArray array = json.optJSONArray("brandedCarouselItems");
        if (array == null) {
            return Collections.emptyList();
        }
        ArrayList<CategoryItem> result = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            result.add(unmarshalBrandedCarouselItem(array.getJSONObject(i)));
        }
        return result;
    }

    /**
     * Unlike the branded form, optString is called here without a fallback, so a missing search
     * term, label or colour becomes an empty string instead of null. No selected icons, dates,
     * details or tracking lists are read.
     */
    private CategoryItem unmarshalGenericCarouselItem(JSONObject gemrestCategoryJSON) throws JSONException {
        CategoryItem categoryItem = new CategoryItem();
        categoryItem.setKey(gemrestCategoryJSON.getString("key"));
        categoryItem.setSearchTerm(gemrestCategoryJSON.optString("searchTerm"));
        categoryItem.setLayersLabel(gemrestCategoryJSON.optString("carouselLabel"));
        categoryItem.setSelectedColor(gemrestCategoryJSON.optString("selectedColor"));
        categoryItem.setLayersIcon(unmarshalIcon(gemrestCategoryJSON.optJSONObject("layersIcon")));
        categoryItem.setPoiIcon(unmarshalIcon(gemrestCategoryJSON.optJSONObject("poiIcon")));
        return categoryItem;
    }

    /**
     * Takes the array itself rather than its parent object; a null array gives an empty list.
     */
    private List<CategoryItem> unmarshalGenericCarouselItems(JSONArray array) throws JSONException {
        if (array == null) {
            return Collections.emptyList();
        }
        ArrayList<CategoryItem> result = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            result.add(unmarshalGenericCarouselItem(array.getJSONObject(i)));
        }
        return result;
    }

    /**
     * Null input gives a null Icon. Each of the four bounds is read only if its key is present; an
     * absent key keeps the value the new Icon already holds. For example, {"width":32,"height":32}
     * sets the size and leaves offsetX and offsetY at their defaults.
     */
    private Icon unmarshalIcon(JSONObject iconJson) {
        if (iconJson == null) {
            return null;
        }
        Icon icon = new Icon();
        icon.offsetX = iconJson.optInt("offsetX", icon.offsetX);
        icon.offsetY = iconJson.optInt("offsetY", icon.offsetY);
        icon.height = iconJson.optInt("height", icon.height);
        icon.width = iconJson.optInt("width", icon.width);
        return icon;
    }

    /**
     * Null input gives null details; each absent field becomes an empty string through optString.
     */
    private MerchantDetails unmarshalMerchantDetails(JSONObject json) {
        if (json == null) {
            return null;
        }
        MerchantDetails details = new MerchantDetails();
        details.setStartDate(json.optString("startDate"));
        details.setEndDate(json.optString("endDate"));
        details.setTemplateId(json.optString("templateId"));
        details.setImageUrl(json.optString("imageUrl"));
        return details;
    }

    /**
     * A null array gives an empty list. Otherwise elements are copied in order, and an element
     * that can't be read as a string throws JSONException.
     */
    private List<String> unmarshalStringList(JSONArray json) throws JSONException {
        if (json == null) {
            return Collections.emptyList();
        }
        List<String> result = new ArrayList<>(json.length());
        for (int idx = 0; idx < json.length(); idx++) {
            result.add(json.getString(idx));
        }
        return result;
    }

    @Override // com.solviren.android.commoncore.marshalling.StringUnmarshaller
    public LayersCategoriesConfiguration unmarshal(String input) throws UnmarshallingException {
        // The configuration is created before parsing. A document without "carouselConfg"
        // therefore still returns an object carrying only the version, with its item lists left as
        // the new object holds them.
        LayersCategoriesConfiguration configuration = new LayersCategoriesConfiguration();
        try {
            JSONObject json = new JSONObject(input);
            // optString returns an empty string when "version" is missing.
            configuration.setVersion(json.optString("version"));
            JSONObject carouselConfg = json.optJSONObject("carouselConfg");
            if (carouselConfg != null) {
                configuration.setBrandedCategoryItems(unmarshalBrandedCarouselItems(carouselConfg));
                configuration.setCarouselSpriteUrl(carouselConfg.optString("carouselSprite"));
                configuration.setIconVersion(carouselConfg.optString("iconVersion"));
                configuration.setGenericCategoryItems(unmarshalGenericCarouselItems(carouselConfg.optJSONArray("genericCarouselItems")));
            }
            return configuration;
        } catch (JSONException e) {
            throw new UnmarshallingException(e);
        }
    }
}
