/*
 * Shows one-line search status messages through the Eggo passed in, each built with EggoOptions
 * and tagged with one shared tag. Count-based messages take their wording from plural resources,
 * and the others take fixed strings. Three kinds of message carry an action button, and its click
 * is forwarded to the SearchEggoResponseHandler. Both the nearest-results and top-results messages
 * route to the same show-more callback. The no-results and error messages have no button.
 */
package com.solviren.android.ace.search;

import android.content.res.Resources;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.ace.ui.EggoOptions;

public class SearchEggoDisplayer {

    /**
     * Every message shown here uses this tag, which lets hideEggo remove whichever one is
     * currently up without knowing its kind.
     */
    private static final String SEARCH_EGGO_TAG = "Search_Eggo_Tag";
    private final Resources mResources;
    private final Eggo mEggo;
    private final SearchEggoResponseHandler mEggoHandler;


    public SearchEggoDisplayer(Resources resources, Eggo eggo, SearchEggoResponseHandler eggoResponseHandler) {
        mResources = resources;
        mEggo = eggo;
        mEggoHandler = eggoResponseHandler;
    }

    /**
     * The count both picks the plural form of ambig_msg and fills its number; the View button
     * calls back onAmbiguousResultsClick.
     */
    public void showAmbiguousResultsEggo(int numResults) {
        String messageText = numberEnhancedMessage(numResults, R.plurals.ambig_msg);

        mEggo.showEggo(new EggoOptions.Builder(messageText)
                .actionButtonLabel(R.string.view)
                .actionButtonListener(new Eggo.ActionButtonClickListener() {
                    @Override
                    public void onActionButtonClicked() {
                        mEggoHandler.onAmbiguousResultsClick();
                    }
                })
                .tag(SEARCH_EGGO_TAG)
                .build()
        );
    }

    /**
     * A fixed message with an Edit button whose click goes to onGeodiffEggoClick.
     */
    public void showGeodiffResultEggo() {
        String messageText = mResources.getString(R.string.geodiff_msg);

        mEggo.showEggo((new EggoOptions.Builder(messageText)
                .actionButtonLabel(R.string.edit)
                .actionButtonListener(new Eggo.ActionButtonClickListener() {
                    @Override
                    public void onActionButtonClicked() {
                        mEggoHandler.onGeodiffEggoClick();
                    }
                })
                .tag(SEARCH_EGGO_TAG)
                .build()
        ));
    }

    /**
     * Shares onShowMoreEggoClick with showTopResultsEggo, so the handler cannot tell which of the
     * two was clicked.
     */
    public void showNearestResultsEggo(int numResults) {
        String messageText = numberEnhancedMessage(numResults, R.plurals.nearest_results_message);

        mEggo.showEggo(new EggoOptions.Builder(messageText)
                .actionButtonLabel(R.string.show_more)
                .actionButtonListener(new Eggo.ActionButtonClickListener() {
                    @Override
                    public void onActionButtonClicked() {
                        mEggoHandler.onShowMoreEggoClick();
                    }
                })
                .tag(SEARCH_EGGO_TAG)
                .build()
        );
    }

    /**
     * No action button is set, so nothing reaches the response handler from this message.
     */
    public void showNoResultsEggo() {
        String messageText = mResources.getString(R.string.no_results_found);

        mEggo.showEggo(new EggoOptions.Builder(messageText)
                .tag(SEARCH_EGGO_TAG)
                .build()
        );
    }

    public void showTopResultsEggo(int numResults) {
        String messageText = numberEnhancedMessage(numResults, R.plurals.top_results_message);

        mEggo.showEggo(new EggoOptions.Builder(messageText)
                .actionButtonLabel(R.string.show_more)
                .actionButtonListener(new Eggo.ActionButtonClickListener() {
                    @Override
                    public void onActionButtonClicked() {
                        mEggoHandler.onShowMoreEggoClick();
                    }
                })
                .tag(SEARCH_EGGO_TAG)
                .build()
        );
    }

    /**
     * numResults is passed twice to getQuantityString: once to choose the plural form and once as
     * the format argument. For example, 5 selects the form for 5 in the current locale and
     * substitutes 5 into it.
     */
    private String numberEnhancedMessage(int numResults, int pluralsId) {
        return mResources.getQuantityString(pluralsId, numResults, numResults);
    }

    public void hideEggo() {
        mEggo.hideEggo(SEARCH_EGGO_TAG);
    }

    /**
     * networkError only chooses between two strings; like the no-results message, this one has no
     * button.
     */
    public void showErrorEggo(boolean networkError) {
        String messageText = mResources.getString(
                networkError ? R.string.oops_network : R.string.oops_error
        );

        mEggo.showEggo(new EggoOptions.Builder(messageText)
                .tag(SEARCH_EGGO_TAG)
                .build()
        );
    }

    /**
     * Supplied by the owner at construction; each method runs from an action-button click.
     */
    public interface SearchEggoResponseHandler {
        void onGeodiffEggoClick();
        void onShowMoreEggoClick();
        void onAmbiguousResultsClick();
    }
}
