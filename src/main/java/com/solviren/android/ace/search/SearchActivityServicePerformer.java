package com.solviren.android.ace.search;

import com.damnhandy.uri.template.UriTemplate;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.searchahead.SearchAheadFeedback;
import com.solviren.android.ace.searchahead.SearchAheadResult;
import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports to the search-ahead service which of its results were shown and which one was picked.
 * The feedback URLs are URI templates (RFC 6570); they may use the variables "installId",
 * "sessionId", and "ids" (the ids shown) or "id" (the id picked). No report is sent when the
 * answer came without a template.
 */
public class SearchActivityServicePerformer {
    /**
     * These names must match the variables in the service's templates; under RFC 6570 a variable
     * with no value expands to nothing.
     */
    static final String VAR_INSTALL_ID = "installId";
    static final String VAR_SESSION_ID = "sessionId";
    static final String VAR_IDS = "ids";
    static final String VAR_ID = "id";

    private final SearchActivityServiceClient mClient;
    private final IAceConfiguration mConfiguration;

    public SearchActivityServicePerformer(SearchActivityServiceClient client, IAceConfiguration configuration) {
        ParamUtil.validateParamsNotNull(client, configuration);
        mClient = client;
        mConfiguration = configuration;
    }

    /**
     * installId is not checked here.
     */
    private Map<String, Object> baseValues(String installId) {
        Map<String, Object> values = new HashMap<>();
        values.put(VAR_INSTALL_ID, installId);
        values.put(VAR_SESSION_ID, mConfiguration.getSessionId());
        return values;
    }

    private void send(String template, Map<String, Object> values) {
        if (StringUtils.isNotBlank(template)) {
            // A null or blank template sends nothing.
            mClient.sendActivityReport(UriTemplate.fromTemplate(template).set(values).expand());
        }
    }

    public void makeViewedSearchActivityRequest(String installId, SearchAheadFeedback feedback, List<SearchAheadResult> results) {
        ParamUtil.validateParamsNotNull(feedback, results);
        List<String> ids = new ArrayList<>();
        for (SearchAheadResult result : results) {
            // Only each result's first id is reported. Results without ids are left out, so ids
            // can be shorter than results.
            if (result.getIds() != null && !result.getIds().isEmpty()) {
                ids.add(result.getIds().get(0));
            }
        }
        Map<String, Object> values = baseValues(installId);
        // A list value expands per RFC 6570; for example, {?ids} with [a, b] gives ?ids=a,b.
        values.put(VAR_IDS, ids);
        send(feedback.getResultViewedUrlTemplate(), values);
    }

    public void makeClickedSearchActivityRequest(String installId, SearchAheadFeedback feedback, String resultId) {
        ParamUtil.validateParamsNotNull(feedback, resultId);
        Map<String, Object> values = baseValues(installId);
        values.put(VAR_ID, resultId);
        send(feedback.getResultClickedUrlTemplate(), values);
    }
}
