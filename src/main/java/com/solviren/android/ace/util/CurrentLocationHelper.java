package com.solviren.android.ace.util;

import com.solviren.android.ace.address.Address;

import java.util.Collection;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Defines the notion of "Current Location" and provides utilities to manipulate the concept.
 */
public class CurrentLocationHelper {

    private static final String CURRENT_LOCATION_TEXT = "Current Location";

    /**
     * The text that marks an address as "Current Location"; matching against it ignores case.
     */
    private final String mCurrentLocationPlaceholderInput;

    public CurrentLocationHelper(String currentLocationPlaceholderInput) {
        mCurrentLocationPlaceholderInput = currentLocationPlaceholderInput;
    }


    /**
     * The placeholder carries only this text and no location info, so isCurrentLocationPlaceholder
     * accepts it.
     */
    public Address createCurrentLocationPlaceholder() {
        Address address = new Address();
        address.setUserInput(mCurrentLocationPlaceholderInput);
        return address;
    }

    /**
     * Each call builds a new helper using the default English text.
     */
    public static CurrentLocationHelper get() {
        return new CurrentLocationHelper(CURRENT_LOCATION_TEXT);
    }

    /**
     * Returns those addresses that correspond to a placeholder for "Current Location"
     */
    public Collection<Address> currentLocations(Collection<Address> addresses) {
        return CollectionUtils.select(addresses, new Predicate<Address>() {
            @Override
            public boolean evaluate(Address address) {
                return isCurrentLocationPlaceholder(address);
            }
        });
    }

    /**
     * Returns whether or not this address is a placeholder for "Current Location"
     */
    public boolean isCurrentLocationPlaceholder(Address address) {
        // Both checks are required: an address whose input reads "Current Location" but already
        // has location info is treated as a real address.
        return isCurrentLocationText(address.getUserInput()) && !address.hasLocationInfo();
    }

    /**
     * Returns whether or not the text represents the current location.
     */
    public boolean isCurrentLocationText(String text) {
        return mCurrentLocationPlaceholderInput.equalsIgnoreCase(text);
    }

    /**
     * Return those addresses that are not a placeholder for "Current Location"
     */
    public Collection<Address> notCurrentLocations(Collection<Address> addresses) {
        // This is the exact complement of currentLocations, so each address lands in exactly one
        // of the two results.
        return CollectionUtils.select(addresses, new Predicate<Address>() {
            @Override
            public boolean evaluate(Address address) {
                return !isCurrentLocationPlaceholder(address);
            }
        });
    }
}
