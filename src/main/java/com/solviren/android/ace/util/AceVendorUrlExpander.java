/*
 * Supplies VendorUrlExpander with a fixed, read-only table of URL template values keyed by vendor
 * id, built once in the static initializer and shared by every instance.
 */
package com.solviren.android.ace.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides the template values required to populate ACE vendor url's in the current runtime
 * environment.
 */
public class AceVendorUrlExpander extends VendorUrlExpander {

    /**
     * Both the outer map and each inner map are wrapped unmodifiable, so the shared table cannot
     * be changed through it.
     */
    private static final Map<String, Map<String, Object>> TEMPLATE_VALUES_BY_VENDOR;

    private static final int GRUBHUB_AFFILIATE_ID = 1132;

    private static final String GRUBHUB_AFFILIATE_ID_KEY = "affId";

    private static Map<String, Object> buildGrubHubUrlTemplateParameters() {
        Map<String, Object> map = new HashMap<>();
        map.put(GRUBHUB_AFFILIATE_ID_KEY, GRUBHUB_AFFILIATE_ID);

        return Collections.unmodifiableMap(map);
    }

    static {
        Map<String, Map<String, Object>> map = new HashMap<>();
        // grubhub
        map.put("78", buildGrubHubUrlTemplateParameters());

        TEMPLATE_VALUES_BY_VENDOR = Collections.unmodifiableMap(map);
    }

    public AceVendorUrlExpander() {
        super(TEMPLATE_VALUES_BY_VENDOR);
    }
}
