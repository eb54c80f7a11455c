/*
 * Runs one search at a time while showing a cancellable searching dialog, and on failure shows a
 * cancel/retry prompt whose retry reruns the same SearchInfo. Two swappable strategy fields hold
 * the state. mSearchResponseHandler decides whether a response from SearchPerformer counts at all
 * (active) or is dropped (inactive). mSearchActionManager decides whether a counted response is
 * handled now or stored until notifications are enabled again. start must be called before any
 * callback reaches mSearchSequenceHandler. The handler receives either the results or onCancel,
 * which fires from the dialog or the prompt.
 */
package com.solviren.android.ace.search;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ServiceErrorPublishingUtil;
import com.solviren.android.ace.search.request.SearchInfo;
import com.solviren.android.ace.search.request.SearchPerformer;
import com.solviren.android.ace.search.request.SearchResponse;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.dialog.LoadingDialog;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * A reusable search sequence that runs a search request with UI error handling.
 * Result notifications can be deferred while notifications are disabled.
 */
public class SearchSequence {

    private final DialogHelper mDialogHelper;
    private SearchPerformer mSearchPerformer;
    private SearchInfo mSearchInfo;
    private SearchSequenceHandler mSearchSequenceHandler;
    /**
     * Immediate while notifications are on, deferred while they are off; switched by makeNonQuiet
     * and makeQuiet.
     */
    private ActionManager mSearchActionManager;
    /**
     * Replaced with a fresh active handler by runSearch and set back to inactive by cancelSearch
     * or once a result has been handled immediately.
     */
    private ResponseHandler mSearchResponseHandler;
    /**
     * Null whenever no searching dialog is tracked; the dismiss methods reset the tags to null, so
     * calling them twice does nothing the second time.
     */
    private String mSearchingDialogTag;
    private String mCancelRetryDialogTag;


    /**
     * Each method's effect depends on whether the immediate or the deferred implementation is
     * installed.
     */
    private interface ActionManager {
        void handleEnterQuietMode();
        void handleExitQuietMode();
        void handleSearchCompleted(SearchResponse searchResponse);
        void handleSearchFailed(RequestErrorInfo errorInfo);
        void handleClear();
    }

    /**
     * Callbacks to handle the state of the search flow.
     */
    public interface SearchSequenceHandler {
        void onSearchResultsFound(SearchResponse searchResponse);
        void onCancel();
    }

    /**
     * Target of the SearchPerformer callbacks; the active implementation passes responses on, and
     * the inactive one drops them.
     */
    private interface ResponseHandler {
        void onSearchResultsFound(SearchResponse searchResponse);
        void onSearchResultsFail(RequestErrorInfo errorInfo);
    }

    public SearchSequence(DialogHelper dialogHelper, SearchPerformer searchPerformer) {
        ParamUtil.validateParamsNotNull(dialogHelper, searchPerformer);

        mDialogHelper = dialogHelper;
        mSearchPerformer = searchPerformer;

        // Both strategy fields are set here because clear and the callbacks use them without null
        // checks.
        makeInactive();
        makeNonQuiet();
    }

    /**
     * Constructor for users of the SearchSequence which don't need to provide
     * their own SearchPerformer.
     */
    public SearchSequence(DialogHelper dialogHelper, SearchPerformer.ConfigProvider configProvider) {
        this(dialogHelper, new SearchPerformer(configProvider));
    }

    /**
     * Called at the start of every search. It cancels the request, drops any result stored while
     * quiet, and closes both dialogs.
     */
    public void clear() {
        cancelSearch();
        mSearchActionManager.handleClear();
        dismissSearchingDialog();
        dismissSearchCancelRetryPrompt();
    }

    private void cancelSearch() {
        // Made inactive before the request is cancelled, so a response that still arrives is
        // dropped.
        makeInactive();
        mSearchPerformer.cancelSearchRequest();
    }

    private void dismissSearchCancelRetryPrompt() {
        if (mCancelRetryDialogTag != null) {
            mDialogHelper.dismissDialog(mCancelRetryDialogTag);
            mCancelRetryDialogTag = null;
        }
    }

    private void dismissSearchingDialog() {
        if (mSearchingDialogTag != null) {
            mDialogHelper.dismissDialog(mSearchingDialogTag);
            mSearchingDialogTag = null;
        }
    }

    /**
     * Shared by start and the retry prompt, and it always searches with the current mSearchInfo.
     */
    private void runSearch() {
        showSearchingDialog();
        makeActive();
        // firstly, clear old callbacks
        mSearchPerformer.cancelSearchRequest();

        SearchPerformer.SearchCallbacks searchCallbacks = new SearchPerformer.SearchCallbacks() {
            @Override
            public void onError(RequestErrorInfo errorInfo) {
                // Reported for every error, even one that the inactive handler will then drop.
                ServiceErrorPublishingUtil.reportError(AceEventAction.SEARCH_FAIL, errorInfo);
                // The field is read when the callback fires, not when it is created, so a later
                // makeInactive also silences this request.
                mSearchResponseHandler.onSearchResultsFail(errorInfo);
            }

            @Override
            public void onSuccess(SearchResponse searchResponse) {
                mSearchResponseHandler.onSearchResultsFound(searchResponse);
            }
        };
        mSearchPerformer.makeSearchRequest(mSearchInfo, searchCallbacks);
    }

    private void showSearchCancelRetryPrompt(RequestErrorInfo err) {
        // Offline errors get the no-connection wording, and every other error gets the generic
        // search-failed wording.
        if (err.isOfflineError()) {
            showSearchCancelRetryPrompt(R.string.no_connection_title, R.string.no_internet_try_again);
        } else {
            showSearchCancelRetryPrompt(R.string.df_failed_title, R.string.df_search_failed_text);
        }
    }

    private void showSearchCancelRetryPrompt(int titleId, int messageId) {
        mCancelRetryDialogTag = mDialogHelper.cancelRetryDialog(titleId, messageId).show(new DialogHelper.ConfirmationDialogListener() {
            public void onUserCancel() {
                mSearchSequenceHandler.onCancel();
            }

            public void onUserConfirm() {
                // Retrying goes through runSearch directly, so the handler and quiet state stay as
                // they were.
                runSearch();
            }

            public void onUserDismiss() {
                mSearchSequenceHandler.onCancel();
            }
        });
    }

    private void showSearchingDialog() {
        // Closes any earlier searching dialog first so that only one tag is ever tracked.
        dismissSearchingDialog();
        int searchingMessageId = R.string.searching_dialog_message;
        mSearchingDialogTag = mDialogHelper.loadingDialog(searchingMessageId).show(new LoadingDialog.CancelListener() {
                    public void onCanceled() {
                        // Cancels the request before telling the handler, so no result follows the
                        // onCancel call.
                        cancelSearch();
                        mSearchSequenceHandler.onCancel();
                    }
                }
        );
    }

    /**
     * Clears first, so a search still running or a stored result from the previous search is never
     * delivered to the new handler.
     */
    public void start(SearchInfo searchInfo, SearchSequenceHandler searchSequenceHandler) {
        clear();
        mSearchInfo = searchInfo;
        mSearchSequenceHandler = searchSequenceHandler;
        // Starting a search always leaves quiet mode, even after disableNotifications.
        makeNonQuiet();
        runSearch();
    }

    private void makeInactive() {
        mSearchResponseHandler = new InactiveSearchResponseHandler();
    }

    private void makeActive() {
        mSearchResponseHandler = new ActiveSearchResponseHandler();
    }

    private void makeNonQuiet() {
        mSearchActionManager = new ImmediateHandlingActionManager();
    }

    private void makeQuiet() {
        mSearchActionManager = new DeferredHandlingActionManager();
    }

    public void disableNotifications() {
        // Only the immediate manager acts, by swapping in a new deferred manager; repeated calls
        // while quiet do nothing.
        mSearchActionManager.handleEnterQuietMode();
    }

    public void enableNotifications() {
        mSearchActionManager.handleExitQuietMode();
    }

    private class ActiveSearchResponseHandler implements ResponseHandler {

        @Override
        public void onSearchResultsFound(SearchResponse searchResponse) {
            // Stays active while deferred, so another response before enableNotifications replaces
            // the stored one.
            mSearchActionManager.handleSearchCompleted(searchResponse);
        }

        @Override
        public void onSearchResultsFail(RequestErrorInfo errorInfo) {
            mSearchActionManager.handleSearchFailed(errorInfo);
        }
    }

    private class InactiveSearchResponseHandler implements ResponseHandler {

        @Override
        public void onSearchResultsFound(SearchResponse searchResponse) {
            // results of an inactive search are ignored
        }

        @Override
        public void onSearchResultsFail(RequestErrorInfo errorInfo) {
            // failures of an inactive search are ignored
        }
    }

    private class ImmediateHandlingActionManager implements ActionManager {

        @Override
        public void handleEnterQuietMode() {
            makeQuiet();
        }

        @Override
        public void handleExitQuietMode() {
            // ignored because we are already in normal/non-quiet mode
        }

        @Override
        public void handleSearchCompleted(SearchResponse searchResponse) {
            dismissSearchingDialog();
            // Set inactive before notifying, so any further callback from this request is ignored.
            makeInactive();
            mSearchSequenceHandler.onSearchResultsFound(searchResponse);
        }

        @Override
        public void handleSearchFailed(RequestErrorInfo errorInfo) {
            dismissSearchingDialog();
            makeInactive();
            // Leaves the next step to the user: retry runs the search again, and cancel or dismiss
            // calls onCancel.
            showSearchCancelRetryPrompt(errorInfo);
        }

        @Override
        public void handleClear() {
            // nothing to clear since this action manager doesn't store anything
        }

    }

    private class DeferredHandlingActionManager implements ActionManager {

        /**
         * Holds at most the latest success and the latest failure received while quiet.
         */
        private SearchResponse mStoredSearchResponse;
        private RequestErrorInfo mStoredNetworkError;

        @Override
        public void handleEnterQuietMode() {
            // ignored because we are already in quiet mode
        }

        @Override
        public void handleExitQuietMode() {
            // Switches first, so the replay below goes to the new immediate manager and is acted
            // on instead of stored again.
            makeNonQuiet();

            // A stored success takes precedence; a stored error is replayed only if no response
            // came in.
            if (mStoredSearchResponse != null) {
                mSearchActionManager.handleSearchCompleted(mStoredSearchResponse);
            } else if (mStoredNetworkError != null) {
                mSearchActionManager.handleSearchFailed(mStoredNetworkError);
            }
        }

        @Override
        public void handleSearchCompleted(SearchResponse searchResponse) {
            mStoredSearchResponse = searchResponse;
        }

        @Override
        public void handleSearchFailed(RequestErrorInfo errorInfo) {
            mStoredNetworkError = errorInfo;
        }

        @Override
        public void handleClear() {
            mStoredSearchResponse = null;
            mStoredNetworkError = null;
        }
    }

}
