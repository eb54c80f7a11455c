/*
 * Checks that the details performer fills in a search result from the local place service, and
 * that it reports an unknown place as a failure. Each test builds a bare result with only an id
 * and a display point and sends it through DetailsPerformer. The callback records either the
 * amended Address or the RequestErrorInfo in mAnswers, and the test waits until the first answer
 * arrives.
 */
package com.solviren.android.ace.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.solviren.android.ace.address.Address;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.common.network.volley.VolleyErrorClassifier.RequestFailureReason;
import com.solviren.android.commoncore.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The place sheet's details (job 9): the details performer amends a search result with the place
 * service's answer, and reports an unknown place as a failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaceDetailsTest {

    @Rule
    public final LocalServices mServices = new LocalServices();

    private final List<Object> mAnswers = new ArrayList<>();

    /**
     * The id selects which place the local service answers for. The point is a fixed spot in
     * central Denver.
     */
    private void details(String id) {
        Address result = new Address();
        result.getData().setId(id);
        result.setDisplayGeoPoint(new LatLng(39.748f, -104.999f));
        new DetailsPerformer(mServices.endpoints(), new DetailsClient()).makeDetailsRequest(
                new DetailsClient.DetailsRequestInfo(result, false), new DetailsPerformer.DetailsRequestListener() {
                    public void onSuccess(Address resolvedAddress) { mAnswers.add(resolvedAddress); }
                    public void onFailure(RequestErrorInfo errorInfo) { mAnswers.add(errorInfo); }
                });
        // Waits for either callback, so a failure ends the wait too, and the cast that follows
        // shows which one came.
        LocalServices.await(() -> !mAnswers.isEmpty());
    }

    @Test
    public void detailsFillTheSheetOfAKnownPlace() {
        // An id the local service knows, so its name, phone, website, street and rating fill the
        // result.
        details("4001");

        Address place = (Address) mAnswers.get(0);
        assertEquals("Larimer Roasters", place.getData().getName());
        assertEquals("(303) 555-0101", place.getData().getPhone());
        assertEquals("https://larimer-roasters.example", place.getData().getWebsite());
        assertEquals("1420 Larimer St", place.getStreet());
        assertEquals(4.5, place.getData().getAverageRating(), 1e-9);
    }

    @Test
    public void unknownPlaceIsAFailure() {
        // An id the local service does not know. Its 404 answer is classified as OTHER_ERROR
        // rather than as an authentication failure.
        details("9999");

        RequestErrorInfo error = (RequestErrorInfo) mAnswers.get(0);
        assertSame(RequestFailureReason.OTHER_ERROR, error.getRequestFailureReason());
        assertEquals(404, (int) error.getHttpResponseCode());
    }
}
