/*
 * Top-level search-ahead response: optional feedback templates, the echoed request, the list of
 * results and an optional expression string. The constructor passes the request and results to
 * ParamUtil.validateParamsNotNull. It then copies the results into a new ArrayList, so later
 * changes to the caller's list are not seen here.
 */
package com.solviren.android.ace.searchahead.legacy.model.response;

import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.list.UnmodifiableList;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class SearchAheadResponse {

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("mFeedback", mFeedback)
            .append("mRequest", mRequest).append("mResults", mResults).append("mExpression", mExpression)
            .toString();
    }

    private final Feedback mFeedback;
    private final ResponseRequest mRequest;
    private final List<SearchAheadResult> mResults;
    private final String mExpression;

    public SearchAheadResponse(Feedback feedback, ResponseRequest request, List<SearchAheadResult>
        results, String expression) {
        ParamUtil.validateParamsNotNull(request, results);
        mFeedback = feedback;
        mRequest = request;
        mResults = new ArrayList<>(results);
        mExpression = expression;
    }

    public String getExpression() {
        return mExpression;
    }

    public Feedback getFeedback() {
        return mFeedback;
    }

    public ResponseRequest getRequest() {
        return mRequest;
    }

    /**
     * Wraps this object's private copy, so callers cannot add or remove results. The result
     * objects themselves are shared, not copied.
     */
    public List<SearchAheadResult> getResults() {
        return UnmodifiableList.unmodifiableList(mResults);
    }
}
