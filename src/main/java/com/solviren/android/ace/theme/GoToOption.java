package com.solviren.android.ace.theme;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.util.AddressDisplayUtil;

/**
 * A single go to option.  This includes both a button icon (identified by a symbol) as well as an address to go to when pressed.
 */
public class GoToOption {

    /**
     * Both fields are mutable; the address setter changes the option in place, including inside a
     * theme's go-to list.
     */
    private String mIconSymbol;
    private Address mGoToAddress;

    public GoToOption(String iconSymbol, Address goToAddress) {
        mIconSymbol = iconSymbol;
        mGoToAddress = goToAddress;
    }

    /**
     * Retrieve the address for the option.
     */
    public Address address() {
        return mGoToAddress;
    }

    /**
     * Modify the address for the option.
     */
    public void address(Address address) {
        mGoToAddress = address;
    }

    /**
     * Format the address using the provided formatter.
     */
    public String addressTitle(AddressDisplayUtil addressFormatter) {
        // Passes the stored address as is, which may be null if the option was built or updated
        // with null.
        return addressFormatter.getPrimaryStringInfoOnlyFormat(mGoToAddress);
    }

    /**
     * Retrieve the symbolic identifier for the option.
     */
    public String symbol() {
        return mIconSymbol;
    }
}
