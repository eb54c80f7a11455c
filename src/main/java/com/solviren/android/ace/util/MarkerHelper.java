package com.solviren.android.ace.util;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.favorites.FavoritesAddressSync;
import com.solviren.android.maps.PoiOnMapData;

/**
 * Marks addresses about to be shown on the map with their stored favorite state (favorite, home
 * or work). Until a favorites source is set, addresses are left as they are.
 */
public class MarkerHelper {

    /**
     * Static, so every caller shares one source. Until it is set, syncWithFavorites leaves
     * addresses untouched.
     */
    private static FavoritesAddressSync sFavoritesAddressSync;

    private MarkerHelper() {
    }

    public static void setFavoriteSync(FavoritesAddressSync favoritesAddressSync) {
        sFavoritesAddressSync = favoritesAddressSync;
    }

    public static void syncWithFavorites(Address address) {
        // A null address is ignored.
        if (address != null && sFavoritesAddressSync != null) {
            address.setFavoriteType(sFavoritesAddressSync.lookupAddressFavoriteType(address));
        }
    }

    /**
     * An address for a place tapped on the map: its name, id and position, with its favorite state.
     */
    public static Address createFavoriteSyncedAddress(PoiOnMapData poi) {
        Address address = new Address();
        address.getData().setName(poi.getName());
        address.setId(poi.getId());
        address.setDisplayGeoPoint(poi.getLatLng());
        // The sync runs after the name, id and position are set, so the lookup sees the filled-in
        // address.
        syncWithFavorites(address);
        return address;
    }
}
