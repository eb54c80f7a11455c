/*
 * Wraps a result identifier string and recognises the form that starts with "mqId:". isMqId checks
 * for that prefix and also checks that the text after the first colon is not blank. getMqId
 * returns that text, or null otherwise: "mqId:123" gives "123", while "mqId: " and "x:1" both give
 * null.
 */
package com.solviren.android.ace.searchahead.legacy.model.response;

import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class SearchAheadId {

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("mId", mId).toString();
    }

    private static final String DELIMINATOR = ":";
    private static final String MQID_PREFIX = "mqId:";
    private String mId;

    public SearchAheadId(String id) {
        ParamUtil.validateParamNotNull(id);
        mId = id;
    }

    public String getMqId() {

        if (!isMqId()) {
            return null;
        } else {
            return extractSecondPortion();
        }

    }

    private String extractSecondPortion() {
        // With no colon in the id, indexOf returns -1, so the substring starts at 0 and the whole
        // id is returned.
        return mId.substring(mId.indexOf(DELIMINATOR) + 1);
    }

    public String getFullId() {
        return mId;
    }

    public boolean isMqId() {
        return mId.startsWith(MQID_PREFIX) && StringUtils.isNotBlank(extractSecondPortion());
    }

}
