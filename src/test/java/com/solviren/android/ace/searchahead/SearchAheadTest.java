/*
 * Asks for typed-text suggestions through the search-ahead performer and checks the converted
 * result, the list row built from it, and the feedback link template. It also checks where the
 * builder's accepted query lengths begin and end. The first test calls the performer
 * asynchronously and blocks on LocalServices.await until the callback has stored the response. The
 * second test only constructs builders and never touches the services.
 */
package com.solviren.android.ace.searchahead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.res.Resources;

import com.solviren.android.ace.localstorage.SearchDbModel;
import com.solviren.android.ace.search.LocalServices;
import com.solviren.android.ace.searchahead.legacy.IllegalQueryParameterException;
import com.solviren.android.ace.searchahead.legacy.model.SearchAheadQuery;
import com.solviren.android.ace.searchahead.legacy.model.SearchCollection;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.commoncore.model.LatLng;

import org.apache.commons.lang3.StringUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Suggestions while typing in the search field (job 10): the query the search field builds, the
 * search-ahead service's answer converted for the list, and the feedback links for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchAheadTest {

    /**
     * JUnit rule that supplies the endpoints and the static await the first test relies on.
     */
    @Rule
    public final LocalServices mServices = new LocalServices();

    /**
     * Every builder in both tests asks for these same four collections.
     */
    private static final List<SearchCollection> COLLECTIONS = Arrays.asList(SearchCollection.ADDRESS,
            SearchCollection.ADMINAREA, SearchCollection.POI, SearchCollection.CATEGORY);

    @Test
    public void typedTextGetsNearbySuggestionsWithFeedbackLinks() throws Exception {
        mServices.endpoints();
        SearchAheadQuery query = new SearchAheadQuery.Builder("larim", COLLECTIONS)
                .location(new LatLng(39.75f, -105f)).limit(10).feedback(true).build();
        // One-element array, because a lambda can only capture effectively final locals but still
        // has to hand the response back.
        final SearchAheadResponse[] answer = new SearchAheadResponse[1];

        new SearchAheadPerformer(RuntimeEnvironment.getApplication()).predictResultsFromQuery(query,
                response -> answer[0] = response);
        // Without this wait, answer[0] would still be null on the next line, since the callback
        // arrives asynchronously.
        LocalServices.await(() -> answer[0] != null);

        // Only the top-ranked result is checked.
        SearchAheadResult first = answer[0].getResults().get(0);
        assertTrue(first.getDisplayString(), first.getDisplayString().contains("Larimer Roasters"));
        assertEquals("Denver", first.getAddress().getLocality());
        assertTrue(first.getAddress().isResolved());
        // its row in the list names the business, above its street
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // The row is built from the result and a resource-backed display helper. Its primary line
        // should be the business name and its secondary line the street.
        SearchDbModel row = SearchDbModel.of(first, AddressDisplayUtil.forResources(resources));
        assertEquals("Larimer Roasters", row.getDisplayPrimary(resources));
        assertTrue(row.getDisplaySecondary(resources), row.getDisplaySecondary(resources).startsWith("1420 Larimer St"));
        assertNotNull(answer[0].getFeedback());
        // The query was built with feedback(true), so the response must carry a template for the
        // clicked-result feedback path.
        assertTrue(answer[0].getFeedback().getResultClickedUrlTemplate().contains("/searchahead/feedback/clicked"));
    }

    @Test
    public void queryLengthIsBoundedOnBothSides() throws Exception {
        // Both limits are accepted without an exception: 2 characters and 100 characters.
        new SearchAheadQuery.Builder("ab", COLLECTIONS);
        new SearchAheadQuery.Builder(StringUtils.repeat('x', 100), COLLECTIONS);
        // All three are refused: a single character, blank text of two spaces (so blank input
        // fails even at the minimum length), and 101 characters, one past the maximum.
        for (String text : new String[]{"a", "  ", StringUtils.repeat('x', 101)}) {
            try {
                new SearchAheadQuery.Builder(text, COLLECTIONS);
                // The message reports the length that slipped through, for example 101.
                fail("accepted a query of " + text.length() + " characters");
            } catch (IllegalQueryParameterException expected) {
                // the search field shows no suggestions for it
            }
        }
    }
}
