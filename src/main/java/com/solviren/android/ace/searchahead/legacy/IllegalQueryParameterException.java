package com.solviren.android.ace.searchahead.legacy;

/**
 * A search-ahead query parameter was missing, blank or out of its allowed size.
 */
public class IllegalQueryParameterException extends Exception {
    /**
     * Checked, so every caller that builds a query must catch or declare it.
     */
    public IllegalQueryParameterException(String message) {
        super(message);
    }
}
