/*
 * Carries the parts of promoted place content: an image URL, and an action made of a name and a
 * URL. These are set through a Builder and held in final fields. hasAction and hasImage tell
 * callers which parts are worth showing.
 */
package com.solviren.android.ace.address;

import org.apache.commons.lang3.StringUtils;

/**
 * Place details for Promoted information.
 */
public class SponsoredInfo {

    /**
     * Builder to use to create this instance.
     */
    public static class Builder {

        private String mActionName;
        private String mActionUrl;
        private String mImageUrl;

        public Builder actionName(String actionName) {
            this.mActionName = actionName;
            return this;
        }

        public Builder actionUrl(String url) {
            this.mActionUrl = url;
            return this;
        }

        public SponsoredInfo build() {
            return new SponsoredInfo(this);
        }

        public Builder imageUrl(String imageUrl) {
            mImageUrl = imageUrl;
            return this;
        }
    }

    private final String mImageUrl;
    private final String mActionName;
    private final String mActionUrl;

    /**
     * Copy constructor.
     */
    public SponsoredInfo(SponsoredInfo other) {
        // Goes through a new Builder and the public accessors, so the copy holds the same three
        // strings as the source.
        this(new Builder()
                     .actionName(other.actionName())
                     .actionUrl(other.actionUrl())
                     .imageUrl(other.imageUrl()));
    }

    private SponsoredInfo(Builder builder) {
        mImageUrl = builder.mImageUrl;
        mActionName = builder.mActionName;
        mActionUrl = builder.mActionUrl;
    }

    public String actionName() {
        return mActionName;
    }

    public String actionUrl() {
        return mActionUrl;
    }

    public boolean hasAction() {
        // True when at least one of the two is non-blank, with null counted as blank; for example,
        // name " " with url null gives false.
        return !StringUtils.isAllBlank(mActionName, mActionUrl);
    }

    public boolean hasImage() {
        // A null, empty or whitespace-only URL gives false.
        return StringUtils.isNotBlank(mImageUrl);
    }

    /**
     * Url for an image associated with this sponsored content.
     * @return Url of the image, as given to the builder.
     */
    public String imageUrl() {
        return mImageUrl;
    }

}
