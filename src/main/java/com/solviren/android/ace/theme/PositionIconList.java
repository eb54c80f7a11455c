package com.solviren.android.ace.theme;

import com.solviren.android.ace.util.OnDemandDrawable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * List of user position icons included in a theme.  This class contains a required default icon along with all other
 * available user position icons.
 */
public class PositionIconList {
    private final Map<String, PositionIcon> mPositionIcons;
    private final String mDefaultIcon;

    /**
     * Rules: at least one icon, and the default name must be one of the icon keys. A null default
     * fails the second check unless a null key was added.
     */
    private void checkState() {
        if (mPositionIcons.isEmpty()) {
            throw new IllegalStateException("PositionIconList must contain at least one position icon");
        }

        if (!mPositionIcons.containsKey(mDefaultIcon)) {
            throw new IllegalStateException("PositionIconList must have a valid default icon");
        }
    }

    public static class Builder {
        private String mDefaultIcon;
        // LinkedHashMap preserves the order of input, used when defaultToFirstIcon is invoked.
        private final Map<String, PositionIcon> mPositionIcons;
        private boolean mDefaultToFirstIcon = false;

        public Builder() {
            mPositionIcons = new LinkedHashMap<String, PositionIcon>();
        }

        /**
         * Only picks the first icon when defaultToFirstIcon was the last default-related call; the
         * empty case is left for checkState to reject.
         */
        private void setDefaultIconToFirstIconIfNeeded() {
            if (mDefaultToFirstIcon && mPositionIcons.size() > 0) {
                setDefaultIcon(mPositionIcons.entrySet().iterator().next().getKey());
            }
        }

        public PositionIconList build() {
            setDefaultIconToFirstIconIfNeeded();
            return new PositionIconList(this);
        }

        /**
         * Clears the first-icon flag so an explicit default set after defaultToFirstIcon wins.
         */
        public Builder setDefaultIcon(String defaultIcon) {
            mDefaultIcon = defaultIcon;
            mDefaultToFirstIcon = false;
            return this;
        }

        /**
         * Adding a name again replaces the earlier icon but keeps its original position in the
         * order.
         */
        public Builder addPositionIcon(String iconName, OnDemandDrawable positionIcon, boolean selectable) {
            mPositionIcons.put(iconName, new PositionIcon(iconName, positionIcon, selectable));
            return this;
        }

        /**
         * If default icon isn't explicitly set to another icon, it will be set to the first icon. The first position
         * icon is the first one to be added via addPositionIcon().
         */
        public Builder defaultToFirstIcon() {
            mDefaultToFirstIcon = true;
            return this;
        }
    }

    private PositionIconList(Builder builder) {

        // Copies the builder's map so later builder changes do not alter this list.
        mPositionIcons = new LinkedHashMap<String, PositionIcon>(builder.mPositionIcons);
        mDefaultIcon = builder.mDefaultIcon;
        checkState();
    }

    /**
     * Retrieve the key for the default icon.
     */
    public String getDefaultIconName() {
        return mDefaultIcon;
    }

    /**
     * Retrieve the position icon specified by iconName. Null is returned if no icon was found.
     */
    public PositionIcon getPositionIcon(String iconName) {
        return mPositionIcons.get(iconName);
    }

    /**
     * Retrieve a list of all position icons.
     */
    public List<PositionIcon> getPositionIcons() {
        // Returns a new list in insertion order; changes to it do not affect this object.
        return new ArrayList<PositionIcon>(mPositionIcons.values());
    }
}
