package com.solviren.android.ace.favorites;

import com.solviren.android.ace.address.Address;

/**
 * Looks up whether an address is stored as a favorite, home or work, so addresses made elsewhere
 * (geocoded, tapped on the map) show their favorite state.
 */
public interface FavoritesAddressSync {

    /**
     * @return the stored favorite, home or work address with the given location key, or null
     */
    Address lookupAddressFavorite(String locationKey);

    /**
     * @return the favorite type stored for the address, NONE when it is not stored
     */
    Address.FavoriteType lookupAddressFavoriteType(Address address);
}
