/*
 * Holds the category configuration: a date-filtered list of branded items, a list of generic
 * items, and plain sprite URL and version strings. When setBrandedCategoryItems is given items, it
 * keeps only those whose date window covers the current time. It then picks one random branded
 * item from group 0 and one from group 1, storing their positions. The getChosen methods read
 * those positions, so they return null until branded items have been set. Key lookups succeed only
 * for keys with the "layer_" prefix, and branded items are searched before generic ones.
 */
package com.solviren.android.ace.categories;

import android.text.format.DateUtils;

import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.commoncore.util.ParamUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Settings that determine what categories/layers are shown.
 */
public class LayersCategoriesConfiguration {

    private static final String LAYERS_KEY_PREFIX = "layer_";
    private static final int GROUP_HOTEL = 0;
    private static final int GROUP_NON_HOTEL = 1;
    private static final String DATE_FORMAT = "MM/dd/yyyy";

    /**
     * Holds only items that passed validateDate, and the two random indexes below point into this
     * list.
     */
    private List<CategoryItem> mBrandedCategoryItems = new ArrayList<>();
    /**
     * setGenericCategoryItems replaces this with the caller's own list object, so later changes
     * the caller makes to that list show up here.
     */
    private List<CategoryItem> mGenericCategoryItems = new ArrayList<>();

    private final Random mRandom = new Random();

    private String mCarouselSpriteUrl;
    private String mIconVersion;
    private String mVersion;
    /**
     * Position in mBrandedCategoryItems, or null when no kept branded item has group 0.
     */
    private Integer mRandomHotelToShowIndex;
    private Integer mRandomNonHotelToShowIndex;

    private CategoryItem getBrandedItemByKey(String key) {
        for (CategoryItem categoryItem : mBrandedCategoryItems) {
            if (categoryItem == null) {
                continue;
            }
            // Returns the first match, so when keys are duplicated the earliest item in the list
            // wins.
            if (categoryItem.getKey().equals(key)) {
                return categoryItem;
            }
        }
        return null;
    }

    private CategoryItem getGenericItemByKey(String key) {
        for (CategoryItem categoryItem : mGenericCategoryItems) {
            if (categoryItem == null) {
                continue;
            }
            if (categoryItem.getKey().equals(key)) {
                return categoryItem;
            }
        }
        return null;
    }

    /**
     * Collects the positions of branded items in the given group and picks one at random. For
     * example, groups [0, 1, 0] with group 0 give indexes [0, 2], so 0 or 2 is returned with equal
     * chance; with no match it returns null.
     */
    private Integer getRandomIndexForGroup(int group) {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < mBrandedCategoryItems.size(); i++) {
            final CategoryItem item = mBrandedCategoryItems.get(i);
            // Items whose group is null are never chosen.
            if (item.getGroup() != null && item.getGroup().equals(group)) {
                indexes.add(i);
            }
        }

        if (CollectionUtils.isNotEmpty(indexes)) {
            return indexes.get(mRandom.nextInt(indexes.size()));
        }

        return null;
    }

    /**
     * Checks start/end date to make sure the item is not expired.
     *
     * @return Returns true if the date criteria are met, false means the item has expired.
     */
    private boolean validateDate(CategoryItem item) {
        if (item == null) {
            return false;
        }
        DateFormat dateFormatter = new SimpleDateFormat(DATE_FORMAT);

        Date endDate;
        Date startDate;

        Date nowDate = new Date();

        // These defaults are one day before and one day after now, so a missing or unparsable
        // bound never excludes the item.
        startDate = new Date(nowDate.getTime() - DateUtils.DAY_IN_MILLIS);
        endDate = new Date(nowDate.getTime() + DateUtils.DAY_IN_MILLIS);

        try {
            if (item.getStartDate() != null) {
                // A parsed date is midnight at the start of that day in the default time zone. An
                // end date equal to today therefore already fails, because its midnight is earlier
                // than now.
                startDate = dateFormatter.parse(item.getStartDate());
            }
            if (item.getEndDate() != null) {
                // If the start date parses but the end date throws, the parsed start is kept and
                // the end keeps its default.
                endDate = dateFormatter.parse(item.getEndDate());
            }
        } catch (ParseException e) {
            // use the one day before today and one day after today as default start date and end date.
        }
        // range comparison against the current time
        return nowDate.getTime() > startDate.getTime() && nowDate.getTime() < endDate.getTime();
    }

    public CategoryItem getCategoryItemByKey(String key) {
        CategoryItem result = null;
        // A key without the prefix returns null even if an item carries that exact key.
        if (key != null && key.startsWith(LAYERS_KEY_PREFIX)) {
            result = getBrandedItemByKey(key);
            if (result == null) {
                result = getGenericItemByKey(key);
            }
        }
        return result;
    }

    CategoryItem getChosenBrandedHotelIfApplicable() {
        if (mRandomHotelToShowIndex != null) {
            return mBrandedCategoryItems.get(mRandomHotelToShowIndex);
        }
        return null;
    }

    CategoryItem getChosenBrandedNonHotelIfApplicable() {
        if (mRandomNonHotelToShowIndex != null) {
            return mBrandedCategoryItems.get(mRandomNonHotelToShowIndex);
        }
        return null;
    }

    void setBrandedCategoryItems(List<CategoryItem> brandedConfigItems) {
        // The list is cleared in place rather than replaced, so a list already obtained from
        // getBrandedCategoryItems sees the new contents.
        mBrandedCategoryItems.clear();
        // Filter branded layer item here. Only add the branded layer item whose date is effective
        for (CategoryItem item : brandedConfigItems) {
            if (validateDate(item)) {
                mBrandedCategoryItems.add(item);
            }
        }

        // Randomly choose one branded hotel and one branded non-hotel to show.
        mRandomHotelToShowIndex = getRandomIndexForGroup(GROUP_HOTEL);
        mRandomNonHotelToShowIndex = getRandomIndexForGroup(GROUP_NON_HOTEL);
    }

    void setGenericCategoryItems(List<CategoryItem> genericCategoryItems) {
        // Only null is rejected here; an empty list is accepted.
        ParamUtil.validateParamsNotNull(genericCategoryItems);
        mGenericCategoryItems = genericCategoryItems;
    }

    public boolean containsLayerMatchingKey(String key) {
        return getCategoryItemByKey(key) != null;
    }

    List<CategoryItem> getBrandedCategoryItems() {
        return mBrandedCategoryItems;
    }

    public String getCarouselSpriteUrl() {
        return mCarouselSpriteUrl;
    }

    List<CategoryItem> getGenericCategoryItems() {
        return mGenericCategoryItems;
    }

    public String getIconVersion() {
        return mIconVersion;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setCarouselSpriteUrl(String carouselSpriteUrl) {
        mCarouselSpriteUrl = carouselSpriteUrl;
    }

    public void setIconVersion(String iconVersion) {
        mIconVersion = iconVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }
}
