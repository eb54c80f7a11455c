/*
 * Converts between app Address objects and navigation RoutePoints waypoints, and checks whether
 * addresses can be routed. Static helpers build a current-location-then-destination list, test
 * suitability and recover addresses from waypoints. Instance methods need Resources for the
 * localized home and work labels, so they are reached through the singleton returned by get.
 * toWaypoint accepts the same three kinds of address that suitableForRouting accepts, so an
 * address passing that check converts without the not-suitable exception.
 */
package com.solviren.android.ace.navigation;

import android.content.Context;
import android.content.res.Resources;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressClassifier;
import com.solviren.android.ace.address.ReverseGeocodedAddress;
import com.solviren.android.ace.util.CurrentLocationHelper;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.RoutePoints;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WaypointCreationUtil {

    /**
     * Created from the first context passed to get. Later get calls return it and ignore their own
     * context.
     */
    private static WaypointCreationUtil sInstance;

    private final Resources mResources;

    private WaypointCreationUtil(final Context context) {
        mResources = context.getResources();
    }

    public static List<Address> addressesTo(final Address address) {
        final List<Address> addresses = new ArrayList<>();
        // The placeholder comes first as the origin, and the given address follows as the
        // destination.
        addresses.add(CurrentLocationHelper.get().createCurrentLocationPlaceholder());
        addresses.add(new Address(address));
        return addresses;
    }

    public static boolean suitableForRouting(final List<Address> addresses) {
        // Fewer than two addresses cannot form a route, so an empty list or a single suitable
        // address returns false.
        if (addresses.size() < 2) {
            return false;
        }
        for (final Address address : addresses) {
            if (!suitableForRouting(address)) {
                return false;
            }
        }
        return true;
    }

    public static boolean suitableForRouting(final Address address) {
        // Accepts a current-location placeholder, an address with some address info and a display
        // point, or a lat/lng-only address. Null is rejected.
        return address != null && (
                CurrentLocationHelper.get().isCurrentLocationPlaceholder(address) ||
                        (AddressClassifier.hasSomeAddressInfo(address) && address.getDisplayGeoPoint() != null) ||
                        AddressClassifier.isLatLngOnlyAddress(address));
    }

    /**
     * Returns the {@link com.solviren.android.ace.address.Address} attached to the passed-in
     * waypoint, or builds one for current location placeholders and waypoints with an exact
     * location. Throws if it can't produce one.
     */
    public static Address extractAddress(final RoutePoints.Waypoint waypoint) {
        ParamUtil.validateParamNotNull(waypoint);

        // An attached Address takes priority, even on a placeholder or exact waypoint.
        if (waypoint.getAttachedData() instanceof Address) {
            return (Address) waypoint.getAttachedData();
        } else if (waypoint instanceof RoutePoints.CurrentLocationPlaceholder) {
            return CurrentLocationHelper.get().createCurrentLocationPlaceholder();
        } else if (waypoint instanceof RoutePoints.NormalizedWaypoint) {
            final RoutePoints.NormalizedWaypoint normalizedWaypoint = (RoutePoints.NormalizedWaypoint) waypoint;
            // A normalized waypoint without an exact location falls through to the exception
            // below, as does any other waypoint type.
            if (normalizedWaypoint.getExactLatLng() != null) {
                final Address address = new Address();
                address.setDisplayGeoPoint(normalizedWaypoint.getExactLatLng());
                return address;
            }
        }

        throw new IllegalArgumentException("all waypoints must be constructed with Address attached");
    }

    public static List<Address> extractAddresses(final List<RoutePoints.Waypoint> waypoints) {
        ParamUtil.validateParamNotNull(waypoints);
        final List<Address> addresses = new ArrayList<>(waypoints.size());
        for (final RoutePoints.Waypoint waypoint : waypoints) {
            addresses.add(WaypointCreationUtil.extractAddress(waypoint));
        }
        return addresses;
    }

    public static WaypointCreationUtil get(Context context) {
        ParamUtil.validateParamNotNull(context);
        if (sInstance == null) {
            sInstance = new WaypointCreationUtil(context);
        }
        return sInstance;
    }

    /**
     * Home and work addresses get their localized labels; favorites get their user input
     * when it differs from the street.
     *
     * @param address Address to derive a custom name from.
     * @return Custom name to use for pin and trip plan or null if there is none.
     */
    private String getCustomNameIfAny(final Address address) {
        switch (address.getFavoriteType()) {
            case HOME:
                return mResources.getString(R.string.home);
            case WORK:
                return mResources.getString(R.string.work);
            case FAVORITE:
                // When the user input is blank or equals the street, control falls through into
                // default and returns null.
                if (StringUtils.isNotBlank(address.getUserInput()) && !address.getUserInput().equals(address.getStreet())) {
                    return address.getUserInput();
                }
            default:
                return null;
        }
    }

    public RoutePoints.Waypoint toWaypoint(final Address address) throws IllegalArgumentException {
        ParamUtil.validateParamNotNull(address);
        // Checked first, so a placeholder address never reaches the builder below, and only the
        // constructor receives it.
        if (CurrentLocationHelper.get().isCurrentLocationPlaceholder(address)) {
            return new RoutePoints.CurrentLocationPlaceholder(address);
        }
        final RoutePoints.NormalizedWaypoint.Builder builder;
        if (address instanceof ReverseGeocodedAddress) {
            // A reverse-geocoded address is routed to its actual geo point rather than its display
            // point, and this test runs before the lat/lng-only and address-info tests.
            builder = RoutePoints.NormalizedWaypoint.Builder.forExact(((ReverseGeocodedAddress) address).getActualGeoPoint());
        } else if (AddressClassifier.isLatLngOnlyAddress(address)) {
            builder = RoutePoints.NormalizedWaypoint.Builder.forExact(address.getDisplayGeoPoint());
        } else if (AddressClassifier.hasSomeAddressInfo(address) && address.getDisplayGeoPoint() != null) {
            // An address with some address info uses forAddress with its display point, unlike the
            // two forExact cases above.
            builder = RoutePoints.NormalizedWaypoint.Builder.forAddress(address.getDisplayGeoPoint());
        } else {
            throw new IllegalArgumentException("address not suitable for routing: " + address);
        }
        builder.street(address.getStreet())
                .neighborhood(address.getNeighborhood())
                .zip(address.getPostalCode())
                .locality(address.getLocality())
                .regionCode(address.getRegionCode())
                .regionFull(address.getRegionFullName())
                .county(address.getCounty())
                .countryCode(address.getCountryCode())
                .countryFull(address.getCountryFullName());
        if (address.getData().hasMqId()) {
            builder.mqid(address.getData().getMqId());
        }
        if (address.hasName()) {
            // A business name equal to the street is left out.
            if (!address.getData().getName().equals(address.getStreet())) {
                builder.businessName(address.getData().getName());
            }
        }
        // The source Address is attached as data, so extractAddress later returns this same object
        // for the waypoint.
        builder.customName(getCustomNameIfAny(address))
                .data(address);
        return builder.build();
    }

    /**
     * Turns addresses into waypoints, keeping them in the same order.
     *
     * @throws IllegalArgumentException if an address is null or not suitable for routing
     */
    public List<RoutePoints.Waypoint> toWaypoints(final List<Address> addresses) {
        final List<RoutePoints.Waypoint> waypoints = new ArrayList<>(addresses.size());
        for (final Address address : addresses) {
            // A null entry is rejected with IllegalArgumentException. Any exception stops the
            // conversion, so no partial list is returned.
            if (address == null) {
                throw new IllegalArgumentException("cannot convert null address to waypoint");
            }
            waypoints.add(toWaypoint(address));
        }
        return waypoints;
    }
}
