package com.solviren.android.ace.address;

/**
 * A special offer of a place: title, description and the link to it.
 */
public class Offer {
    /**
     * All fields start null and are set one at a time; none is checked.
     */
    private String mTitle;
    private String mDescription;
    private String mUrl;

    public String getDescription() {
        return mDescription;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
