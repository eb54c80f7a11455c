/*
 * Holds the two URL template strings from the feedback part of a search-ahead response, one for a
 * clicked result and one for a viewed result. The constructor passes both to
 * ParamUtil.validateParamNotNull and stores them in final fields, so the object never changes
 * after it is created.
 */
package com.solviren.android.ace.searchahead.legacy.model.response;

import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Model for the feedback object in the SearchAhead response object.
 */
public class Feedback {
    private final String mResultClickedUrlTemplate;
    private final String mResultViewedUrlTemplate;

    public Feedback (String resultClickedUrlTemplate, String resultViewedUrlTemplate) {
        ParamUtil.validateParamNotNull(resultClickedUrlTemplate, resultViewedUrlTemplate);

        mResultClickedUrlTemplate = resultClickedUrlTemplate;
        mResultViewedUrlTemplate = resultViewedUrlTemplate;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("mResultClickedUrlTemplate", mResultClickedUrlTemplate)
            .append("mResultViewedUrlTemplate", mResultViewedUrlTemplate)
            .toString();
    }

    public String getResultClickedUrlTemplate() {
        return mResultClickedUrlTemplate;
    }

    public String getResultViewedUrlTemplate() {
        return mResultViewedUrlTemplate;
    }
}
