package com.solviren.android.ace.event.database;

/**
 * Posted on the event bus after every entry was removed from the search database.
 */
public class RemoveAllEvent {
}
