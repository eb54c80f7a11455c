/*
 * Exercises RfcClient, a singleton obtained through getInstance and reset after each test with
 * deinit, as it stores Home, Work and favorite SearchDbModel entries and keeps recents. The tests
 * check that a later Home replaces the earlier one and that Work is a separate single slot. They
 * also check the favorites order and what clearAll leaves behind. The last test waits for loading
 * and writes, then confirms entries survive a deinit followed by a fresh getInstance, and that a
 * clear survives one too.
 */
package com.solviren.android.ace.localstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.search.LocalServices;
import com.solviren.android.commoncore.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Favorites and recents kept in memory by the store: home and work are single entries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RfcClientTest {

    @After
    public void tearDown() {
        // Without this, the next test's getInstance would return the same client still holding
        // this test's entries.
        RfcClient.deinit();
    }

    /**
     * Only the street and latitude vary between test addresses; the locality and longitude stay
     * fixed.
     */
    private static Address address(String street, float lat) {
        Address address = new Address();
        address.setStreet(street);
        address.setLocality("Denver");
        address.setDisplayGeoPoint(new LatLng(lat, -105f));
        return address;
    }

    /**
     * Counts the entries of one category, used to show that a replaced Home does not linger as a
     * second Home entry.
     */
    private static int count(Iterable<SearchDbModel> models, Category category) {
        int count = 0;
        for (SearchDbModel model : models) {
            if (model.getCategory() == category) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void newHomeReplacesOldHomeAndWorkStaysApart() {
        RfcClient client = RfcClient.getInstance(RuntimeEnvironment.getApplication());
        SearchDbModel firstHome = SearchDbModel.of(Category.Home, "Home", address("1 First St", 39.1f));
        SearchDbModel secondHome = SearchDbModel.of(Category.Home, "Home", address("2 Second St", 39.2f));
        SearchDbModel work = SearchDbModel.of(Category.Work, "Work", address("3 Third St", 39.3f));
        SearchDbModel favorite = SearchDbModel.of(Category.Fav, "Cafe", address("4 Fourth St", 39.4f));

        client.add(firstHome);
        client.add(favorite);
        client.add(work);
        client.add(secondHome);

        // assertSame checks identity, so the client must hand back the very objects that were
        // added.
        assertSame(secondHome, client.getHome());
        assertSame(work, client.getWork());
        // After two Home adds, both lists hold exactly one Home.
        assertEquals(1, count(client.getFavsList(), Category.Home));
        assertEquals(1, count(client.getRecentsList(), Category.Home));
        // Home first, then work, then favorites.
        assertSame(secondHome, client.getFavsList().get(0));
        assertSame(work, client.getFavsList().get(1));
        assertSame(favorite, client.getFavsList().get(2));
        // The latest entry leads the recents.
        assertSame(secondHome, client.getRecentsList().get(0));
    }

    @Test
    public void addingTheHomeAddressAsWorkKeepsHomeAndTheOldWork() {
        RfcClient client = RfcClient.getInstance(RuntimeEnvironment.getApplication());
        SearchDbModel home = SearchDbModel.of(Category.Home, "Home", address("1 First St", 39.1f));
        SearchDbModel work = SearchDbModel.of(Category.Work, "Work", address("3 Third St", 39.3f));
        client.add(home);
        client.add(work);

        // A Work entry whose street and position match the Home entry neither becomes the new Work
        // nor displaces Home.
        client.add(SearchDbModel.of(Category.Work, "Work", address("1 First St", 39.1f)));

        assertSame(home, client.getHome());
        assertSame(work, client.getWork());
    }

    @Test
    public void clearAllLeavesOnlyCurrentLocation() {
        RfcClient client = RfcClient.getInstance(RuntimeEnvironment.getApplication());
        client.add(SearchDbModel.of(Category.Home, "Home", address("1 First St", 39.1f)));

        client.clearAll();

        assertEquals(0, client.getFavsList().size());
        // Favorites are emptied completely, while exactly one recent remains: the current-location
        // entry.
        assertEquals(1, client.getRecentsList().size());
    }

    private static RfcClient loadedClient() {
        RfcClient client = RfcClient.getInstance(RuntimeEnvironment.getApplication());
        // Blocks until isLoaded is true, so the lists are not read before stored data has been
        // loaded.
        LocalServices.await(client::isLoaded);
        return client;
    }

    @Test
    public void savedPlacesOutliveARestartUntilCleared() {
        RfcClient client = loadedClient();
        SearchDbModel home = SearchDbModel.of(Category.Home, "Home", address("1 First St", 39.1f));
        SearchDbModel cafe = SearchDbModel.of(Category.Fav, "Cafe", address("4 Fourth St", 39.4f));
        client.add(home);
        client.add(cafe);
        // isValid is polled on both models, and the test waits for it before deinit so the
        // restarted client can read both.
        LocalServices.await(() -> home.isValid() && cafe.isValid());

        RfcClient.deinit();
        RfcClient restarted = loadedClient();
        assertEquals("1 First St", restarted.getHome().getAddress().getStreet());
        // Index 1 is used because Home takes the first favorites slot and the cafe follows it.
        assertEquals("Cafe", restarted.getFavsList().get(1).getDisplayName());

        // The clear is checked after another restart, so it has to reach storage and not only the
        // in-memory lists.
        restarted.clearAll();
        RfcClient.deinit();
        RfcClient cleared = loadedClient();
        assertEquals(0, cleared.getFavsList().size());
        assertEquals(1, cleared.getRecentsList().size());
    }
}
