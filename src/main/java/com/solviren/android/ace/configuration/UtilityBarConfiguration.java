package com.solviren.android.ace.configuration;

import com.solviren.android.ace.ui.utilitybelt.UtilityBeltView;

/**
 * Provide functionality to activate the necessary utility belt buttons.
 */
public class UtilityBarConfiguration {

    public static void configure(UtilityBeltView utilitybarView) {
        // Only the clear button is enabled here; every other utility belt button is left as the
        // view already has it.
        utilitybarView.showClearButton();
    }


}
