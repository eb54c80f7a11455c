package com.solviren.android.ace.layers.bar;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Keeps the selection state for a bar entry; buttons are recycled, so the state lives here rather
 * than in the view.
 */
public class LayersBarItem {

    /**
     * A single object covers both modes; which one is used depends on whether getIcon returns
     * null.
     */
    public interface ItemDisplayInfo extends IconModeDisplayInfo, SymbolModeDisplayInfo {
    }

    /**
     * An interface which describes the visual elements of a Layer Belt Button which uses an Icon to indicate its type;
     * there is no symbol or color backdrop to describe display information about.
     */
    public interface IconModeDisplayInfo {
        Bitmap getIcon();

        int getSelectedIconBackgroundColor(Resources res);

        int getUnselectedIconBackgroundColor(Resources res);
    }

    /**
     * An interface which describes the visual elements of a Layer Belt Button which uses a Symbol (text) to indicate
     * its type. In this model the symbol / title of the button can change in color and its backdrop can change
     * accordingly. Specifics as how exactly to add the backdrop are left to the user of this interface with the caveat
     * that it come from the BackgroundColoringType enum.
     */
    public interface SymbolModeDisplayInfo {

        /**
         * This enumeration is used to indicate how this button uses background color variation. It also determines
         * which methods from the SymbolModeDisplayInfo are used (e.g. methods for providing the color variation of the
         * background).
         */
        enum BackgroundColoringType {
            /**
             * This one suggests that space behind the icon / symbol is colored to indicate selected vs. non-selected.
             */
            BEHIND_ICON,
            /**
             * This one suggests that the entire backdrop of the button is colored to indicate a selected vs. non-selected
             * states.
             */
            FULL_BACKGROUND
        }

        public String getLabel(Resources res);

        public String getSymbol(Resources res);

        public BackgroundColoringType getBackgroundColoringType();

        public int getSelectedSymbolColor(Resources res);

        public int getSelectedLabelColor(Resources res);

        public int getSelectedSymbolBackgroundColor(Resources res);
    }

    private final Object mAssociatedObject;
    private boolean mCurrentlySelected;
    private final ItemDisplayInfo mDisplayInfo;

    /**
     * @param displayInfo      the visual look of this item
     * @param associatedObject an object to associate with this item.
     * @param currentlySelected is this item currently selected or not.
     */
    public LayersBarItem(ItemDisplayInfo displayInfo, Object associatedObject, boolean currentlySelected) {
        // Both the display info and the associated object must be non-null, because listeners
        // receive the associated object.
        ParamUtil.validateParamsNotNull(displayInfo, associatedObject);

        mDisplayInfo = displayInfo;
        mAssociatedObject = associatedObject;
        mCurrentlySelected = currentlySelected;
    }

    Object getAssociatedObject() {
        return mAssociatedObject;
    }

    IconModeDisplayInfo getIconModeInfo() {
        return mDisplayInfo;
    }

    SymbolModeDisplayInfo getSymbolModeInfo() {
        return mDisplayInfo;
    }

    /**
     * Calls getIcon each time, so the mode can change if the icon changes between calls.
     */
    boolean hasIconModeInfo() {
        return mDisplayInfo.getIcon() != null;
    }

    boolean isSelected() {
        return mCurrentlySelected;
    }

    void setSelectedState(boolean selectedState) {
        mCurrentlySelected = selectedState;
    }
}
