package com.solviren.android.ace.menu;

/**
 * Opens and closes the drawer that holds the {@link MainMenu}.
 */
public interface MenuController {

    void openMenu();

    void closeMenu();

    /**
     * Whether the drawer holding the menu is open now.
     */
    boolean isMenuOpen();
}
