package com.solviren.android.ace.theme;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Static service to publish theme change, theme list update, and night status change events over the event bus.
 */
public class ThemeChangePublicationService {
    /**
     * Maps each listener to the helper actually registered on the bus, so unregister can find that
     * exact helper. These maps have no locking of their own outside the removeAll methods.
     */
    private static Map<ThemeChangeListener, ThemeChangeListenerHelper> THEME_CHANGE_LISTENERS = new HashMap<ThemeChangeListener, ThemeChangeListenerHelper>();
    private static Map<AvailableThemesUpdatedListener, AvailableThemesUpdatedListenerHelper> THEME_LIST_UPDATED_LISTENERS = new HashMap<AvailableThemesUpdatedListener, AvailableThemesUpdatedListenerHelper>();

    /**
     * Signals when a list of themes has changed. This event is fired whenever the underlying list of available themes is
     * changed.
     */
    public static interface AvailableThemesUpdatedListener {
        public void onThemeListUpdated();
    }

    public static class AvailableThemesUpdatedListenerHelper {
        private final AvailableThemesUpdatedListener mAvailableThemesUpdatedListener;

        public AvailableThemesUpdatedListenerHelper(AvailableThemesUpdatedListener availableThemesUpdatedListener) {
            mAvailableThemesUpdatedListener = availableThemesUpdatedListener;
        }

        /**
         * Delivered on the posting thread, unlike theme change events.
         */
        public void onEvent(AvailableThemesUpdatedEvent availableThemesUpdatedEvent) {
            mAvailableThemesUpdatedListener.onThemeListUpdated();
        }
    }

    public static class AvailableThemesUpdatedEvent {
        // Fired when a list of themes has changed.
    }

    /**
     * Signals when the active app theme has changed.
     */
    public static interface ThemeChangeListener {
        public void applyTheme();
    }

    public static class ThemeChangeListenerHelper {
        private final ThemeChangeListener mThemeChangeListener;

        public ThemeChangeListenerHelper(ThemeChangeListener themeChangeListener) {
            mThemeChangeListener = themeChangeListener;
        }

        /**
         * Night mode changes trigger the same applyTheme callback as theme changes, so listeners
         * cannot tell them apart.
         */
        public void onEventMainThread(NightStatusChangedEvent nightStatusChangedEvent) {
            mThemeChangeListener.applyTheme();
        }

        public void onEventMainThread(ThemeChangedEvent themeChangedEvent) {
            mThemeChangeListener.applyTheme();
        }
    }

    public static class ThemeChangedEvent {
        // Fired when the active theme has changed.
    }

    public static class NightStatusChangedEvent {
        // Fired when the night mode status is changed and the screen needs to be updated.
    }

    /**
     * Should be called when the active theme has changed. This method will trigger any listeners registered by
     * {@code ThemeChangePublicationService.register(ThemeChangeListener listener)} to apply the current theme.
     */
    public static void publishChangeEvent() {
        EventBus.getDefault().post(new ThemeChangedEvent());
    }

    /**
     * Should be called when the night status has changed and the current screen needs to be updated.
     */
    public static void publishNightChangedEvent() {
        EventBus.getDefault().post(new NightStatusChangedEvent());
    }

    /**
     * Should be called when a list of themes has changed.
     */
    public static void publishThemeListUpdatedEvent() {
        EventBus.getDefault().post(new AvailableThemesUpdatedEvent());
    }

    /**
     * Register a listener to be notified anytime the active theme changes.
     *
     * @param themeChangeListener
     *         A callback to notify when changes occur.
     */
    public static void register(ThemeChangeListener themeChangeListener) {
        // Registering the same listener twice is a no-op, so it is never notified twice per event.
        if (!THEME_CHANGE_LISTENERS.containsKey(themeChangeListener)) {
            ThemeChangeListenerHelper themeChangeListenerHelper = new ThemeChangeListenerHelper(themeChangeListener);
            EventBus.getDefault().register(themeChangeListenerHelper);
            THEME_CHANGE_LISTENERS.put(themeChangeListener, themeChangeListenerHelper);
        }
    }

    public static void register(AvailableThemesUpdatedListener availableThemesUpdatedListener) {
        if (!THEME_LIST_UPDATED_LISTENERS.containsKey(availableThemesUpdatedListener)) {
            AvailableThemesUpdatedListenerHelper availableThemesUpdatedListenerHelper = new AvailableThemesUpdatedListenerHelper(
                    availableThemesUpdatedListener);
            EventBus.getDefault().register(availableThemesUpdatedListenerHelper);
            THEME_LIST_UPDATED_LISTENERS.put(availableThemesUpdatedListener, availableThemesUpdatedListenerHelper);
        }
    }

    public static int removeAllThemeChangeListeners() {
        // Count is read before the lock is taken, so it may differ from what is cleared if another
        // thread registers meanwhile.
        int oldListeners = THEME_CHANGE_LISTENERS.size();
        synchronized (THEME_CHANGE_LISTENERS) {
            // Every helper is unregistered from the bus before the map is cleared; clearing first
            // would leave helpers subscribed with no way to reach them.
            Iterator<ThemeChangeListenerHelper> iterator = THEME_CHANGE_LISTENERS.values().iterator();
            while (iterator.hasNext()) {
                ThemeChangeListenerHelper clickListenerHelper = iterator.next();
                EventBus.getDefault().unregister(clickListenerHelper);
            }
            THEME_CHANGE_LISTENERS.clear();

            return oldListeners;
        }
    }

    public static int removeAllThemeListUpdatedListeners() {
        int oldListeners = THEME_LIST_UPDATED_LISTENERS.size();
        synchronized (THEME_LIST_UPDATED_LISTENERS) {
            Iterator<AvailableThemesUpdatedListenerHelper> iterator = THEME_LIST_UPDATED_LISTENERS.values().iterator();
            while (iterator.hasNext()) {
                AvailableThemesUpdatedListenerHelper clickListenerHelper = iterator.next();
                EventBus.getDefault().unregister(clickListenerHelper);
            }
            THEME_LIST_UPDATED_LISTENERS.clear();

            return oldListeners;
        }
    }

    /**
     * Unregister a listener from being notified anytime the active theme changes.
     *
     * @param themeChangeListener
     *         The same Listener that was registered.
     */
    public static void unregister(ThemeChangeListener themeChangeListener) {
        // Unregistering a listener that was never registered does nothing.
        ThemeChangeListenerHelper themeChangeListenerHelper = THEME_CHANGE_LISTENERS.remove(themeChangeListener);
        if (themeChangeListenerHelper != null) {
            EventBus.getDefault().unregister(themeChangeListenerHelper);
        }
    }

    public static void unregister(AvailableThemesUpdatedListener availableThemesUpdatedListener) {
        AvailableThemesUpdatedListenerHelper availableThemesUpdatedListenerHelper = THEME_LIST_UPDATED_LISTENERS
                .remove(availableThemesUpdatedListener);
        if (availableThemesUpdatedListenerHelper != null) {
            EventBus.getDefault().unregister(availableThemesUpdatedListenerHelper);
        }
    }
}
