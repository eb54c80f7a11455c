/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.core;

import java.util.Locale;

/** A text with the locale it is written in (null when unknown). */
public final class LocalizedText {

    public String text;
    public Locale locale;

    public LocalizedText(String text, Locale locale) {
        this.text = text;
        this.locale = locale;
    }
}
