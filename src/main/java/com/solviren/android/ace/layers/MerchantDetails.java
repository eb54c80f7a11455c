package com.solviren.android.ace.layers;

/**
 * The merchant page of a branded layer: which template shows it, its image and when it runs
 * (MM/dd/yyyy).
 */
public class MerchantDetails {
    /**
     * Dates and other values are stored as text, not checked or parsed here, and any may be null.
     */
    private String mStartDate;
    private String mEndDate;
    private String mTemplateId;
    private String mImageUrl;

    public String getEndDate() {
        return mEndDate;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public void setTemplateId(String templateId) {
        mTemplateId = templateId;
    }
}
