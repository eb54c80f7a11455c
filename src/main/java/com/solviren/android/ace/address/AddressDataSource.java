package com.solviren.android.ace.address;

import org.apache.commons.lang3.StringUtils;

/**
 * One vendor record behind an address: the vendor's id for the place, the vendor id (for example
 * "74" for Yelp) and an optional link to the vendor's page.
 */
public class AddressDataSource {
    /**
     * Any field may be null: the no-argument constructor and the setters leave them unchecked.
     */
    private String mId;
    private String mVendor;
    private String mUrl;

    public AddressDataSource() {
    }

    public AddressDataSource(String id, String vendor, String url) {
        mId = id;
        mVendor = vendor;
        mUrl = url;
    }

    public String getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getVendor() {
        return mVendor;
    }

    /**
     * @return true when the source links to the vendor's page.
     */
    public boolean hasUri() {
        // A URL that is empty or only whitespace counts as no link.
        return StringUtils.isNotBlank(mUrl);
    }

    public void setId(String id) {
        mId = id;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setVendor(String vendor) {
        mVendor = vendor;
    }
}
