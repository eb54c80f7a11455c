/*
 * A mutable bean: it is built with the no-argument constructor, filled through setters and read
 * through getters. Identity rests only on mKey, because getId, equals and hashCode all derive from
 * it. The tracking URL lists are never null: they start as the empty list, and each setter swaps a
 * null argument for the empty list, so callers can iterate without checking. Only mSelected is
 * documented as changing while layers are in use.
 */
package com.solviren.android.ace.layers;

import java.util.Collections;
import java.util.List;

/**
 * One category layer of the layers panel (for example coffee shops or a branded chain): what to
 * search for, how its chip and its map markers look, and the tracking URLs a branded layer reports
 * to. Items are equal when their keys are, so a layer found again in a new configuration matches
 * the one already active.
 */
public class CategoryItem {
    /**
     * Layer key, for example "layer_coffee"; unique within the configuration.
     */
    private String mKey;
    /**
     * Starts false, like every boolean here, until its setter runs.
     */
    private boolean mBranded;
    /**
     * Branded slot the item competes for (0 hotel, 1 other); null for none.
     */
    private Integer mGroup;
    private boolean mUseCustomUrlForWebsite;
    /**
     * Term searched on the map when the layer is active.
     */
    private String mSearchTerm;
    /**
     * Label on the layer chip.
     */
    private String mLayersLabel;
    /**
     * Kept as the raw string and not parsed here.
     */
    private String mSelectedColor;
    /**
     * MM/dd/yyyy, or null.
     */
    private String mStartDate;
    /**
     * MM/dd/yyyy, or null.
     */
    private String mEndDate;
    /**
     * The four icons start null and stay null unless set.
     */
    private Icon mLayersIcon;
    private Icon mSelectedLayersIcon;
    private Icon mPoiIcon;
    private Icon mSelectedPoiIcon;
    /**
     * Null unless set; it is the merchant page of a branded layer.
     */
    private MerchantDetails mDetails;
    /**
     * The default is the shared immutable empty list, so adding through the getter throws
     * UnsupportedOperationException until a real list is set.
     */
    private List<String> mTrackLayerCategoryImpression = Collections.emptyList();
    private List<String> mTrackLayerCategorySelect = Collections.emptyList();
    private List<String> mTrackPoiOnMapImpression = Collections.emptyList();
    private List<String> mTrackPoiImpression = Collections.emptyList();
    private List<String> mTrackPoiSelect = Collections.emptyList();
    private List<String> mTrackPoiGo = Collections.emptyList();
    private List<String> mTrackDetailsCustomButton = Collections.emptyList();
    private List<String> mTrackDetailsPhone = Collections.emptyList();
    private List<String> mTrackDetailsWebsite = Collections.emptyList();
    private List<String> mTrackDetailsFavorite = Collections.emptyList();
    private List<String> mTrackDetailsShare = Collections.emptyList();
    /**
     * Whether the layer is on; set by the layers panel and the layers manager.
     */
    private boolean mSelected;

    /**
     * Every field starts null, false or empty, so an item whose key was never set has id 0.
     */
    public CategoryItem() {
    }

    /**
     * A number standing for the layer, the same for equal keys.
     */
    public int getId() {
        // The key's String hash, so different keys can collide; "Aa" and "BB" both give 2112. The
        // id is therefore the same for equal keys but is not unique across keys.
        return mKey == null ? 0 : mKey.hashCode();
    }

    public String getKey() {
        return mKey;
    }

    public boolean isBranded() {
        return mBranded;
    }

    public Integer getGroup() {
        // Boxed and nullable, so callers must check for null before unboxing.
        return mGroup;
    }

    public boolean shouldUseCustomUrlForWebsite() {
        return mUseCustomUrlForWebsite;
    }

    public String getSearchTerm() {
        return mSearchTerm;
    }

    public String getLayersLabel() {
        return mLayersLabel;
    }

    public String getSelectedColor() {
        return mSelectedColor;
    }

    public String getStartDate() {
        // Returned as stored; no date parsing or range check is done here.
        return mStartDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public Icon getLayersIcon() {
        return mLayersIcon;
    }

    public Icon getSelectedLayersIcon() {
        return mSelectedLayersIcon;
    }

    public Icon getPoiIcon() {
        return mPoiIcon;
    }

    public Icon getSelectedPoiIcon() {
        return mSelectedPoiIcon;
    }

    public MerchantDetails getDetails() {
        return mDetails;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public List<String> getTrackLayerCategoryImpression() {
        // Never null; this returns the stored list itself, not a copy.
        return mTrackLayerCategoryImpression;
    }

    public List<String> getTrackLayerCategorySelect() {
        return mTrackLayerCategorySelect;
    }

    public List<String> getTrackPoiOnMapImpression() {
        return mTrackPoiOnMapImpression;
    }

    public List<String> getTrackPoiImpression() {
        return mTrackPoiImpression;
    }

    public List<String> getTrackPoiSelect() {
        return mTrackPoiSelect;
    }

    public List<String> getTrackPoiGo() {
        return mTrackPoiGo;
    }

    public List<String> getTrackDetailsCustomButton() {
        return mTrackDetailsCustomButton;
    }

    public List<String> getTrackDetailsPhone() {
        return mTrackDetailsPhone;
    }

    public List<String> getTrackDetailsWebsite() {
        return mTrackDetailsWebsite;
    }

    public List<String> getTrackDetailsFavorite() {
        return mTrackDetailsFavorite;
    }

    public List<String> getTrackDetailsShare() {
        return mTrackDetailsShare;
    }

    public void setKey(String key) {
        // The key feeds equals and hashCode, so changing it while the item sits in a hash set or
        // map key loses the item there.
        mKey = key;
    }

    public void setBranded(boolean branded) {
        mBranded = branded;
    }

    public void setGroup(Integer group) {
        mGroup = group;
    }

    public void setUseCustomUrlForWebsite(boolean useCustomUrlForWebsite) {
        mUseCustomUrlForWebsite = useCustomUrlForWebsite;
    }

    public void setSearchTerm(String searchTerm) {
        mSearchTerm = searchTerm;
    }

    public void setLayersLabel(String layersLabel) {
        mLayersLabel = layersLabel;
    }

    public void setSelectedColor(String selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public void setLayersIcon(Icon layersIcon) {
        mLayersIcon = layersIcon;
    }

    public void setSelectedLayersIcon(Icon selectedLayersIcon) {
        mSelectedLayersIcon = selectedLayersIcon;
    }

    public void setPoiIcon(Icon poiIcon) {
        mPoiIcon = poiIcon;
    }

    public void setSelectedPoiIcon(Icon selectedPoiIcon) {
        mSelectedPoiIcon = selectedPoiIcon;
    }

    public void setDetails(MerchantDetails details) {
        mDetails = details;
    }

    public void setSelected(boolean selected) {
        // Selection is not part of equals, so two items with the same key compare equal whether or
        // not they are selected.
        mSelected = selected;
    }

    public void setTrackLayerCategoryImpression(List<String> trackLayerCategoryImpression) {
        // Null becomes the empty list; any other list is stored by reference, so later changes the
        // caller makes to it show through here.
        mTrackLayerCategoryImpression = trackLayerCategoryImpression != null ? trackLayerCategoryImpression : Collections.<String>emptyList();
    }

    public void setTrackLayerCategorySelect(List<String> trackLayerCategorySelect) {
        mTrackLayerCategorySelect = trackLayerCategorySelect != null ? trackLayerCategorySelect : Collections.<String>emptyList();
    }

    public void setTrackPoiOnMapImpression(List<String> trackPoiOnMapImpression) {
        mTrackPoiOnMapImpression = trackPoiOnMapImpression != null ? trackPoiOnMapImpression : Collections.<String>emptyList();
    }

    public void setTrackPoiImpression(List<String> trackPoiImpression) {
        mTrackPoiImpression = trackPoiImpression != null ? trackPoiImpression : Collections.<String>emptyList();
    }

    public void setTrackPoiSelect(List<String> trackPoiSelect) {
        mTrackPoiSelect = trackPoiSelect != null ? trackPoiSelect : Collections.<String>emptyList();
    }

    public void setTrackPoiGo(List<String> trackPoiGo) {
        mTrackPoiGo = trackPoiGo != null ? trackPoiGo : Collections.<String>emptyList();
    }

    public void setTrackDetailsCustomButton(List<String> trackDetailsCustomButton) {
        mTrackDetailsCustomButton = trackDetailsCustomButton != null ? trackDetailsCustomButton : Collections.<String>emptyList();
    }

    public void setTrackDetailsPhone(List<String> trackDetailsPhone) {
        mTrackDetailsPhone = trackDetailsPhone != null ? trackDetailsPhone : Collections.<String>emptyList();
    }

    public void setTrackDetailsWebsite(List<String> trackDetailsWebsite) {
        mTrackDetailsWebsite = trackDetailsWebsite != null ? trackDetailsWebsite : Collections.<String>emptyList();
    }

    public void setTrackDetailsFavorite(List<String> trackDetailsFavorite) {
        mTrackDetailsFavorite = trackDetailsFavorite != null ? trackDetailsFavorite : Collections.<String>emptyList();
    }

    public void setTrackDetailsShare(List<String> trackDetailsShare) {
        mTrackDetailsShare = trackDetailsShare != null ? trackDetailsShare : Collections.<String>emptyList();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rather than a class check, so a subclass instance with the same key also
        // compares equal.
        if (!(o instanceof CategoryItem)) {
            return false;
        }
        CategoryItem other = (CategoryItem) o;
        // Two items with null keys are equal, which matches getId giving 0 for both.
        return mKey != null ? mKey.equals(other.mKey) : other.mKey == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both read only mKey.
        return getId();
    }

    @Override
    public String toString() {
        // Shows only the key, the one field that identifies the item.
        return "CategoryItem{" + mKey + "}";
    }
}
