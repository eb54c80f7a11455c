package com.solviren.android.ace.util;

import com.damnhandy.uri.template.UriTemplate;
import com.solviren.android.ace.address.AttributedValue;

import java.util.Collections;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * A class for expanding vendor URLs. It should be instantiated once with the vendorId-values mapping
 * and then methods {@link #expandUrl(AttributedValue)} and {@link #expandUrl(String, String)} can be used
 * to do the actual expansion.
 */
public class VendorUrlExpander {

    /**
     * Keyed by vendorId; each inner map supplies the template variable values for that vendor.
     */
    private final Map<String, Map<String, Object>> mTemplateValuesByVendor;

    /**
     * Create a new instance.
     */
    public VendorUrlExpander(Map<String, Map<String, Object>> templateValuesByVendor) {
        mTemplateValuesByVendor = templateValuesByVendor;
    }

    /**
     * Expand an {@link AttributedValue} that contains a url for the vendor.
     */
    public void expandUrl(AttributedValue<String> url) {
        if (url != null) {
            url.setValue(expandUrl(url.getValue(), url.getVendorId()));
        }
    }

    /**
     * @return  The URL if the URL is blank, otherwise the expanded URL. Expansion will always happen even if
     * we don't have values for expansion.
     */
    public String expandUrl(String url, String vendorId) {

            // Blank or null URLs are returned unchanged; any other URL is expanded even when the
            // vendor has no values.
            if (StringUtils.isNotBlank(url)) {
                Map<String, Object> values = mTemplateValuesByVendor.get(vendorId);
                // An unknown vendorId falls back to an empty map so expansion still runs and
                // template variables resolve to nothing.
                if (values == null) {
                    values = Collections.emptyMap();
                }

                String expanded = UriTemplate.fromTemplate(url).set(values).expand();
                url = expanded;
        }

        return url;
    }
}
