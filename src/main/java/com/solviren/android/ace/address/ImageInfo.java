/*
 * Describes an image by its download Uri plus an attribution and a caption. It is made through a
 * Builder whose build checks the Uri and settles the two text fields before copying all three into
 * a read-only instance.
 */
package com.solviren.android.ace.address;

import android.net.Uri;

import com.solviren.android.common.util.ExtendedStringUtils;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Information about images associated with other instances.
 */
public class ImageInfo {

    /**
     * Builder to create a single, immutable instance of this class.
     */
    public static class Builder {

        private String mAttribution;
        private String mCaption;
        /**
         * Final, so the one Uri given to the constructor is used by every build from this builder.
         */
        private final Uri mUrl;

        /**
         * @param url Uri where the image can be downloaded.
         */
        public Builder(Uri url) {
            mUrl = url;
        }

        public ImageInfo build() {
            // The Uri is only checked here, at build, not when the builder is made.
            ParamUtil.validateParamNotNull(mUrl);
            // The converted values are written back into the builder's own fields, so the builder
            // itself changes on each build.
            mAttribution = ExtendedStringUtils.emptyIfNull(mAttribution);
            mCaption = ExtendedStringUtils.emptyIfNull(mCaption);
            return new ImageInfo(this);
        }

        public Builder attribution(String attribution) {
            mAttribution = attribution;
            return this;
        }

        public Builder caption(String caption) {
            mCaption = caption;
            return this;
        }
    }

    private final Uri mUrl;
    private final String mAttribution;
    private final String mCaption;

    private ImageInfo(Builder builder) {
        mUrl = builder.mUrl;
        mAttribution = builder.mAttribution;
        mCaption = builder.mCaption;
    }

    public String getAttribution() {
        return mAttribution;
    }

    public String getCaption() {
        return mCaption;
    }

    public Uri getUrl() {
        return mUrl;
    }

}
