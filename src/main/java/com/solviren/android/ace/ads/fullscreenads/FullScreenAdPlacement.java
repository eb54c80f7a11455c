package com.solviren.android.ace.ads.fullscreenads;

/**
 * Where in the app a full-screen ad may be shown.
 */
public enum FullScreenAdPlacement {
    /**
     * The only placement, so every AdInfo carries ON_LAUNCH.
     */
    ON_LAUNCH
}
