package com.solviren.android.ace.theme;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.solviren.android.ace.util.OnDemandDrawable;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>This class represents a theme configuration.  This includes drawables such as logos and map icons, as well as
 * assorted naming and color schemes which are relevant throughout much of the app.  Instances of this class are built
 * using an {@link AceTheme.Builder} instance.</p>
 * <p>Note: this class should be treated as an immutable data object once created.  In certain cases the contents of
 * this object are checked during creation, and changes to its members from that point on can lead to inconsistent
 * behavior.</p>
 */
public class AceTheme {
    private static final int MISSING_COLOR_DEFAULT = Color.parseColor("#cf27ad");
    private final String mThemeId;
    private final String mThemeTitle;
    private final PositionIconList mPositionIconList;
    private final OnDemandDrawable mProgressBarIcon;
    private final List<GoToOption> mGoToAddresses;
    private final OnDemandDrawable mSmallLogo;
    private final OnDemandDrawable mLargeLogo;
    private final OnDemandDrawable mBackground;

    /**
     * Collects every missing required field before throwing, so one exception lists all problems.
     * Id, title, position icon list and progress bar icon are required; logos, background and
     * go-to options may be empty.
     */
    private void checkState() {
        StringBuilder errorMessage = new StringBuilder();

        // The call checks the id for blankness, matching the error text.
        if (StringUtils.isBlank(mThemeId)) {
            errorMessage.append(" theme id cannot be blank");
        }
        if (StringUtils.isBlank(mThemeTitle)) {
            errorMessage.append(" theme name cannot be blank");
        }
        if (mPositionIconList == null) {
            errorMessage.append(" must have a position icon list");
        }
        if (mProgressBarIcon == null) {
            errorMessage.append(" must have a progress bar icon");
        }

        if (errorMessage.length() > 0) {
            errorMessage.insert(0, "Error creating AceTheme:");
            // Thrown from the constructor, so an incomplete theme never exists as an object.
            throw new IllegalStateException(errorMessage.toString());
        }
    }

    /**
     * Compares against the id that ThemeConfiguration and ThemeKeeper use as the fallback theme.
     */
    public boolean isDefaultTheme() {
        return "default".equals(getId());
    }

    /**
     * Only the id is fixed at creation; every setter returns the builder for chaining. Colors are
     * gathered in mThemeColors but are not passed to the theme.
     */
    public static class Builder {
        private final String mThemeId;
        private String mThemeTitle;
        private PositionIconList mPositionIconList;
        private OnDemandDrawable mProgressBarIcon;
        private List<GoToOption> mGoToAddresses;
        private OnDemandDrawable mSmallLogo;
        private OnDemandDrawable mLargeLogo;
        private OnDemandDrawable mBackground;
        private Map<AceColor, String> mThemeColors;

        /**
         * A null or blank id is accepted here and only rejected by build().
         */
        public Builder(String themeId) {
            mThemeId = themeId;
            initDefaultParameters();
        }

        /**
         * The go-to list starts empty, so a theme with no addGoTo calls has an empty list rather
         * than null.
         */
        private void initDefaultParameters() {
            mGoToAddresses = new ArrayList<GoToOption>();
            mThemeColors = new EnumMap<AceColor, String>(AceColor.class);
        }

        /**
         * Duplicates and nulls are added as given; order of calls is the order of the list.
         */
        public Builder addGoTo(GoToOption goToOption) {
            mGoToAddresses.add(goToOption);
            return this;
        }

        /**
         * Throws IllegalStateException if a required field is missing.
         */
        public AceTheme build() {
            return new AceTheme(this);
        }

        public Builder setBackground(OnDemandDrawable drawable) {
            mBackground = drawable;
            return this;
        }

        public Builder setLargeLogo(OnDemandDrawable drawable) {
            mLargeLogo = drawable;
            return this;
        }

        public Builder setPositionIcons(PositionIconList positionIcons) {
            mPositionIconList = positionIcons;
            return this;
        }

        public Builder setProgressBarIcon(OnDemandDrawable drawable) {
            mProgressBarIcon = drawable;
            return this;
        }

        public Builder setSmallLogo(OnDemandDrawable drawable) {
            mSmallLogo = drawable;
            return this;
        }

        public Builder setThemeTitle(String name) {
            mThemeTitle = name;
            return this;
        }
    }

    private AceTheme(Builder builder) {
        mThemeId = builder.mThemeId;
        mThemeTitle = builder.mThemeTitle;
        mPositionIconList = builder.mPositionIconList;
        mProgressBarIcon = builder.mProgressBarIcon;
        // The builder's list is shared, not copied, so addGoTo on the same builder after build()
        // changes this theme.
        mGoToAddresses = builder.mGoToAddresses;
        mSmallLogo = builder.mSmallLogo;
        mLargeLogo = builder.mLargeLogo;
        mBackground = builder.mBackground;
        checkState();
    }

    /**
     * Check if the theme has a background.
     */
    public boolean hasBackground() {
        return mBackground != null;
    }

    /**
     * Retrieve the background for the theme.
     */
    public Drawable getBackground() {
        // Loads the drawable on each call; returns null when no background was set.
        return hasBackground() ? mBackground.loadDrawable() : null;
    }

    /**
     * Retrieve the default position icon specified for the theme.
     */
    public PositionIcon getDefaultPositionIcon() {
        // Never null, since PositionIconList guarantees its default name is one of its keys.
        return mPositionIconList.getPositionIcon(mPositionIconList.getDefaultIconName());
    }

    /**
     * Retrieve a list of all go to options included in the theme.
     */
    public List<GoToOption> getGoToOptions() {
        // Returns the live list; callers that modify it change the theme.
        return mGoToAddresses;
    }

    /**
     * Retrieve the id for the theme.
     */
    public String getId() {
        return mThemeId;
    }

    /**
     * Check if the theme includes a large version of its logo.
     */
    public boolean hasLargeLogo() {
        return mLargeLogo != null;
    }

    /**
     * Retrieve the large version of the theme's logo, if it exists.  If one does not exist, null is
     * returned.
     */
    public Drawable getLargeLogo() {
        return hasLargeLogo() ? mLargeLogo.loadDrawable() : null;
    }

    /**
     * Retrieve the position icon requested by <code>iconName</code> provided by this theme.  If no
     * icon can be found null is returned.
     */
    public PositionIcon getPositionIcon(String iconName) {
        return mPositionIconList.getPositionIcon(iconName);
    }

    /**
     * Retrieve a list of all position icons provided by the theme.
     */
    public List<PositionIcon> getPositionIcons() {
        return mPositionIconList.getPositionIcons();
    }

    /**
     * Retrieve the progress bar override icon for the theme.  Note that this icon is always
     * specified for a theme.
     */
    public Drawable getProgressBarIcon() {
        // Never null-checked because checkState requires this icon.
        return mProgressBarIcon.loadDrawable();
    }

    /**
     * Check if the theme includes a small version of its logo.
     */
    public boolean hasSmallLogo() {
        return mSmallLogo != null;
    }

    /**
     * Retrieve the smaller version of the theme logo for use in tight spots.  If a smaller version
     * was not specified by the theme then null is returned.
     */
    public Drawable getSmallLogo() {
        return hasSmallLogo() ? mSmallLogo.loadDrawable() : null;
    }

    /**
     * Retrieve the title to use when displaying the theme to users.
     */
    public String getTitle() {
        return mThemeTitle;
    }
}
