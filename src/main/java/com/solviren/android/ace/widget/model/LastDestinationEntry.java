package com.solviren.android.ace.widget.model;

/**
 * The widget entry for the saved last destination address.
 */
public class LastDestinationEntry extends SavedEntry {
}
