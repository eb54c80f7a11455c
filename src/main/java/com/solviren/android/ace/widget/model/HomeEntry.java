package com.solviren.android.ace.widget.model;

/**
 * The widget entry for the saved home address.
 */
public class HomeEntry extends SavedEntry {
}
