package com.solviren.android.ace.util;

import android.content.res.Resources;

import com.solviren.android.ace.R;

/**
 * A {@link CurrentLocationHelper} whose "Current Location" text is the localized string resource.
 */
public class ResourcesBasedCurrentLocationHelper extends CurrentLocationHelper {

    private ResourcesBasedCurrentLocationHelper(String currentLocationPlaceholderInput) {
        super(currentLocationPlaceholderInput);
    }

    public static ResourcesBasedCurrentLocationHelper forResources(Resources resources) {
        // The text is read once here, so a later locale change needs a new helper.
        return new ResourcesBasedCurrentLocationHelper(resources.getString(R.string.current_location));
    }
}
