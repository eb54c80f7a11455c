package com.solviren.android.ace.theme;

/**
 * The colors a theme's stylesheet may name.
 */
public enum AceColor {
    PRIMARY_THEME_COLOR,
    LIGHT_READABLE_PRIMARY_THEME_COLOR,
    /**
     * The splash background is a gradient from START to END.
     */
    SPLASH_BG_GRADIENT_START,
    SPLASH_BG_GRADIENT_END,
    MAIN_MENU_ICON_COLOR,
    MAIN_MENU_BACKGROUND_COLOR,
    DARK_BACKGROUND_READABLE_COLOR
}
