package com.solviren.android.ace.endpoints;

import com.solviren.android.ace.endpoints.ServiceUris.Property;
import com.solviren.android.ace.endpoints.ServiceUris.PropertyValue;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is a map with the keys being Property and the values being PropertyValues with
 * the key/value pairs defining the default values for the property value enum for every property.
 * Be sure to construct Property Map using the builder to enforce that no default values are
 * missed.
 */
public class DefaultPropertyMap {

    private Map<Property, PropertyValue> mDefaults;


    /**
     * Fails fast if any Property has no entry. A value of null still counts as present, because
     * only the keys are checked.
     */
    private DefaultPropertyMap(Map<Property, PropertyValue> defaults) {
        mDefaults = defaults;
        // Comparing sizes is enough here: the keys are Property constants, so a map smaller than
        // the enum must be missing at least one of them.
        if (mDefaults.size() < Property.values().length) {
            StringBuilder missingProperties = new StringBuilder();
            for (Property property : Property.values()) {
                if (!mDefaults.containsKey(property)) {
                    missingProperties.append(property.getPropertyName() + " ");
                }
            }
            throw new IllegalStateException("property map must contain a value for every property, " +
                    "missing property(s): " + missingProperties);
        }
    }


    /**
     * Retrieves a default property value from the map. This should always return a value since the
     * constructor checks for that. However, the actual value retrieved could be null, if the PropertyValue
     * was constructed that way
     *
     * @return a default PropertyValue associated with the given key, or null
     */
    public PropertyValue getValue(Property key) {
        return mDefaults.get(key);
    }

    /**
     * A builder which builds property map. Note that a property map must only be able to be
     * created when it has a value defined for every key in the enum.
     */
    public static class Builder {
        Map<Property, PropertyValue> mDefaultValues = new HashMap<>();


        /**
         * Add a value to the map.
         * @param key a Property
         * @param defaultPropertyName the name of one of the values to be used as the default
         * @return this builder for chaining
         */
        public Builder addDefaultValue(Property key, String defaultPropertyName) {
            // Adding the same key again replaces the earlier default.
            mDefaultValues.put(key, key.getPropertyValue(defaultPropertyName));
            return this;
        }

        /**
         * Build property map. This throws an illegal state exception if a value has not been supplied
         * for every key, and gives a usable error message with missing keys.
         */
        public DefaultPropertyMap build() {
            return new DefaultPropertyMap(mDefaultValues);
        }
    }
}
