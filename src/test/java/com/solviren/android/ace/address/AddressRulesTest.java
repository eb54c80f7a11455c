/*
 * Checks how AddressClassifier decides whether an address counts as a business, and which strings
 * AddressDisplayUtil produces for it: the primary line, secondary line, title and single-line
 * form. The tests run under Robolectric so that the application's resources are available. Each
 * test builds an Address through the address helper and then asks the classifier and a display
 * helper made fresh from those resources. The last test covers how a geo-quality code string is
 * read into the GeoQuality enum.
 */
package com.solviren.android.ace.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solviren.android.ace.util.AddressDisplayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules the place sheet rests on: which address is a business, and the lines shown for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressRulesTest {

    /**
     * Name and id go into the address's data object, while the street fields go on the address
     * itself. Passing null leaves a field unset, which is how the street and city cases drop the
     * name and id.
     */
    private static Address address(String name, String id, String street, String locality, String region, String zip) {
        Address address = new Address();
        address.getData().setName(name);
        address.getData().setId(id);
        address.setStreet(street);
        address.setLocality(locality);
        address.setRegionCode(region);
        address.setPostalCode(zip);
        return address;
    }

    /**
     * getPrimaryStringInfoOnlyFormat and getAddressTitle are instance methods that need resources,
     * while the secondary and single-line formats are called statically below.
     */
    private static AddressDisplayUtil display() {
        return AddressDisplayUtil.forResources(RuntimeEnvironment.getApplication().getResources());
    }

    @Test
    public void businessShowsItsNameOverItsAddress() {
        Address business = address("Joe's Diner", "12345", "1 Main St", "Lancaster", "PA", "17601");

        assertTrue(AddressClassifier.isPoi(business));
        assertFalse(AddressClassifier.isPlaceOrAddress(business));
        assertEquals("Joe's Diner", display().getPrimaryStringInfoOnlyFormat(business));
        // Because the business name takes the primary line, the secondary line holds the whole
        // address: street, city and region comma-joined, with region and zip separated by a space.
        assertEquals("1 Main St, Lancaster, PA 17601", AddressDisplayUtil.getSecondaryStringInfoOnlyFormat(business));
        assertEquals("Joe's Diner", display().getAddressTitle(business));
    }

    @Test
    public void nameThatOnlyRestatesTheAddressIsNoBusiness() {
        // Both cases fail the business test. The first has a name that only repeats the street and
        // city; the second has an empty id even though its name is distinct.
        Address restated = address("1 Main St, Lancaster PA", "12345", "1 Main St", "Lancaster", "PA", "17601");
        Address noId = address("Joe's Diner", "", "1 Main St", "Lancaster", "PA", "17601");

        assertFalse(AddressClassifier.isPoi(restated));
        assertEquals("1 Main St", display().getPrimaryStringInfoOnlyFormat(restated));
        // An address that is not a business gets an empty title rather than falling back to its
        // street.
        assertEquals("", display().getAddressTitle(restated));
        assertFalse(AddressClassifier.isPoi(noId));
    }

    @Test
    public void streetAddressShowsStreetThenCityLine() {
        Address street = address(null, null, "1 Main St", "Lancaster", "PA", "17601");

        assertTrue(AddressClassifier.isPlaceOrAddress(street));
        assertEquals("1 Main St", display().getPrimaryStringInfoOnlyFormat(street));
        // Once the street moves to the primary line, the secondary line keeps only the city line,
        // and the single-line form joins the two.
        assertEquals("Lancaster, PA 17601", AddressDisplayUtil.getSecondaryStringInfoOnlyFormat(street));
        assertEquals("1 Main St, Lancaster, PA 17601", AddressDisplayUtil.getAddressAsSingleLine(street));
    }

    @Test
    public void cityOnlyShowsCityAndRegionThenCounty() {
        Address city = address(null, null, null, "Lancaster", "PA", null);
        // With no street, the county supplies the secondary line and determineSpecificity reports
        // LOCALITY.
        city.setCounty("Lancaster County");

        assertEquals(AddressSpecificity.LOCALITY, AddressSpecificity.determineSpecificity(city));
        assertEquals("Lancaster, PA", display().getPrimaryStringInfoOnlyFormat(city));
        assertEquals("Lancaster County", AddressDisplayUtil.getSecondaryStringInfoOnlyFormat(city));
    }

    @Test
    public void pointCodeIsSideOfStreetAndStreetCodeIsAddress() {
        Address address = new Address();
        // Only these two codes are checked, and the second set overwrites the first, so each
        // getter call reflects the latest string.
        address.setGeoQuality("P1AAA");
        assertEquals(Address.GeoQuality.SIDEOFSTREET, address.getGeoQuality());
        address.setGeoQuality("L1AAA");
        assertEquals(Address.GeoQuality.ADDRESS, address.getGeoQuality());
    }
}
