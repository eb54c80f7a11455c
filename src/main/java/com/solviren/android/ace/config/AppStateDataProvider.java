/*
 * Adds one entry, keyed "AppState", to each error report: the current app state from
 * AppStatusKeeper, encoded as one short code per component and joined with "|". The codes come
 * from a fixed enum map, and a component without an entry is written as "xx".
 */
package com.solviren.android.ace.config;

import com.solviren.android.ace.config.ApplicationState.Component;
import com.solviren.android.commoncore.log.ErrorConditionLogger;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

class AppStateDataProvider implements ErrorConditionLogger.ExtraDataProvider {

    private static final String APP_STATE = "AppState";
    private static final String SEPARATOR = "|";
    private static final String ERROR_ENCODING_STATE = "xx";

    /**
     * Every code in the map is distinct, so an encoded string can be read back unambiguously; a
     * Component added later without an entry here is encoded as "xx".
     */
    private static final Map<Component, String> SHORT_STATE_REPS;
    static {
        Map<Component, String> map = new EnumMap<Component, String>(Component.class);
        map.put(Component.SPLASH_SCREEN, "sl");
        map.put(Component.SETTINGS, "st");
        map.put(Component.ABOUT_LEGAL, "al");
        map.put(Component.FEATURE_OVERRIDES, "fo");
        map.put(Component.ICON_CHOOSER, "ic");
        map.put(Component.ADD_FAVORITE, "af");
        map.put(Component.FULL_PAGE_AD, "fa");
        map.put(Component.MAIN_MENU, "mu");
        map.put(Component.HOMEPAGE, "h");
        map.put(Component.MAP, "mp");
        map.put(Component.LAYERS_PANEL, "lp");
        map.put(Component.TRAFFIC_PANEL, "tp");
        map.put(Component.GOTO_PANEL, "gp");
        map.put(Component.AUDIO_PANEL, "ap");
        map.put(Component.RECENTS_FAVORITES_SEARCH_AHEAD_PAGE, "rf");
        map.put(Component.RESULTS_LIST, "rl");
        map.put(Component.SEARCH_RESULTS_ON_MAP, "sm");
        map.put(Component.SINGLE_ENTRY_ON_MAP, "em");
        map.put(Component.DROPPED_PIN, "pm");
        map.put(Component.LAYERS_ON_MAP, "lm");
        map.put(Component.INFOBAR, "ib");
        map.put(Component.INFOSHEET, "is");
        map.put(Component.FULL_PAGE_IMAGE, "fi");
        map.put(Component.DIRECTIONS_FORM, "d");
        map.put(Component.ROUTE_OVERVIEW, "o");
        map.put(Component.ROUTE_OVERVIEW_LIST, "ol");
        map.put(Component.NAVIGATION, "n");
        map.put(Component.NAVIGATION_LIST, "nl");
        map.put(Component.INDIVIDUAL_MYMAP, "m");
        map.put(Component.INDIVIDUAL_MYMAP_LIST, "ml");
        map.put(Component.IN_BACKGROUND, "bg");
        map.put(Component.UNKNOWN, "uk");

        SHORT_STATE_REPS = Collections.unmodifiableMap(map);
    }

    /**
     *
     * @return a Map containing a compressed representation of the app state
     */
    @Override
    public Map<String, String> getDataForCrashReporting() {
        // A new map is built on every call, so each report reflects the state at the moment the
        // error is logged.
        Map<String, String> appStateMap = new HashMap<String, String>();
        appStateMap.put(APP_STATE, compress(AppStatusKeeper.get().getAppState()));
        return appStateMap;
    }

    private String compress(ApplicationState appState) {
        Collection<ApplicationState.Component> components = appState.getComponents();
        // Codes keep the iteration order of getComponents, so a state with MAP followed by INFOBAR
        // becomes "mp" and "ib", which are then joined into "mp|ib".
        Collection<String> shortRepresentations = CollectionUtils.collect(components, component -> getShortRepresentation(component));

        return StringUtils.join(shortRepresentations, SEPARATOR);
    }

    private String getShortRepresentation(Component component) {
        // A missing mapping returns null, which is replaced by ERROR_ENCODING_STATE so that the
        // encoded string never contains "null".
        String shortRep = SHORT_STATE_REPS.get(component);
        return shortRep != null ? shortRep : ERROR_ENCODING_STATE;
    }
}
