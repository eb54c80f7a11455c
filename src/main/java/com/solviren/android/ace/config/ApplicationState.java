/*
 * Immutable set of UI components describing what the app is showing, where UNKNOWN fills in
 * whenever the set would be empty. Instances come from of or unknown for a single component, or
 * from Builder, which gathers components, rejects UNKNOWN and copies them into a HashSet when
 * built. has and hasAnyOf test membership, and isUnknown is true only when UNKNOWN is the sole
 * member. Component implements EventData.SimplyNamedParamValue so its values can be used where
 * that type is expected.
 */
package com.solviren.android.ace.config;

import com.solviren.android.common.tracking.EventData;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApplicationState {

    public enum Component implements EventData.SimplyNamedParamValue {
        SPLASH_SCREEN,
        SETTINGS,
        ABOUT_LEGAL,
        FEATURE_OVERRIDES,
        ICON_CHOOSER,
        ADD_FAVORITE,

        FULL_PAGE_AD,

        MAIN_MENU,
        HOMEPAGE,
        MAP,
        LAYERS_PANEL,
        TRAFFIC_PANEL,
        GOTO_PANEL,
        AUDIO_PANEL,
        CLEAR_PANEL,
        RECENTS_FAVORITES_SEARCH_AHEAD_PAGE,
        RESULTS_LIST,
        SEARCH_RESULTS_ON_MAP,
        SINGLE_ENTRY_ON_MAP,
        DROPPED_PIN,
        LAYERS_ON_MAP,
        INFOBAR,
        INFOSHEET,
        FULL_PAGE_IMAGE,

        DIRECTIONS_FORM,
        ROUTE_OVERVIEW,
        ROUTE_OVERVIEW_LIST,
        NAVIGATION,
        NAVIGATION_LIST,

        INDIVIDUAL_MYMAP,
        INDIVIDUAL_MYMAP_LIST,

        IN_BACKGROUND,
        UPGRADING,
        UNKNOWN
    }

    /**
     * Wrapped as unmodifiable, so callers of getComponents cannot change it.
     */
    private final Set<Component> mStateComponents;

    public static ApplicationState of(Component component) {
        ParamUtil.validateParamsNotNull(component);
        // A singleton set is never empty, so the constructor's UNKNOWN fallback is not reached
        // from here.
        return new ApplicationState(Collections.singleton(component));
    }

    public boolean has(Component component) {
        ParamUtil.validateParamNotNull(component);
        return mStateComponents.contains(component);
    }

    /**
     * Stops at the first match; an empty argument list returns false.
     */
    public boolean hasAnyOf(Component... components) {
        ParamUtil.validateParamNotNull(components);
        for (Component component : components) {
            if (has(component)) {
                return true;
            }
        }
        return false;
    }

    private ApplicationState(Set<Component> stateComponents) {
        // Keeps every state non-empty; the add needs a mutable set, which build supplies as a
        // fresh HashSet. For example new Builder().build() yields {UNKNOWN} and isUnknown() is
        // true.
        if (stateComponents.isEmpty()) {
            stateComponents.add(Component.UNKNOWN);
        }
        this.mStateComponents = Collections.unmodifiableSet(stateComponents);
    }

    public static ApplicationState unknown() {
        return ApplicationState.of(Component.UNKNOWN);
    }

    public Collection<Component> getComponents() {
        return mStateComponents;
    }

    public boolean isUnknown() {
        // The size check means only a set whose single member is UNKNOWN counts as unknown.
        return mStateComponents.size() == 1 && mStateComponents.contains(Component.UNKNOWN);
    }

    @Override
    public String toString() {
        return "AppState{" +
                "mStateComponents=" + mStateComponents +
                '}';
    }

    public static class Builder {

        /**
         * May hold duplicates; they collapse when build copies the list into a HashSet.
         */
        private List<Component> mStateComponents;

        public Builder() {
            this.mStateComponents = new ArrayList<>();
        }

        public Builder add(Component stateComponent) {
            ParamUtil.validateParamNotNull(stateComponent);
            // UNKNOWN may only appear as the empty-set fallback, never added explicitly.
            ParamUtil.validateParamFalse("cannot add unknown state", Component.UNKNOWN.equals(stateComponent));
            mStateComponents.add(stateComponent);
            return this;
        }

        public ApplicationState build() {
            return new ApplicationState(new HashSet<>(mStateComponents));
        }

        public boolean has(Component component) {
            // Builds a new state on each call, so an empty builder answers has(UNKNOWN) with true.
            return build().has(component);
        }

        public boolean hasAnyOf(Component... components) {
            return build().hasAnyOf(components);
        }

        public boolean isEmpty() {
            return mStateComponents.isEmpty();
        }
    }
}
