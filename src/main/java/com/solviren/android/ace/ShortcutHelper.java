/*
 * Publishes four dynamic launcher shortcuts (home, work, directions and share location), each
 * opening one of the deep-link URIs below through an ACTION_VIEW intent.
 * restoreDynamicShortcutsIfNeeded builds them only when the ShortcutManager currently has no
 * dynamic shortcuts, so calling it again leaves an existing set untouched. ShortcutManager
 * requires API level 25, which the TargetApi markers reflect; callers must make sure the device
 * meets it.
 */
package com.solviren.android.ace;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for initializing/creating dynamic app shortcuts - used on Android 7.1 and up.
 */
public class ShortcutHelper {
    /**
     * Each URI becomes the data of the ACTION_VIEW intent of one shortcut below.
     */
    public static final Uri HOME_SHORTCUT_URI = Uri.parse("mapquest://navigate?fav=home");
    public static final Uri WORK_SHORTCUT_URI = Uri.parse("mapquest://navigate?fav=work");
    public static final Uri GET_DIRECTIONS_SHORTCUT_URI = Uri.parse("mapquest://directions");
    public static final Uri SHARE_LOCATION_SHORTCUT_URI = Uri.parse("mapquest://utility?panel=shareloc");

    /**
     * ShortcutManager keys shortcuts by id, so changing an id here makes it count as a different
     * shortcut.
     */
    private static final String HOME_SHORTCUT_ID = "home";
    private static final String WORK_SHORTCUT_ID = "work";
    private static final String DIRECTIONS_SHORTCUT_ID = "directions";
    private static final String SHARE_LOCATION_SHORTCUT_ID = "share location";

    private final Context mContext;
    private final ShortcutManager mShortcutManager;

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public ShortcutHelper(Context context) {
        mContext = context;
        mShortcutManager = context.getSystemService(ShortcutManager.class);
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public void restoreDynamicShortcutsIfNeeded() {
        // Any existing dynamic shortcut stops the rebuild, so label or icon changes made here
        // won't reach an install that already has shortcuts.
        if (mShortcutManager.getDynamicShortcuts().size() == 0) {

            List<ShortcutInfo> dynamicShortcuts = new ArrayList<>();

            // Rank orders the shortcuts in the launcher list: home 1, work 2, directions 3, share
            // location 4.
            ShortcutInfo homeShortcut = new ShortcutInfo.Builder(mContext, HOME_SHORTCUT_ID)
                    .setShortLabel(mContext.getResources().getString(R.string.home))
                    .setIcon(Icon.createWithResource(mContext, R.drawable.home_shortcut))
                    .setIntent(new Intent(Intent.ACTION_VIEW, HOME_SHORTCUT_URI))
                    .setRank(1)
                    .build();

            ShortcutInfo workShortcut = new ShortcutInfo.Builder(mContext, WORK_SHORTCUT_ID)
                    .setShortLabel(mContext.getResources().getString(R.string.work))
                    .setIcon(Icon.createWithResource(mContext, R.drawable.work_shortcut))
                    .setIntent(new Intent(Intent.ACTION_VIEW, WORK_SHORTCUT_URI))
                    .setRank(2)
                    .build();

            ShortcutInfo getDirectionsShortcut = new ShortcutInfo.Builder(mContext, DIRECTIONS_SHORTCUT_ID)
                    .setShortLabel(mContext.getResources().getString(R.string.menu_get_directions))
                    .setIcon(Icon.createWithResource(mContext, R.drawable.get_directions_shortcut))
                    .setIntent(new Intent(Intent.ACTION_VIEW, GET_DIRECTIONS_SHORTCUT_URI))
                    .setRank(3)
                    .build();

            ShortcutInfo shareLocationShortcut = new ShortcutInfo.Builder(mContext, SHARE_LOCATION_SHORTCUT_ID)
                    .setShortLabel(mContext.getResources().getString(R.string.menu_share_loc))
                    .setIcon(Icon.createWithResource(mContext, R.drawable.shortcut_share_location))
                    .setIntent(new Intent(Intent.ACTION_VIEW, SHARE_LOCATION_SHORTCUT_URI))
                    .setRank(4)
                    .build();

            dynamicShortcuts.add(homeShortcut);
            dynamicShortcuts.add(workShortcut);
            dynamicShortcuts.add(getDirectionsShortcut);
            dynamicShortcuts.add(shareLocationShortcut);

            // setDynamicShortcuts replaces the whole dynamic set with these four.
            mShortcutManager.setDynamicShortcuts(dynamicShortcuts);
        }
    }
}
