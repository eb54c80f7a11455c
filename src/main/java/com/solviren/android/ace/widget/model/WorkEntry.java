package com.solviren.android.ace.widget.model;

/**
 * The widget entry for the saved work address.
 */
public class WorkEntry extends SavedEntry {
}
