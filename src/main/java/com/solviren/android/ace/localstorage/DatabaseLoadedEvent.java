package com.solviren.android.ace.localstorage;

/**
 * Posted on the event bus once the search database has been opened and read.
 */
public class DatabaseLoadedEvent {
}
