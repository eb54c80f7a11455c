package com.solviren.android.ace.theme.building;

import android.content.Context;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressData;
import com.solviren.android.ace.search.AddressFromMqIdLookup;
import com.solviren.android.ace.theme.AceColor;
import com.solviren.android.ace.theme.AceTheme;
import com.solviren.android.ace.theme.GoToOption;
import com.solviren.android.ace.theme.PositionIconList;
import com.solviren.android.ace.theme.storage.IllegalThemeStructureException;
import com.solviren.android.ace.theme.storage.JsonLoadSaveUtility;
import com.solviren.android.ace.theme.storage.StorageHelper;
import com.solviren.android.ace.util.OnDemandDrawable;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.common.util.ExtendedStringUtils;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The first version of the theme-loader.  The structure first introduced here serves as the basic requirement
 * for future versions.  In order to change how the theme is loaded, subclass
 * this class and customize the desired parts. Callers wanting to use your new loader should then call the
 * loadTheme() method of your ThemeLoader subclass.
 */
public class ThemeLoaderVersion1_0 implements ThemeLoader {

    protected static final String CORE_INFO_FILE_NAME = "core";
    protected static final String JSON_EXTENSION = ".json";
    protected static final String CORE_INFO_FILE = CORE_INFO_FILE_NAME + JSON_EXTENSION;

    private static final String BACKGROUND_IMAGE_FILE = "BackgroundImage";
    private static final String SMALL_LOGO_FILE = "SmallLogo";
    private static final String ADDITIONAL_FUNCTIONALITY_FILE = "functionality" + JSON_EXTENSION;
    private static final String LARGE_LOGO_FILE = "LargeLogo";
    private static final String IMAGES_FOLDER = "Images";
    private static final String THEME_TITLE = "name";
    private static final String POSITION_ICONS = "userPositionIcons";
    private static final String POSITION_ICON_NAME = "name";
    private static final String POSITION_ICON_IMAGE = "imageName";
    private static final String DEFAULT_POSITION_ICON_NAME = "defaultPositionIcon";
    private static final String PROGRESS_BAR_INDICATOR_FILE = "ProgressBarIndicator";
    private static final String GO_TO_ADDRESSES = "goToAddresses";
    private static final String GO_TO_SYMBOL = "symbol";
    private static final String GO_TO_ADDRESS = "address";
    private static final String ADDRESS_STREET = "street";
    private static final String ADDRESS_NAME = "name";
    private static final String ADDRESS_LAT = "lat";
    private static final String ADDRESS_LNG = "lng";
    private static final String ADDRESS_LOCALITY = "locality";
    private static final String ADDRESS_REGION = "region";
    private static final String ADDRESS_POSTAL_CODE = "postalCode";
    private static final String ADDRESS_LATLNG = "latLng";
    private static final String ADDRESS_MQID = "mqid";
    private static final String POSITION_ICON_SHOULD_ROTATE = "rotate";

    private static final String PRIMARY_THEME_COLOR_VALUE = "primaryThemeColor";
    private static final String LIGHT_READABLE_PRIMARY_THEME_COLOR_VALUE = "readablePrimaryThemeColor";
    private static final String DARK_BACKGROUND_READABLE_COLOR = "darkBackgroundReadableColor";
    protected static final String STYLE_INFO_FILE_NAME = "stylesheet";
    protected static final String STYLE_INFO_FILE = STYLE_INFO_FILE_NAME + JSON_EXTENSION;

    private static final String MAIN_MENU_BACKGROUND_COLOR = "mainMenuBackgroundColor";
    private static final String MAIN_MENU_ICON_COLOR = "mainMenuIconColor";

    private static final int MAX_STYLESHEET_SEARCH_DEPTH = 10;
    /**
     * EnumMap keeps the theme colors keyed by AceColor and mapped to their names in the stylesheet
     * JSON.
     */
    private static final Map<AceColor, String> COLORS_IN_STYLESHEET;
    
    static {
        COLORS_IN_STYLESHEET = new EnumMap<>(AceColor.class);
        
        COLORS_IN_STYLESHEET.put(AceColor.PRIMARY_THEME_COLOR, PRIMARY_THEME_COLOR_VALUE);
        COLORS_IN_STYLESHEET.put(AceColor.LIGHT_READABLE_PRIMARY_THEME_COLOR, LIGHT_READABLE_PRIMARY_THEME_COLOR_VALUE);
        COLORS_IN_STYLESHEET.put(AceColor.SPLASH_BG_GRADIENT_START, "splashBackgroundStart");
        COLORS_IN_STYLESHEET.put(AceColor.SPLASH_BG_GRADIENT_END, "splashBackgroundEnd");
        COLORS_IN_STYLESHEET.put(AceColor.MAIN_MENU_ICON_COLOR, MAIN_MENU_ICON_COLOR);
        COLORS_IN_STYLESHEET.put(AceColor.MAIN_MENU_BACKGROUND_COLOR, MAIN_MENU_BACKGROUND_COLOR);
        COLORS_IN_STYLESHEET.put(AceColor.DARK_BACKGROUND_READABLE_COLOR, DARK_BACKGROUND_READABLE_COLOR);
    }
    
    private final AddressFromMqIdLookup mAddressFromMqIdLookup;
    private final ThemeImageLoader mImageLoader;

    public ThemeLoaderVersion1_0(Context context) {
        ParamUtil.validateParamNotNull(context);
        mImageLoader = new ThemeImageLoader(context.getResources());
        mAddressFromMqIdLookup = new AddressFromMqIdLookup(context);
    }

    /**
     * This builds a PositionIcon object from the provided JSONObject and adds the icon to the list of icons.
     *
     * @param iconInfo a JSONObject with the icon's info.
     * @param iconListBuilder the builder for the position icons list to add the new position icon to.
     * @param folder the folder where the theme images are located
     * @param defaultIcon which icon should be used as the default.  If this particular should be skipped, we will fall back
     * to the first icon in the position icon list.
     */
    private void addPositionIconToBuilder(JSONObject iconInfo, PositionIconList.Builder iconListBuilder,
                                          File folder, String defaultIcon) throws JSONException {
        String positionIconName = iconInfo.getString(POSITION_ICON_NAME);
        String iconImageName = iconInfo.getString(POSITION_ICON_IMAGE);
        boolean rotates;

        // A missing or non-boolean "rotate" field makes the icon rotatable rather than failing the
        // whole theme.
        try {
            rotates = iconInfo.getBoolean(POSITION_ICON_SHOULD_ROTATE);
        } catch (JSONException e) {
            rotates = true;
            // The message is built and then discarded, so nothing is logged.
            new StringBuilder().append("Icon with name ").append(positionIconName).append(" is defaulting to rotatable");
        }
        OnDemandDrawable icon = mImageLoader.loadImage(folder, iconImageName);

        if (icon != null) {
            iconListBuilder.addPositionIcon(positionIconName, icon, rotates);
        } else {
            // If there's an issue loading the icon image, drop that entry and default to the first icon
            new StringBuilder().append("No position icon image found, dropping icon ").append(positionIconName);
            // When the default icon's image is missing, the builder is told to use the first icon
            // instead, so the default never names a dropped entry.
            if (ExtendedStringUtils.equals(positionIconName, defaultIcon)) {
                iconListBuilder.defaultToFirstIcon();
            }
        }
    }

    private Address buildGoToAddress(JSONObject addressInfo, String mqid) throws JSONException {
        Address address = new Address();
        address.setStreet(addressInfo.getString(ADDRESS_STREET));
        address.setLocality(addressInfo.getString(ADDRESS_LOCALITY));
        address.setRegionCode(addressInfo.getString(ADDRESS_REGION));
        address.setPostalCode(addressInfo.getString(ADDRESS_POSTAL_CODE));
        AddressData addressData = new AddressData();
        addressData.setName(addressInfo.getString(ADDRESS_NAME));
        addressData.setId(mqid);
        address.setData(addressData);

        JSONObject latLng = addressInfo.getJSONObject(ADDRESS_LATLNG);
        double lat = latLng.getDouble(ADDRESS_LAT);
        double lng = latLng.getDouble(ADDRESS_LNG);
        // Values are narrowed to float and clamped to a valid range instead of being rejected.
        LatLng latLngObject = LatLng.toValidClamp((float)lat, (float)lng);
        address.setDisplayGeoPoint(latLngObject);

        return address;
    }

    /**
     * Follows named references in the stylesheet until a "#" color value or an empty value is found.
     */
    private String getStylesheetColor(JSONObject stylesheetData, String color) {
        String potentialHexValue = stylesheetData.optString(color);
        // The depth limit stops reference cycles such as "a" pointing to "b" and "b" pointing back
        // to "a"; past 10 hops an empty string is returned.
        for(int i = 0; i < MAX_STYLESHEET_SEARCH_DEPTH; i++) {
            // A value starting with "#" is a literal color; an empty one means the key is absent.
            if(potentialHexValue.startsWith("#") || potentialHexValue.isEmpty()) {
                return potentialHexValue;
            }
            potentialHexValue = stylesheetData.optString(potentialHexValue);
        }
        return "";
    }

    protected void loadAdditionalFunctionality(AceTheme.Builder builder, JSONObject functionalityInfo) throws JSONException {
        if (functionalityInfo.has(GO_TO_ADDRESSES)) {
            JSONArray goToAddresses = functionalityInfo.getJSONArray(GO_TO_ADDRESSES);

            // Go to address may require a search for the address, so create the object now and update it later once the search is done.
            for (int i = 0; i < goToAddresses.length(); i++) {
                JSONObject goToAddressInfo = goToAddresses.getJSONObject(i);
                String goToIcon = goToAddressInfo.getString(GO_TO_SYMBOL);
                JSONObject addressInfo = goToAddressInfo.getJSONObject(GO_TO_ADDRESS);
                final String mqid = addressInfo.getString(ADDRESS_MQID);
                Address startingAddress = buildGoToAddress(addressInfo, mqid);
                final GoToOption goToOption = new GoToOption(goToIcon, startingAddress);
                builder.addGoTo(goToOption);

                // Search for the go-to address via its mqid, so we can update the option with a fully populated address.
                mAddressFromMqIdLookup.searchByMqid(mqid, new AddressFromMqIdLookup.LookupSuccessListener() {
                    @Override
                    public void onFailure(RequestErrorInfo errorInfo) {
                        // The option keeps the address built from the theme data, so do nothing here
                    }

                    @Override
                    public void onSuccess(Address fullAddress) {
                        // Once we get a fully-built address, update the GoToOption to contain it
                        goToOption.address(fullAddress);
                    }
                });
            }
        }
    }

    protected void loadBasicThemeInfo(AceTheme.Builder builder, JSONObject coreInfo) throws JSONException {
        builder.setThemeTitle(coreInfo.getString(THEME_TITLE));
    }

    protected void loadPositionIcons(AceTheme.Builder builder, JSONObject coreInfo, File folder) throws JSONException {
        PositionIconList.Builder iconListBuilder = new PositionIconList.Builder();

        String defaultIconName = coreInfo.getString(DEFAULT_POSITION_ICON_NAME);
        iconListBuilder.setDefaultIcon(defaultIconName);

        JSONArray positionIcons = coreInfo.getJSONArray(POSITION_ICONS);
        for (int j = 0; j < positionIcons.length(); j++) {
            JSONObject icon = positionIcons.getJSONObject(j);
            addPositionIconToBuilder(icon, iconListBuilder, folder, defaultIconName);
        }

        builder.setPositionIcons(iconListBuilder.build());
    }

    @Override
    public AceTheme loadTheme(String themeName, StorageHelper storageHelper) throws IllegalThemeStructureException {
        try {
            AceTheme.Builder builder = loadTheme(themeName, storageHelper, mImageLoader);
            return builder.build();
        } catch (IOException e) {
            throw new IllegalThemeStructureException("Loading error", e, themeName);
        } catch (JSONException e) {
            throw new IllegalThemeStructureException("Error reading data", e, themeName);
        } catch (IllegalStateException e) {
            throw new IllegalThemeStructureException("Invalid data", e, themeName);
        }
    }

    /**
     * This method loads all images used by the current theme.
     * @param builder The partially complete AceTheme.Builder
     * @param folder The folder holding the theme's image resources
     * @param imageLoader used to load images into OnDemandDrawables
     */
    protected void loadThemeImages(AceTheme.Builder builder, File folder, ThemeImageLoader imageLoader) {
        // Each image may be null when no density folder holds a match; the builder receives that
        // null unchanged.
        builder.setSmallLogo(imageLoader.loadImage(folder, SMALL_LOGO_FILE));
        builder.setLargeLogo(imageLoader.loadImage(folder, LARGE_LOGO_FILE));
        builder.setBackground(imageLoader.loadImage(folder, BACKGROUND_IMAGE_FILE));
        builder.setProgressBarIcon(imageLoader.loadImage(folder, PROGRESS_BAR_INDICATOR_FILE));
    }

    /**
     * Images load before the JSON, and any missing required key throws a JSONException that stops
     * the whole load.
     */
    protected AceTheme.Builder loadTheme(String themeName,
                                         StorageHelper storageHelper,
                                         ThemeImageLoader imageLoader) throws IOException, JSONException {
        AceTheme.Builder builder = new AceTheme.Builder(themeName);
        File themeImagesFolder = getThemeImagesFolder(themeName, storageHelper);
        loadThemeImages(builder, themeImagesFolder, imageLoader);

        File coreInfoFile = getCoreInfoFile(themeName, storageHelper);
        JSONObject coreInfo = JsonLoadSaveUtility.loadJson(coreInfoFile);

        loadBasicThemeInfo(builder, coreInfo);
        loadPositionIcons(builder, coreInfo, themeImagesFolder);

        File additionalFunctionalityFile = getAdditionalFunctionalityFile(themeName, storageHelper);
        // The functionality file is loaded unconditionally, so a theme without it fails with the
        // loader's exception even though its contents are optional.
        JSONObject functionalityInfo = JsonLoadSaveUtility.loadJson(additionalFunctionalityFile); 
        loadAdditionalFunctionality(builder, functionalityInfo);
        
        return builder;
    }

    protected File getAdditionalFunctionalityFile(String themeName, StorageHelper storageHelper) {
        return storageHelper.getFile(themeName + "/" + ADDITIONAL_FUNCTIONALITY_FILE);
    }

    protected File getCoreInfoFile(String themeName, StorageHelper storageHelper) {
        return storageHelper.getFile(themeName + "/" + CORE_INFO_FILE);
    }

    protected File getStyleInfoFile(String themeName, StorageHelper storageHelper) {
        return storageHelper.getFile(themeName + "/" + STYLE_INFO_FILE);
    }

    protected File getThemeImagesFolder(String themeName, StorageHelper storageHelper) {
        return storageHelper.getFile(themeName + "/" + IMAGES_FOLDER);
    }

}
