package com.solviren.android.ace.config;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code, as on a device: Robolectric's default TabHost shadow keeps the tabs
 * in a list and adds each tab's indicator to the host itself, over the tab content, and never
 * shows or hides a tab's content, so tabbed screens (search, route overview) could not be seen or
 * used as on a device.
 */
@Implements(TabHost.class)
public class DeviceTabHost extends ShadowViewGroup {

    /** A tab's indicator and content as TabHost keeps them itself. */
    @Implements(TabHost.TabSpec.class)
    public static class DeviceTabSpec {
    }
}
