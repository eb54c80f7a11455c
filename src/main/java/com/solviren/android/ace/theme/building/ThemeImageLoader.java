package com.solviren.android.ace.theme.building;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.solviren.android.ace.util.OnDemandDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper for ThemeLoaders.  Is able to find images based on their name.  Also, this helper will account for loading the
 * correct size image & sets the target density of the Drawable for the device's display metrics and returns a Drawable.
 *
 * NOTE:  This class is not thread safe, and it assumes that the device configuration does not change while Ace is
 * running.
 */
public class ThemeImageLoader {

    private final Resources mResources;

    /**
     * Built once in the constructor from the density at that moment, so a later density change is
     * not picked up.
     */
    private List<ScreenDensityFolder> mDensitiesToTry;

    /**
     * The smallest screen width of the device, in dp.
     */
    private int mSmallestWidth;

    /**
     * This enum represents the possible screen density folders that themes can have images inside of.
     */
    private enum ScreenDensityFolder {
        /**
         * Declaration order matters: buildDensityFolderList walks ordinals, so constants must stay
         * in rising pixel order apart from the DEFAULT entry placed after LDPI.
         */
        LDPI("ldpi", DisplayMetrics.DENSITY_LOW),
        DEFAULT("default", DisplayMetrics.DENSITY_DEFAULT),
        MDPI("mdpi", DisplayMetrics.DENSITY_MEDIUM),
        HDPI("hdpi", DisplayMetrics.DENSITY_HIGH),
        XHDPI("xhdpi", DisplayMetrics.DENSITY_XHIGH),
        XXHDPI("xxhdpi", DisplayMetrics.DENSITY_XXHIGH),
        XXXHDPI("xxxhdpi", DisplayMetrics.DENSITY_XXXHIGH);

        private String mFolderName;
        private int mDisplayMetricsDensity;

        private ScreenDensityFolder(String folderName, int displayMetricsDensity) {
            mFolderName = folderName;
            mDisplayMetricsDensity = displayMetricsDensity;
        }

        public int density() {
            return mDisplayMetricsDensity;
        }

        public String folderName() {
            return mFolderName;
        }
    }

    public ThemeImageLoader(Resources resources) {
        mResources = resources;
        buildDensityFolderList();
        computeSmallestWidth();
    }

    /**
     * This method will find the best image of the provided name, chosen among the best density images found.  No image extension should
     * be provided.
     *
     * @param themeRootDirectory the folder containing the theme's density folders.
     * @param imageFileName the name of the desired image
     * @return returns a drawable if the image was found, null if not.
     */
    public OnDemandDrawable loadImage(File themeRootDirectory, String imageFileName) {
        OnDemandDrawable drawable = null;

        // iterate over densityFolderFileNames in order until image is found.
        for (ScreenDensityFolder density : mDensitiesToTry) {
            drawable = loadDpiImage(themeRootDirectory, density, imageFileName);
            if (drawable != null) {
                break;
            }
        }
        return drawable;
    }

    /**
     * Create a qualified file specifier for the best screen width
     * we can find.  Screen width in qualified file names is dps,
     * and in the API it's returned in pixels.  So divide pixels
     * by the scaling density.
     */
    private void computeSmallestWidth() {
        final DisplayMetrics displayMetrics = mResources.getDisplayMetrics();
        final float width = displayMetrics.widthPixels;
        final float height = displayMetrics.heightPixels;
        final float density = displayMetrics.density;
        // Dividing by density gives dp, e.g. 1080x1920 px at density 3.0 is 360x640 dp, so the
        // smallest width is 360.
        final float minScreenWidthPxOverDensity = Math.min(width/density, height/density);
        mSmallestWidth  = Math.round(minScreenWidthPxOverDensity);
    }

    /**
     * Looks through the given directory listing for files named targetFileName
     * with any extension and an optional "-width" qualifier, and returns the one
     * whose width best fits the device's smallest width.
     *
     * @param targetFileName
     *          can't be null.  Used to identify files of the same name with
     *          different extensions.
     * @param files
     *          directory listing of all files in the given directory.
     * @return the matching file name, or null if none matched.
     */
    private String findFileAnyExtensionBestWidth(String targetFileName, String files[]) {

        FileFindingInfo info = new FileFindingInfo(targetFileName);

        for(String csip : files)
            checkFile(info, csip);

        return info.bestMatchingFileSoFar;

    }

    private void checkFile(FileFindingInfo info, String aCandidateFileName) {
        int dotLoc = aCandidateFileName.lastIndexOf(".");

        // A dot at index 0 or no dot at all means the name has no base name before an extension,
        // so the file is skipped.
        if(dotLoc > 0) {

            // Find where the '-' is
            final String dash = "-";
            int dashLoc = aCandidateFileName.lastIndexOf(dash);

            // The last dash splits off the width qualifier, so "Logo-600.png" gives "Logo", while
            // "Logo.png" is cut at the dot instead.
            String fileNameWithoutWidthAndExtension = aCandidateFileName.substring(0, (dashLoc > 0) ? dashLoc : dotLoc);

            if (fileNameWithoutWidthAndExtension.equals(info.targetFileName)) {
                String fileNameWithoutExtension = aCandidateFileName.substring(0, dotLoc);
                // Files without a usable qualifier count as width 0, so they match any device and
                // act as the fallback.
                int csWidth = smallestWidthFileQualifier(fileNameWithoutExtension, dashLoc);

                keepIfBetterWidth(info, aCandidateFileName, csWidth);
            }
        }
    }

    private String getFilePath(File folder, String fileName) {
        return new StringBuilder(folder.getAbsolutePath()).append("/").append(fileName).toString();
    }

    /**
     * This method returns an ideal screen density folder based on the display metrics of the device.
     *
     * @return The screen density folder most ideal for the device's display.
     */
    private ScreenDensityFolder getIdealDensityFolder() {
        ScreenDensityFolder folder;
        int dpi = mResources.getDisplayMetrics().densityDpi;
        switch (dpi) {
            case DisplayMetrics.DENSITY_LOW:
                folder = ScreenDensityFolder.LDPI;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                folder = ScreenDensityFolder.MDPI;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                folder = ScreenDensityFolder.HDPI;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                folder = ScreenDensityFolder.XHDPI;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                folder = ScreenDensityFolder.XXHDPI;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                folder = ScreenDensityFolder.XXXHDPI;
                break;
            // Densities with no exact folder, such as 213 or 400, start the search at hdpi.
            default:
                folder = ScreenDensityFolder.HDPI;
        }
        return folder;
    }

    /**
     * We only want to keep entries with the smallest screen size.
     * If we have a smaller width then keep it and score it
     * otherwise ignore it.
     *
     * @param info
     *      information we are collecting about all candidate matching file names.
     *      may get updated.
     * @param dpId
     *      The candidate file we are considering.
     * @param csWidth
     *      The width of the candidate file.
     */
    private void keepIfBetterWidth(FileFindingInfo info, String dpId, int csWidth) {
        // Only qualifiers no larger than the device's smallest width qualify, and the closest
        // wins: with 360 dp, "-320" gives offset 40 and beats "-0" at 360, while "-600" is
        // rejected. On equal offsets the first file in the listing is kept.
        final int mr = mSmallestWidth - csWidth;
        if((mr >= 0) && (mr < info.widthOffsetOfBestMatchingFile)) {
            info.bestMatchingFileSoFar = dpId;
            info.widthOffsetOfBestMatchingFile = mr;
        }

    }

    /**
     * This method loads a OnDemandDrawable for the given theme path and screen density folder.
     *
     * @param themeRootDirectory The path to the theme root directory.
     * @param density The screen density folder to try and load the image from.
     * @return Returns an OnDemandDrawable if the desired image was found.  If not, null.
     */
    private OnDemandDrawable loadDpiImage(File themeRootDirectory, ScreenDensityFolder density,
                                          String imageFileName) {
        File expectedImageFolderPath = new File(themeRootDirectory, density.folderName());

        if (expectedImageFolderPath.exists()) {
            final String imageFileNameWithExtension = findFileAnyExtensionBestWidth(imageFileName,
                    expectedImageFolderPath.list());
            String filePath = null;
            if (imageFileNameWithExtension != null) {
                filePath = getFilePath(expectedImageFolderPath, imageFileNameWithExtension);
                return new OnDiskThemeDrawable(mResources, filePath, density.density());
            }
        }

        return null;
    }

    /**
     * Parses the width qualifier following the dash, returning 0 if there is none or it isn't a number.
     */
    private int smallestWidthFileQualifier(String fileNameWithoutExtension, int dashLoc) {
        // A dash at index 0 or as the last character leaves no digits to parse, so width 0 is
        // returned.
        if ((dashLoc < 1) || (dashLoc >= (fileNameWithoutExtension.length() - 1))) {
            return 0;
        }
        String value = fileNameWithoutExtension.substring(dashLoc + 1, fileNameWithoutExtension.length());
        int result;
        try {
            int number = Integer.parseInt(value);
            result = number;
        } catch(NumberFormatException e) {
            result = 0;
        }
        return result;
    }

    /**
     * Depending on the device's DPI, returns a list of the order in which the ScreenDensityFolders should be accessed when
     * trying to find an appropriately sized image.
     */
    private void buildDensityFolderList() {
        ScreenDensityFolder idealDensity = getIdealDensityFolder();
        ScreenDensityFolder[] folders = ScreenDensityFolder.values();

        mDensitiesToTry = new ArrayList<>(folders.length);

        // add folders with more pixels to the list first
        for (int index = idealDensity.ordinal(); index < folders.length; index++) {
            mDensitiesToTry.add(folders[index]);
        }

        // add folders with less pixels to the list last
        for (int index = idealDensity.ordinal() - 1; index >= 0; index--) {
            mDensitiesToTry.add(folders[index]);
        }

        addSpecialBehaviorForLpdi(idealDensity);
    }

    /**
     * When the ideal density is ldpi, the entry right after ldpi in the search order is moved to the end
     * of the list, so it is tried last.
     */
    private void addSpecialBehaviorForLpdi(ScreenDensityFolder primarilyRequestedDensity) {
        if(primarilyRequestedDensity.equals(ScreenDensityFolder.LDPI)) {
            // With ldpi ideal, index 1 is DEFAULT, so the order becomes ldpi, mdpi, hdpi, ...,
            // default, with default searched last.
            ScreenDensityFolder lessThanLdpiish = mDensitiesToTry.remove(1);
            mDensitiesToTry.add(lessThanLdpiish);
        }
    }

    /**
     * Used to collect information about the file we are fetching.  Supports a file
     * selection strategy in which we honor qualified specifiers on the file name.
     */
    private static class FileFindingInfo {
        String bestMatchingFileSoFar;
        int widthOffsetOfBestMatchingFile;
        String targetFileName;

        public FileFindingInfo(String targetFileName) {
            this.targetFileName = targetFileName;
            bestMatchingFileSoFar = null;
            // Starting at MAX_VALUE lets the first qualifying candidate always replace the empty
            // result.
            widthOffsetOfBestMatchingFile = Integer.MAX_VALUE;
        }
    }
}
