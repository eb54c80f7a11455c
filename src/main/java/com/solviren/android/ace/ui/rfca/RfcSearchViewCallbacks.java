package com.solviren.android.ace.ui.rfca;

/**
 * What {@link RfcSearchView} tells its owner about the search field.
 */
public interface RfcSearchViewCallbacks {

    void onCancel();

    void onKeyboardSearchPressed();

    /**
     * Called with the field's text after it changes.
     */
    void onTextChanged(String text);
}
