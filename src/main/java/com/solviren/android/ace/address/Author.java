/*
 * Holds an author's name with optional page and image URLs, built through the nested Builder. The
 * name is fixed when the builder is made, the two URLs may be set in any order before build, and
 * any left unset stay null.
 */
package com.solviren.android.ace.address;

/**
 * A content author.
 */
public class Author {

    public static class Builder {

        private final String mName;
        private String mUrl;
        private String mImageUrl;

        /**
         * The name is stored as given, with no null or blank check.
         */
        public Builder (String name) {
            mName = name;
        }

        public Author build() {
            return new Author(this);
        }

        public Builder imageUrl (String url) {
            mImageUrl = url;
            return this;
        }

        public Builder url (String url) {
            mUrl = url;
            return this;
        }

    }

    private final String mName;
    private final String mUrl;
    private final String mImageUrl;

    private Author (Builder builder) {
        mName = builder.mName;
        mUrl = builder.mUrl;
        mImageUrl = builder.mImageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }
}
